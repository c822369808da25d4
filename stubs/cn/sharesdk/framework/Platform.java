// Plain stand-in for a ShareSDK share platform (not served): carries the platform name only;
// no platform is ever installed, valid or signed in.
package cn.sharesdk.framework;

public abstract class Platform {

	/** Share type for a picture-only share. */
	public static final int SHARE_IMAGE = 2;

	protected Platform() {
	}

	/** The platform's name, e.g. Wechat.NAME. */
	public abstract String getName();

	/** What to share on one platform; the stand-in only keeps the values. */
	public static class ShareParams {
		private int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
