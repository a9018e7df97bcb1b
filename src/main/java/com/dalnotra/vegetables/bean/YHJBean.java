/*
 * Holds one coupon entry with an id and a time string.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;

public class YHJBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String time; // "2016 04-15"
}
