/*
 * Holds one seasoning entry with id, name, numb and ftpe, all strings.
 */
package com.dalnotra.vegetables.bean;

public class SeasBean {
	public String id;
	public String name;
	public String numb; // "21.2/个",
	public String ftpe; // "sea1"
}
