package com.dalnotra.vegetables.bean;

/**
 * 活动实体类
 */
public class MyActivity {
	public String text;//活动名称
	public int full;//最小满足份数
	/**
	 * Both counts are plain ints and start at 0 until set.
	 */
	public int use;//共购的份数-需求中的多少
}
