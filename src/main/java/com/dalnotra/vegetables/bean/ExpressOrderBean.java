/*
 * Holds an error code and an id, both kept as text.
 */
package com.dalnotra.vegetables.bean;

public class ExpressOrderBean {
	/**
	 * error : 0 id : 673
	 */

	public String error;
	public String id;
}
