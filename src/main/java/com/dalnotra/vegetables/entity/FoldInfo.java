/*
 * Plain data holder with public name, img, id, type, pid and a visibility flag.
 */
package com.dalnotra.vegetables.entity;

public class FoldInfo {
	
	public String name;
	
	public String img;
	
	public String id;
	
	public boolean IsVisvable;
	
	public String type;
	
	public String pid;

}
