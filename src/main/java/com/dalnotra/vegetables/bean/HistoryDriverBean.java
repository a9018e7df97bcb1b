/*
 * Holds an error string and a history list of HistoryDriver records; star is a float and forme an
 * int, while the rest stay strings.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDriverBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String error;

	public List<HistoryDriver> history;

	/**
	 * Non-static inner class, so serializing one also writes its enclosing HistoryDriverBean.
	 */
	public class HistoryDriver implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 成就值
		 */
		public String month;
		/**
		 * 纬度从stat读取
		 */
		public String latitude;
		public String brand;
		public int forme;
		public String car;
		public String img;
		public String mobile;
		public String name;
		public float star;
		public String longitude;
		public String id;
		public String cid;
		public String ord;
		public String lp;
	}
}
