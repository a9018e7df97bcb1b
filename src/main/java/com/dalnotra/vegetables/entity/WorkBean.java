/*
 * Holds a cookware name and a chosen flag; being Serializable, it can be put into a Bundle or
 * Intent extra.
 */
package com.dalnotra.vegetables.entity;

import java.io.Serializable;

/**
 * One piece of cookware in ChooseWorkAct, and whether it is chosen.
 */
public class WorkBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
