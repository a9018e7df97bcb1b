package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商户列表信息json { "id":123456789, //商户ID 号ID
 * "name":"今天卖个鸡店",//商铺名字name "img"
 * ："/store/store2",//商户头像地址/store/store1 "star":3.4535,//商户星级star "agree":231,
 * //爱农好评率 "collect":1
 * // （后台需要判断当前商户是否被当前客户收藏） “1”代表已收藏，“0”代表没收藏 "cover":"封面图路径（大图）" "imgs"
 * :["index1","index2","index3","》》》》最多4张 没有就是空"] "main"：主营 }
 */
public class Store implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id; // 商户ID
	public String name; // 商店名称
	/**
	 * star is a double here but an int in StoreBean.
	 */
	public double star; // 商户星级star
	public String img; // 头像
	public String cover;
	public List<String> imgs;
	/**
	 * Starts as "0" on construction, so it reads as not saved until set.
	 */
	public String issave = "0"; // 是否被当前客户收藏 “1”代表已收藏，“0”代表没收藏
	public String main;
	public String certificate; // integer 价格认证（“1”-显示 ，其它不显示）
	public int agree;// 爱农好评率
	public String collect; // ：“1” （已收藏）其它（未收藏）
}
