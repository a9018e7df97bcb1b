/*
 * Holds an error string and a list of Comment entries.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class ProductCommentBean {
	public String error;
	public List<Comment> comment;
}
