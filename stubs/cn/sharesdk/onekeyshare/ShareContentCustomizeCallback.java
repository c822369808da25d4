// Plain stand-in for ShareSDK's per-platform share customisation hook (not served). The stand-in
// OnekeyShare never shares, so it never calls this.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
