/*
 * Holds an error string and a market list of PlotCookBean entries.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class SearchMarketBean {
	
	public String error;
	public List<PlotCookBean> market;
}
