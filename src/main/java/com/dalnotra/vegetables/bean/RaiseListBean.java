package com.dalnotra.vegetables.bean;

import java.util.List;

/**
 * 品采实体类
 *
 * "count":"2", "pchips":[ {"now":"1","np":"0","name":"拼采商品1","id":1,"end":"2016-03-23
 * 11:11:41","origin":"中国 ","norm":"1kg*10"}, {"now":"1","np":"0","name":"测试发布的拼采","id":2,"end":"2016-03-25
 * 11:11:42","origin":"中国 ","norm":"1kg*10"} ], "total":"1", "error":"0"
 */
public class RaiseListBean {
	/**
	 * count arrives as text, e.g. "2".
	 */
	public String count;
	public String error;
	public List<Raise> pchips;

	/**
	 * now : 1 np : 0 name : 拼采商品1 id : 1 end : 2016-03-23 11:11:41 origin : 中国
	 * norm : 1kg*10
	 */

	public class Raise {
		public String now;
		public String np;
		public String name;
		public String id;
		public String end;
		public String origin;
		public String norm;
		public String img;
	}
}
