/*
 * Holds one ingredient: name, unit, count, unit price and total price, all as strings, plus image,
 * numb and ftpe.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;

public class FoodBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String unit; // "个",
	public String num; // 12,
	public String price; // "4.5",
	public String tprice; // "54.0",
	public String img;
	public String numb;
	public String ftpe;
}
