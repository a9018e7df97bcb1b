/*
 * Holds goods name, int price, count and freight, an order time string, a nested BaseOrder and an
 * error string.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String goodsname;
	public int goodsprice;
	public int goodscount;
	public int freight;
	public String ordertime;
	public BaseOrder order;
	public String error;
}
