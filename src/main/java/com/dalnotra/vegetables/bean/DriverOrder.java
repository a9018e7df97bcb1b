/*
 * Holds one Car whose fields are all strings, and an ord value kept as a double.
 */
package com.dalnotra.vegetables.bean;

public class DriverOrder {

	public Car cars;
	public double ord;

	/**
	 * Non-static inner class, so a Car needs an enclosing DriverOrder instance.
	 */
	public class Car {
		public String latitude;
		public String brand;
		public String card;
		public String me;
		public String car;
		public String mobile;
		public String name;
		public String star;
		public String longitude;
		public String cid;
		public String server;
		public String id;
	}
}
