/*
 * Tests the search screen's keyword cloud, its shake reshuffle, typed search and the scan button.
 * Setup signs in, adds an accelerometer, builds the screen visible and waits until the cloud holds
 * as many tappable words as TAGS. words and texts turn the cloud's clickable children into a
 * sorted list of strings, so word sets compare equal whatever their placement.
 */
package com.zendaro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.util.KeywordsFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import myzxing.CaptureActivity2;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Only the set of these keywords is compared, never their order.
     */
    private static final List<String> TAGS = Arrays.asList("安全生产", "电力营销", "配网运维", "优质服务", "变电检修", "应急管理", "党建工作", "客户服务");

    private SearchActivity a;
    private KeywordsFlow cloud;
    private SensorManager sensors;

    @Before
    public void openTheSearch() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the screen is built, so the screen's sensor lookup finds an accelerometer
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        cloud = a.findViewById(R.id.keyFlow);
        Wait.until(() -> words().size() == TAGS.size());
    }

    /** The words of the cloud that can be tapped. */
    private List<TextView> words() {
        // Non-clickable children are skipped: after a reshuffle the old words stay in the cloud
        // but no longer take taps.
        List<TextView> out = new ArrayList<TextView>();
        for (int i = 0; i < cloud.getChildCount(); i++)
            if (cloud.getChildAt(i).isClickable())
                out.add((TextView) cloud.getChildAt(i));
        return out;
    }

    private static List<String> texts(List<TextView> words) {
        List<String> out = new ArrayList<String>();
        for (TextView t : words)
            out.add(t.getText().toString());
        // A null comparator sorts the strings in their natural order.
        out.sort(null);
        return out;
    }

    @Test
    public void theCloudShowsTheServersKeywordsAndATappedOneIsSearched() {
        List<String> expected = new ArrayList<String>(TAGS);
        expected.sort(null);
        assertEquals(expected, texts(words()));
        for (TextView t : words())
            if (t.getText().toString().equals("配网运维"))
                t.performClick();
        // The tapped word reaches the result screen under the extra "key".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("配网运维", next.getStringExtra("key"));
    }

    @Test
    public void shakingTheDeviceReshufflesTheCloud() throws Exception {
        List<TextView> before = words();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A still reading, then 100 ms of looper time and of wall time, then a strong push along
        // x; after 600 ms the old word views must be inert and new views must carry the same
        // texts.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {200f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        for (TextView old : before)
            assertFalse(old.isClickable());
        List<TextView> after = words();
        assertEquals(texts(before), texts(after));
        assertFalse(after.contains(before.get(0)));
    }

    @Test
    public void typedTextIsSearchedAndAnEmptyFieldIsNot() {
        // An empty field starts nothing, while typed text becomes the result screen's key.
        a.findViewById(R.id.search).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.inputText)).setText("营销");
        a.findViewById(R.id.search).performClick();
        assertEquals("营销", shadowOf(a).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void theScanButtonOpensTheScanner() {
        View scan = a.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        assertEquals(CaptureActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
