/*
 * Holds an error string and a cour list of DriverOrder records. Each record mixes numeric fields
 * (beyond, service, me, dis) with string fields such as total and fare, which carry numbers as
 * text and must be parsed before arithmetic.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class DriverOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String error;
	public List<DriverOrder> cour;
	/**
	 * Non-static inner class: serializing a DriverOrder also writes its enclosing DriverOrderBean
	 * through the hidden outer reference, so both classes must stay Serializable.
	 */
	public class DriverOrder implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 单位，公里
		 */
		public double beyond;
		public String head;
		public String real;
		public int service;
		public String fmo;
		public String tmo;
		public String tnm;
		public String fnm;
		/**
		 * 起送费	系统，后台设置运费
		 */
		public String fare;
		/**
		 * 星级
		 */
		public String star;
		/**
		 * 订单编号 id
		 */
		public String id;
		/**
		 * 总价
		 */
		public String total;
		/**
		 * 汽车品牌
		 */
		public String brand;
		/**
		 * 备注
		 */
		public String text;
		/**
		 * 发货时间
		 */
		public String time;
		/**
		 * 手机号
		 */
		public String mobile;
		/**
		 * 自己司机的评价
		 */
		public float me;
		/**
		 * 发货人
		 */
		public String f;
		public String status;
		public String base;
		public String cid;
		/**
		 * 汽车名字
		 */
		public String cars;
		public String carid;
		/**
		 * 配送中隐藏，经纬度
		 */
		public String lp;
		/**
		 * 当前位置与起点的距离
		 */
		public double dis;
		public String t;
	}
}
