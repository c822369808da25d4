package com.zendaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zendaro.game2.GameWaitForActivity;
import com.zendaro.main3guangxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WaitingAndWheelTest {

    @Test
    public void theComingSoonScreenShowsTheLevelPickersPlaceholder() {
        GameWaitForActivity a = Robolectric.buildActivity(GameWaitForActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameWaitForActivity.class)).setup().get();
        assertNotNull(a.findViewById(R.id.viewPager));
    }

    @Test
    public void theWheelGivesEachPrizeAnEqualSectorStartingAtTheTop() {
        Turnplate wheel = new Turnplate(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        wheel.setText(new String[] {"50积分", "20积分", "10积分", "笔记本"});
        assertEquals(90f, wheel.getMyRadios(), 0f);
        assertEquals(Arrays.asList(270f, 0f, 90f, 180f), wheel.getRadioList());
        wheel.layout(0, 0, 200, 200);
        wheel.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
