package com.dalnotra.vegetables.bean;

import java.util.List;

public class NearDriverBean {

	/**
	 * cars : [{"latitude":"12.4922","id":40,"ord":"0.22","cid":"02p5xXdU",
	 * "longitude":"43.3344"}] error : 0
	 */

	public String error;
	/**
	 * latitude : 12.4922 id : 40 ord : 0.22 cid : 02p5xXdU longitude : 43.3344
	 */

	public List<Car> cars;

	/**
	 * Coordinates and ord are text, e.g. "12.4922" and "0.22"; parse before any numeric
	 * comparison.
	 */
	public class Car {
		public String latitude;
		public String id;
		public String ord;
		public String cid;
		public String longitude;
	}
}
