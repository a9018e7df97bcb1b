/*
 * Carries an error code and a post string, both plain public strings.
 */
package com.dalnotra.vegetables.bean;

public class AlipayBean {
	public String error;
	public String post;
}
