/*
 * Checks that ImageUtil keeps a picture on mounted external storage under its URL and reads it
 * back: a read before saving returns null, save reports true, and a new ImageUtil reads a bitmap
 * of the same size. Native graphics mode gives real bitmap pixels, so the colour check below
 * compares actual data.
 */
package com.zendaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.zendaro.httpInterface.HttpInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    @Test
    public void aLoadedPictureIsKeptOnDiskUnderItsAddressAndReadBack() {
        // a phone with its storage mounted; as the address book's rows do: read the cache
        // first, save what was loaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = HttpInterface.IP + "/img/addressbook_1001.png";
        assertNull(new ImageUtil(RuntimeEnvironment.getApplication()).read(url));
        Bitmap loaded = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        loaded.eraseColor(Color.RED);
        assertTrue(new ImageUtil(RuntimeEnvironment.getApplication()).save(loaded, url));

        Bitmap back = new ImageUtil(RuntimeEnvironment.getApplication()).read(url);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        // Pixel (5, 5) lies inside the 40 by 30 picture; reading it back red shows that the pixel
        // data came back, not only the size.
        assertEquals(Color.RED, back.getPixel(5, 5));
    }
}
