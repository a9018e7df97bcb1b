/*
 * Generic result with an error string, a list of T under types, and an scode string.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class BaseListResult<T> {
	public String error;
	public List<T> types;
	public String scode;
}
