package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): share() sends nothing and
 * keeps the params (getShared).
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private final List<ShareParams> shared = new ArrayList<ShareParams>();

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * No PlatformActionListener is ever called here, while ShareSDK reports each share's outcome
	 * to the listener set on the platform.
	 */
	public synchronized void share(ShareParams params) {
		shared.add(params);
	}

	public synchronized List<ShareParams> getShared() {
		return new ArrayList<ShareParams>(shared);
	}

	public static class ShareParams {
		private int shareType;
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private Bitmap imageData;

		public int getShareType() {
			return shareType;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
