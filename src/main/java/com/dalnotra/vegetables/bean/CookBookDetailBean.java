/*
 * Holds an error string and one CookBookDetail, which gathers a recipe's summary strings, FoodBean
 * lists for food and seas, an image list and an ordered list of CookBookStep.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class CookBookDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String error;
	public CookBookDetail carte;

	/**
	 * A non-static inner class keeps a reference to its enclosing CookBookDetailBean, so
	 * serializing it also writes that outer object, which is Serializable as well.
	 */
	public class CookBookDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		/*********************** 以下是简介信息 *************************/
		public String name;
		public String user;
		public String head;
		public String uid;
		public String star;
		public String degree;
		public String tool;
		public String cuisine;
		public String depict;
		public String love;
		public List<FoodBean> food; // 食材
		public List<FoodBean> seas; // 调料
		public String talk; // 小贴士
		public int count;
		/*********************** 以下是制作步骤 *************************/
		public List<String> imgs; // 如果没有图片则为null
		public List<CookBookStep> step;
	}
}
