/*
 * Holds an error string and one SearchStore with an int server value and string head, mobile, id
 * and name.
 */
package com.dalnotra.vegetables.bean;

public class OrderSearchStoreBean {

	public String error;

	public SearchStore store;

	public class SearchStore {
		public int server;
		public String head;
		public String mobile;
		public String id;
		public String name;
	}
}
