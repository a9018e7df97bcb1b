// Stand-in for ShareSDK (share service, not served): share keeps the params and reports onComplete; nothing is sent.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;
	private PlatformActionListener listener;
	private ShareParams shareParams;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		shareParams = params;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** The params of the last share on this platform (for tests), or null. */
	public ShareParams getShareParams() {
		return shareParams;
	}

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imagePath;
		public String site;
		public String siteUrl;
		public String url;
		public String groupId;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
	}
}
