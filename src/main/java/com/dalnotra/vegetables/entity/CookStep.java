/*
 * Serializable holder of five public string fields for one cooking step, one being an image path.
 */
package com.dalnotra.vegetables.entity;

import java.io.Serializable;

public class CookStep implements Serializable {

    public String i;
    public String f;
    public String t;
    public String to;
    public String imgPath;
}
