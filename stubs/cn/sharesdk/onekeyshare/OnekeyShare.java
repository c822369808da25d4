// Plain stand-in for ShareSDK's one-key share panel (not served): lets the app's code run; the
// setters keep their values, show() only tells the user that sharing is unavailable, and nothing
// is shared or reported back.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String address;
	private String comment;
	private String site;
	private String siteUrl;
	private String platform;
	private boolean ssoDisabled;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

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

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** Name of the one platform to share to directly, e.g. Wechat.NAME. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/**
	 * Shows no share panel: there is no share service. A short toast says so; no callback runs.
	 */
	public void show(Context context) {
		if (context != null) {
			Toast.makeText(context, "分享功能不可用", Toast.LENGTH_SHORT).show();
		}
	}
}
