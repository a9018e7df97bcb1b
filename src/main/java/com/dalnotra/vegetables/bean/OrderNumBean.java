/*
 * Holds an error string and a list of OrderNum items, each carrying one serial string.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class OrderNumBean {

	/**
	 * error : 0 order : [{"serial":"310"},{"serial":"3"}]
	 */

	public String error;
	/**
	 * serial : 310
	 */

	public List<OrderNum> order;

	public class OrderNum {
		public String serial;
	}
}
