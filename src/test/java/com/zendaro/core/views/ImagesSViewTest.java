/*
 * Checks that ImagesSView shows one of its two images at a time and changes them on a timer: after
 * Update the second child becomes visible, then the first. A later Update starts the turns over
 * from the second. The images are served by the backend at its address.
 */
package com.zendaro.core.views;

import android.app.Activity;
import android.view.View;

import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ImagesSViewTest {

    /**
     * With exactly two children, 1 - only is the other index, so this holds when only's image is
     * visible and the other is gone.
     */
    private static boolean shows(ImagesSView slides, int only) {
        return slides.getChildAt(only).getVisibility() == View.VISIBLE
                && slides.getChildAt(1 - only).getVisibility() == View.GONE;
    }

    @Test
    public void afterEachUpdateTheImagesTakeTurnsOneATick() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ImagesSView slides = new ImagesSView(host.get());
        host.get().setContentView(slides);
        slides.AddImage(Backend.start().address() + "/img/slide-1.png");
        slides.AddImage(Backend.start().address() + "/img/slide-2.png");
        slides.Update();
        Wait.until(() -> shows(slides, 1));
        Wait.until(() -> shows(slides, 0));
        // an update after the images change starts the turns again
        slides.Update();
        Wait.until(() -> shows(slides, 1));
        host.destroy();
    }
}
