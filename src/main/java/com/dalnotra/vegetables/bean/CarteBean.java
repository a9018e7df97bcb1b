/*
 * Holds an error string and a list of Carte entries made only of strings.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class CarteBean {

	public String error;

	public List<Carte> carte;

	public class Carte {
		public String id;
		public String name;
		public String food;
		public String time;
		public String user;
		public String img;
		public String star;
	}
}
