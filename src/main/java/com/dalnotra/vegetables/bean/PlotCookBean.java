package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class PlotCookBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// id integer 农贸市场/个体店ID
	public String id;
	// name String 农贸市场/个体店名称
	public String name;
	// phone String 电话
	public String phone;
	// flag "0" 标识本地化城市有无农贸市场（“1”-为超市，其它自营与其它）
	public String flag;
	// star float 星级 (农贸定为2，其它店根据商品评价取平均值)
	public float star;
	public String collect;
	public String collnum;
	public String count;
	public String ord;
	
	public String certificate;
	// 认证 "[healt:1,level:1.0]" health认证度(0无1有，多来几个意思是最高评级)，Organic有机认证，greens绿色认证，agree爱农认证
	public int health;
	public int milieu;
	public int server;
	
	public String address; // 营业地址 距离根据手机定位和点位经纬度算的
	public String hours; // 营业时间
	public String about; // 简介 店铺详情里面介绍
	public String latitude; // 纬度
	public String longitude; // 经度
	public List<String> imgs; // json [img1，image2] 插图最多4张 没有就是空的

	/**
	 * comment must hold a serializable list, since this class is Serializable.
	 */
	public List<Comment> comment;
}
