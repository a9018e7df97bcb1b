/*
 * A plain holder of a city's id and name, both kept as strings.
 */
package com.dalnotra.vegetables.entity;

/**
 * One city of the index/city list (CityListBean).
 */
public class City {

	public String id;

	public String name;

}
