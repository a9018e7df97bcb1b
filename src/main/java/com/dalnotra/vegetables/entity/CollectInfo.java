/*
 * Plain holder for a collected item; the constructor sets name, description and price and leaves
 * collettype null.
 */
package com.dalnotra.vegetables.entity;

public class CollectInfo {
	
	public String saledes;
	
	public String collectname;
	
	public Double price;
	
	public String collettype;

	public CollectInfo(String collectname,String saledes,Double price){
		this.collectname = collectname;
		this.saledes = saledes;
		this.price = price;
	}
	
}
