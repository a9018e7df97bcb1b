/*
 * Pairs a name with a phone string, both set by the constructor and left mutable.
 */
package com.dalnotra.vegetables.bean;

public class Contacts {

	public Contacts(String name, String phone){
		this.name = name;
		this.phone = phone;
	}
	
	public String name;
	public String phone;
}
