/*
 * Holds an error string and a list of Message items, each with id, creat, title, msg and uid
 * strings.
 */
package com.dalnotra.vegetables.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String error;

	public List<Message> message;

	/**
	 * Non-static; serializing a Message also writes its enclosing MessageBean.
	 */
	public class Message implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String creat;
		public String title;
		public String msg;
		public String uid;
	}

}
