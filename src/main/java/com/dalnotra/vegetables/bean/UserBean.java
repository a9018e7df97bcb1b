package com.dalnotra.vegetables.bean;

public class UserBean {

	/**
	 * user : {"nick":"司机36","head":"/v-n15692/9138429.jpg","coupon":"use|late",
	 * "unpaid":"use|late","unrec":"use|late","unship":"use|late","uneva":"use|late"
	 * }
	 * 优惠券，（late未使用，late过期，use已使用或过期）couponused优惠券已使用，couponunused未使用，status订单状态（unpaid未付款，
	 * unship待评价，uneva发货，unrec收货待评价，ununrec订单返修/退货 error : 0
	 */

	public String error;
	/**
	 * nick : 司机36 head : /v-n15692/9138429.jpg coupon : use|late unpaid :
	 * use|late unrec : use|late unship : use|late uneva : use|late coupon:需要
	 * late
	 */

	public User user;

	public class User {
		/**
		 * 1买家，2商家3司机
		 */
		public String type;
		public String certificate;
		public String nick;
		public String head;
		/**
		 * These fields hold values like "use|late"; split on "|" to read each part.
		 */
		public String coupon;
		public String id;
		public String bgpic;
		public String unpaid;
		/**
		 * 待收货
		 */
		public String uneva;
		/**
		 * 待发货
		 */
		public String unrec;
		/**
		 * 待评价:unship
		 */
		public String unship;
		/**
		 * 快递单个数，司机需要
		 */
		public String cour;
		/**
		 * 	String 性别（f女，m男，u默认）
		 */
		public String sex;
	}
}
