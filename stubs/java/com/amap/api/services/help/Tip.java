// Stand-in for AMap (location/search service, not served): one place a place search found.
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class Tip implements Parcelable {
	private final String name;
	private final String district;
	private final LatLonPoint point;

	public Tip(String name, String district, LatLonPoint point) {
		this.name = name;
		this.district = district;
		this.point = point;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(district);
		dest.writeDouble(point.getLatitude());
		dest.writeDouble(point.getLongitude());
	}

	public static final Creator<Tip> CREATOR = new Creator<Tip>() {
		@Override
		public Tip createFromParcel(Parcel source) {
			return new Tip(source.readString(), source.readString(),
					new LatLonPoint(source.readDouble(), source.readDouble()));
		}

		@Override
		public Tip[] newArray(int size) {
			return new Tip[size];
		}
	};
}
