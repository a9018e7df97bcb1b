/*
 * Holds an error string and a list of Address items; longitude and latitude stay strings, and def
 * is a string rather than a boolean.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class MyAddressBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Non-static inner class; serializing an Address also writes its enclosing MyAddressBean.
	 */
	public class Address implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id; // 3,
		public String name;
		public String mobile;
		public String region; // "上海市杨浦区",
		public String zip; // "0000",
		public String address;
		public String longitude; // "59.2361",
		public String latitude; // "40.2536",
		public String extend; // "详细地址", 不用管
		public String def;
	}

	public String error;
	public List<Address> address;
}
