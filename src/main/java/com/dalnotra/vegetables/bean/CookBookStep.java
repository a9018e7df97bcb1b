/*
 * Holds one cooking step: an int id plus title, image, text, food and tool strings.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;

public class CookBookStep implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String title;
	public String img;
	public String text;
	public String food;
	public String tool;
}
