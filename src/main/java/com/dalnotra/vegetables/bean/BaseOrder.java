package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class BaseOrder implements Serializable {
	/**
	 * Changing this UID makes previously serialized orders unreadable.
	 */
	private static final long serialVersionUID = 1L;

	// 订单状态
	public String state;
	// 时间戳
	public long creat;
	// 据点状态（“0”推广，“1”客户本地据点，“2”其它）
	public String node;
	// 总价格
	public double total;
	// 人数
	public int numb;
	// （1支付宝，2微信，3银联，)
	public String pay;
	// 客户标识
	public String cr;
	public String emo;
	public String cm;
	// 格式化数字
	public String serial;
	// 唯一id 订单id
	public String id;
	// 格式化时间
	public String time;
	// 商户名称
	public String ead;
	// （商户表字段）
	public String sad;
	// （客户表字段）
	public String enm;
	// （客户表字段）
	public String snm;
	// （客户表字段）
	public String smo;
	public String fare;
	// 商品数量
	public int num;
	/**
	 * prod is serialized with the order, so Product must stay Serializable.
	 */
	public List<Product> prod;
}
