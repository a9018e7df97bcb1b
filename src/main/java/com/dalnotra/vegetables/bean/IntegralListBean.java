/*
 * Holds an error string and a virtual list of IntegralBean items whose price, count and state are
 * all strings.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Non-static, so serializing an item also writes its enclosing IntegralListBean.
	 */
	public class IntegralBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String creat;
		public String content;
		public String img;
		public String name;
		public String price;
		public String numb;
		public String state;
	}

	public String error;
	public List<IntegralBean> virtual;
}
