/*
 * Lets a tab's hosted activity receive results and resume calls forwarded by MainTabActivity.
 */
package com.zendaro.main3guangxi;

import android.content.Intent;

public interface OnTabActivityResultListener {
    public void onTabActivityResult(int requestCode, int resultCode,
                                    Intent data);

    public void onTabOnResume();
}
