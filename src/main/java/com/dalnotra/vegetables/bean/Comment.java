/*
 * Holds one comment: author uid, nickname, head image, time, text and a list of image strings.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
	/**
	 * Changing this value makes earlier serialized Comment objects fail to load.
	 */
	private static final long serialVersionUID = 1L;

	public String uid;
	public String nick;
	public String head;
	public String datetime;
	public String content;
	public List<String> imgs;
}
