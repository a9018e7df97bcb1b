/*
 * Generic result with an error string, one T value under user, and an scode string.
 */
package com.dalnotra.vegetables.bean;

public class BaseResult<T> {
	public String error;
	public T user;
	public String scode;
}
