/*
 * Bundles a tf string, the banner and ad lists, a choice list of Product and an error string.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class IndexBean {
	public String tf;
	public List<Banner> banner;
	public List<Ad> ad;
	public List<Product> choice;
	public String error;
}
