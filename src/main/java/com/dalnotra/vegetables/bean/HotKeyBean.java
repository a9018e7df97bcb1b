package com.dalnotra.vegetables.bean;

import java.util.List;

public class HotKeyBean {

	/**
	 * error : 0
	 * hot : [{"type": "Recipe","key":"蒜蓉"},{"type": "Product","key":"大白菜"}]
	 */

	public String error;
	/**
	 * key : 蒜蓉
	 */

	public List<HotKey> hot;

	/**
	 * type separates a recipe key from a product key, as the sample shows.
	 */
	public class HotKey {
		public String key;
		public String type;
	}
}
