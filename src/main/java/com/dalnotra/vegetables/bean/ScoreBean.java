package com.dalnotra.vegetables.bean;

import java.util.List;

/**
 * user : {"point":"0","coupon":[{"id":4,"time":"2016 04-15"},{"id":5,"time":"2016 04-15"}]}
 * error : 0
 */
public class ScoreBean {

	/**
	 * point : 0 coupon : [{"id":4,"time":"2016 04-15"},{"id":5,"time":"2016
	 * 04-15"}]
	 */

	public Score user;
	public String error;
	/**
	 * point is text, e.g. "0"; each coupon reuses YHJBean.
	 */
	public class Score {

		public String point;
		/**
		 * id : 4 time : 2016 04-15
		 */

		public List<YHJBean> coupon;

	}
}
