/*
 * Feeds a generated QR code to the camera frame source and opens CaptureActivity as a plain scan.
 * It then follows the ResultActivity that the scan starts and checks the decoded text, the
 * picture's width and the image view's height. Native graphics mode makes the bitmap keep the
 * pixels that qr() sets, so they can be read back.
 */
package com.tallalix.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tallalix.zxing.camera.CameraFrameSource;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    /**
     * Encodes the text as a size-by-size QR matrix with a UTF-8 hint, since the test text is not
     * ASCII, then paints each module as a black or white ARGB pixel.
     */
    public static Bitmap qr(String text, int size) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    @Test
    public void aScannedCodeIsShownWithItsTextAndPicture() throws Exception {
        CameraFrameSource.setFrame(qr("配网运维培训 第7课", 240));
        // The finally clears the injected frame so later tests do not scan this code.
        try {
            // the scan screen as the My tab opens it (a plain scan, no extras)
            final CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup().get();
            // The scan runs asynchronously, so the test waits until an activity start has been
            // recorded before reading it.
            Wait.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
            Intent next = shadowOf(scan).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());

            // Robolectric does not launch the started activity itself, so it is built here from
            // the recorded intent.
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
            assertEquals("配网运维培训 第7课", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
            ImageView picture = (ImageView) result.findViewById(R.id.result_image);
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            // The 240 expected here is the size passed to qr() above.
            assertEquals(240, shown.getWidth());
            assertEquals(240, picture.getLayoutParams().height);
        } finally {
            CameraFrameSource.clear();
        }
    }
}
