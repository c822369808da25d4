/*
 * Initialises LoadImage with the application, asks it to show a picture from the test server in an
 * ImageView, and checks that the callback gets that same view and a bitmap and that the view now
 * has a drawable.
 */
package com.nordevan.sdk.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadImageTest {

    @Test
    public void aPictureIsShownAndHandedToTheCallerOnceLoaded() throws Exception {
        LoadImage.init(RuntimeEnvironment.getApplication());
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Slot 0 receives the view and slot 1 the bitmap; an array is used because the lambda can
        // only capture effectively final locals.
        final Object[] loaded = new Object[2];
        // a path written with backslashes, as the server sends some
        LoadImage.display(view, HttpInterface.IP + "\\img\\loadimage_head.png", (v, bitmap) -> {
            loaded[0] = v;
            loaded[1] = bitmap;
        });
        // Loading is asynchronous, so the test waits on the bitmap slot before checking anything.
        Wait.until(() -> loaded[1] != null);
        assertSame(view, loaded[0]);
        assertNotNull(view.getDrawable());
        assertNotNull(loaded[1]);
    }
}
