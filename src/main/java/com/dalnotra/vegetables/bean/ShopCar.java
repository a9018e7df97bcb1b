/*
 * Holds one cart line with a checked flag and string fields, including price and total price as
 * text; one constructor leaves it empty and one fills every field.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;

/**
 * 购物车实体类，返回的信息
 */
public class ShopCar implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否选中
	 */
	public boolean isChecked = false;
	public String id;
	public String name;
	/**
	 * 单个商品的总价
	 */
	public String tprice;
	public String img;
	public String unit;
	public String price;
	public String num;

	/**
	 * Leaves isChecked false and every string field null.
	 */
	public ShopCar() {

	}

	/**
	 * Takes price before tprice and unit before num; all of these are Strings, so arguments given
	 * in the wrong order still compile.
	 */
	public ShopCar(boolean isChecked, String id, String name, String img, String price, String tprice, String unit, String num) {
		super();
		this.isChecked = isChecked;
		this.id = id;
		this.name = name;
		this.img = img;
		this.price = price;
		this.unit = unit;
		this.num = num;
		this.tprice = tprice;
	}

}
