/*
 * Holds one product choice whose price and sales are kept as strings, not numbers.
 */
package com.dalnotra.vegetables.bean;

public class Choice {
	public String id;
	public String name;
	public String img;
	public String unit;
	public String price;
	public String sales;
}
