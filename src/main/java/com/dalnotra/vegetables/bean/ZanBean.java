/*
 * Holds an error code and a zan value, both kept as strings.
 */
package com.dalnotra.vegetables.bean;

public class ZanBean {

	/**
	 * zan : 1 error : 0
	 */

	public String error;
	public String zan;
}
