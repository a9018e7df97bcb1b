/*
 * Holds an error string and the single BaseOrder it refers to.
 */
package com.dalnotra.vegetables.bean;

public class ScanOrderBean {

	public String error;

	public BaseOrder order;

}
