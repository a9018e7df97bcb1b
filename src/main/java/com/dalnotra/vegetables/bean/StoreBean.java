package com.dalnotra.vegetables.bean;

public class StoreBean {

	public String img;
	public String name;
	public String id;
	/**
	 * As an int, it cannot hold fractional ratings such as 3.45.
	 */
	public int star; // 星级 1-5的值
	public String certificate; // 认证 integer 价格认证（“1”-显示 ，其它不显示）
	public String collect; // ：“1” （已收藏、其它（未收藏））
	public String issave; // 是否被当前客户收藏 “1”代表已收藏，“0”代表没收藏
	public int agree;// 爱农好评率

}
