package com.dalnotra.vegetables.bean;

import java.util.List;

public class ProductDetailBean {

	/**
	 * error : 0 prod :
	 * {"total":"10.235","name":"草莓蛋糕","priority":"1","brand":"草莓","price":"13.3",
	 * "bind":"入库","storage":"2016-03-21 07:51:36","search":"草莓 蛋糕","sid":1,"depict":"草莓啊",
	 * "bale":"2.2","mid":3,"type":"service","biunit":"包","collect":"2","bunit":"个",
	 * "imgs":["/prod/prod6-1.jpg"],"serial":"P10019","layout":"盒子","punit":"斤","id":7
	 * ,"level":5,"issave":"0","tid":"14","pile":"3","rid":2,"norm":"规格"}
	 */

	public String error;
	/**
	 * total : 10.235 name : 草莓蛋糕 priority : 1 brand : 草莓 price : 13.3 bind : 入库
	 * storage : 2016-03-21 07:51:36 search : 草莓 蛋糕 sid : 1 depict : 草莓啊 bale
	 * : 2.2 mid : 3 type : service biunit : 包 collect : 2 bunit : 个 imgs
	 * : ["/prod/prod6-1.jpg"] serial : P10019 layout : 盒子 punit : 斤 id : 7
	 * level : 5 issave : 0 tid : 14 pile : 3 rid : 2 norm : 规格
	 */

	public Detail prod;

	/**
	 * Non-static inner class: creating a Detail requires an enclosing ProductDetailBean instance.
	 */
	public class Detail {
		/**
		 * Numeric values such as total "10.235" and price "13.3" arrive as text; parse them before
		 * arithmetic.
		 */
		public String total;
		public String name;
		public String priority;
		public String brand;
		public String price;
		public String bind;
		public String storage;
		public String search;
		public String sid;
		public String depict;
		public String cover;
		public String type;
		public String biunit;
		public String bunit;
		public String punit;
		public String bale;
		public String bnum;
		public String mid;
		public String collect;
		public String serial;
		public String layout;
		/**
		 * activity and service reuse MyActivity and MyService, and store reuses StoreBean.
		 */
		public MyActivity activity;
		public List<MyService> service;
		public String level;
		public String issave;
		public String id;
		public String tid;
		public String pile;
		public String rid;
		public String norm;
		public StoreBean store;
		public List<String> imgs;
		public String pack;
		public String origin;
		public String organic;
		public String useflag;
		public String photo;
		public String region;
		public String sales;
		public String tprice;
		public String creat;
		public String shelf;
		public String num;
	}

	public class Table {
		public String img;
		public String name;
		public String certificate;
		public int star;
		public int agree;
	}
}
