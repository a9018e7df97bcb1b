// Stand-in for AMap (location service, not served): a location fix, an android.location.Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(String provider) {
		super(provider);
	}
}
