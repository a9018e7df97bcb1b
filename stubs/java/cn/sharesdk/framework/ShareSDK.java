// Stand-in for ShareSDK (share service, not served): one Platform per name, kept so tests can read what was shared.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			platform = new Platform();
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
