/*
 * Holds an error string and a cour list of Driver entries, with every driver field, lng included,
 * kept as a string.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class DriverInfoBean {

	public String error;

	public List<Driver> cour;

	/**
	 * Non-static inner class, so a Driver can only be created with a DriverInfoBean instance.
	 */
	public class Driver {
		public String id;
		public String uid;
		public String load;
		public String volume;
		public String hei;
		public String base;
		public String beyond;
		public String cover;
		public String name;
		public String loade;
		public String wid;
		public String exc;
		public String lng;

	}
}
