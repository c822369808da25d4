/*
 * Walks under Robolectric from the party-school home screen through the app hub to the QR-code
 * dialog. It then checks that the dialog pages through two codes, with two indicator images
 * showing which page is current. The activities are chained by hand: each one is built from the
 * intent its predecessor tried to start.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zendaro.four.ApplicationAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QRCodeDialogTest {

    /**
     * Reads which drawable resource the indicator ImageView's current image was created from, via
     * its Robolectric shadow. The test can then compare resource ids instead of bitmaps.
     */
    static int shown(Dialog d, int indicator) {
        return shadowOf(((ImageView) d.findViewById(indicator)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theQrCodesOfBothClientsArePagedWithTheirIndicator() throws Exception {
        SignIn.into("zhang01", "abc12345");
        // the party-school tab's "more" opens the app hub, whose QR entry shows the dialog
        DangXiaoMainActivity home = Robolectric.buildActivity(DangXiaoMainActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.more).performClick();
        // Robolectric records a started activity but does not launch it, so the hub is built from
        // the intent the home screen asked to start.
        ApplicationAty hub = InfoDetailActivityTest.open(ApplicationAty.class, shadowOf(home).getNextStartedActivity());
        hub.findViewById(R.id.QR_Code).performClick();

        // getLatestDialog returns the most recently shown dialog, so this must directly follow the
        // click that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ViewPager pages = d.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(R.drawable.page_indicator_focused, shown(d, R.id.indicator_1));
        // Turning to the second page must move the focused image from the first indicator to the
        // second, which the two assertions after it check.
        pages.setCurrentItem(1);
        assertEquals(R.drawable.page_indicator_unfocused, shown(d, R.id.indicator_1));
        assertEquals(R.drawable.page_indicator_focused, shown(d, R.id.indicator_2));
    }
}
