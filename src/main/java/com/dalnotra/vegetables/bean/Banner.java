/*
 * Holds one banner entry with id, image, link, group and a string priority, the same shape as Ad.
 */
package com.dalnotra.vegetables.bean;

public class Banner {
	public String id;
	public String img;
	public String url;
	public String group;
	public String priority;
}
