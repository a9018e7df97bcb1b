/*
 * Holds an error string and a prod list of ShopCar entries.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarBean implements Serializable {
	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -4272157431976458311L;

	public String error;
	public List<ShopCar> prod;

}
