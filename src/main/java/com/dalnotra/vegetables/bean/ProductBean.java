/*
 * Holds an error string and the prod list of Product items.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class ProductBean {
	public String error;
	public List<Product> prod;
}
