package com.dalnotra.vegetables.bean;

/**
 * 特色服务实体类
 */
public class MyService {
	public String text;//服务名称
	/**
	 * color is text and must be parsed before use as a color.
	 */
	public String color;//背景颜色值
}
