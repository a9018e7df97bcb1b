/*
 * Serializable order summary holding time, freight, goods price, count and name, an error message
 * and a list of BaseOrder entries.
 */
package com.dalnotra.vegetables.entity;

import com.dalnotra.vegetables.bean.BaseOrder;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable{
	    /* 序列化ID */
	    private static final long serialVersionUID = 1L;

	    public String ordertime;
	    public int freight;
	    public int goodsprice;
	    
	    public int goodscount;  
	    public String goodsname;
	    public String error;
	    public List<BaseOrder> order;

}
