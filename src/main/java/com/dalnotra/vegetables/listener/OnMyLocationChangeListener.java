/*
 * Callback contract that receives an AMapLocation when a location change is reported.
 */
package com.dalnotra.vegetables.listener;

import com.amap.api.location.AMapLocation;

public interface OnMyLocationChangeListener {
	public void onChange(AMapLocation location);
}
