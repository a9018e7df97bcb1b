/*
 * Holds an error string and a store list of Store entries.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class StoreListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String error;
	public List<Store> store;

}
