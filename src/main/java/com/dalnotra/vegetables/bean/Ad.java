/*
 * Holds one ad entry: id, image, link, group and a priority kept as a string.
 */
package com.dalnotra.vegetables.bean;

public class Ad {
	public String id;
	public String img;
	public String url;
	public String group;
	public String priority;
}
