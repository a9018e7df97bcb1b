/*
 * Holds a latitude and longitude as doubles; the constructor sets both with no range check.
 */
package com.dalnotra.vegetables.bean;

// 车辆坐标实体类
public class DriverLocInfo {

	public DriverLocInfo(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double lat;
	public double lng;

}
