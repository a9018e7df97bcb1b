package com.dalnotra.vegetables.bean;

public class PicBean {
	// error	"0"	错误码
	// url	url	返回的图片路径
	// name	"uid-创建时间.jpg"	图片名称
	public String error;
	/**
	 * All three values are text, including the error code.
	 */
	public String url;
	public String name;
}
