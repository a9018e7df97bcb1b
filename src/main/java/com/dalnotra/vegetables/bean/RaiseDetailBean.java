package com.dalnotra.vegetables.bean;

import java.util.List;

/**
 * 项目详情实体类
 */
public class RaiseDetailBean {

	/**
	 * pchips: { "end" : "2016-03-23 8:00:00",//截止时间 "now" : "1",
	 * //可售份数 "total" : "10", //总份数 "price" : "100", //市场价 "percent" : "10",
	 * //拼采价 "last" : "2", //每份最少 "origin" : "中国", //产地 "arrival" :
	 * "2016-05-20", //预计到货时间 "introduce" : "介绍" //详细介绍 }
	 */

	public String error;
	/**
	 * end : 2016-03-23 8:00:00 now : 1 total : 10 price : 100 percent : 10 last
	 * : 2 origin : 中国 arrival : 2016-05-20 introduce : 介绍
	 */

	public Raise pchips;

	/**
	 * Non-static inner class: creating a Raise requires an enclosing RaiseDetailBean instance.
	 */
	public class Raise {
		/**
		 * 最小拼采份数
		 */
		public String last;
		/** 发布时间 origin */
		public String creat;
		/** 产地 */
		public String origin;
		/** 截至时间 */
		public String end;
		/** 预计到货时间 arrival */
		public String arrival;
		public String total;
		/** 简洁简介和描述 */
		public String depict;
		/** 单价价钱 */
		public String price;
		/** 单份重量 */
		public String bale;
		public String bind;
		/**
		 * 重量单位 经验单位
		 */
		public String bunit;
		public String biunit;
		/**
		 * percent and price are both text, e.g. "10" and "100" in the sample.
		 */
		public String percent;
		/**
		 * 剩余 和当前的一样 now
		 */
		public String now;
		/** 星级 */
		public String level;
		/** 唯一编码，显示 */
		public String serial;
		public String cover;
		public String id;
		/** 单价 */
		public String pile;
		/**
		 * 0 未收藏，1 收藏
		 */
		public String issave;
		/** 已经卖出的份数，进度条使用 */
		public String need;
		/** 类型 */
		public String type;
		
		public List<String> imgs;
		public StoreBean store;
		public String brand;
		public String shelf;
		public String region;
		public String photo;
		/**
		 * 规格 ：根据单位：斤，9个/盒，只有越南加菲蛇果一个
		 */
		public String norm;
		/** 优先级 */
		public String priority;
		/** 人数 平台赞助的默认0人 */
		public String np;
		/** 已关注的客户的id号，以循环"||"符号区分 follow */
		public String follow;
		/**
		 * 购物车数据
		 */
		public ShopCar cart;
		public String zan;
		public String pack;
		/**
		 * 拼采申请人的手机号
		 */
		public String phone;
		public String organic;
		public String collect;
		public String deadline;
		public String activity;
		public String name;
		public String punit;
		public String rid;
		public String sid;
		public String storage;
	}
}
