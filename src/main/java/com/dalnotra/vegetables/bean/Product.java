/*
 * Holds one product; price and sales are strings while num is an int that stays 0 when unset.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;

public class Product implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String img;
	public String unit;
	public String sales;
	public String price;
	public int num; // 1
}
