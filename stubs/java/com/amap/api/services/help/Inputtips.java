// Stand-in for AMap (search service, not served): input tips for a place name. With no map data it answers
// the name itself as the one place, in the city asked for, at the point given.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public static List<Tip> search(String keyword, String city, LatLonPoint near) {
		List<Tip> tips = new ArrayList<Tip>();
		tips.add(new Tip(keyword, city, near));
		return tips;
	}
}
