package com.dalnotra.vegetables.bean;

import java.util.List;

/**
 * Holds one product category with a list of Sub entries and an IsVisvable flag that starts false.
 */
public class ProductType {
	public String id;
	public String name;
	public String img;
	public String type; //种类（static固定分类，dynamox动态类型）
	public String pid;
	public List<Sub> sub;
	public boolean IsVisvable = false;
	/**
	 * Non-static, so each Sub needs an enclosing ProductType instance.
	 */
	public class Sub{
		public String id;
		public String name;
		public String img;
		public String type;
		public String pid;
	}
}
