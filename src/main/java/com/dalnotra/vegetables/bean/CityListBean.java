/*
 * Holds an error string and the list of City entries from the entity package.
 */
package com.dalnotra.vegetables.bean;

import com.dalnotra.vegetables.entity.City;

import java.util.List;

public class CityListBean {
	public String error;
	public List<City> city;
}
