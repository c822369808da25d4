package com.zendaro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.ConfirmCode;
import com.zendaro.main3guangxi.GuideActivity;
import com.zendaro.main3guangxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host (README: Start), not a test: Android is hosted by Robolectric, the
 * Application and launcher are the manifest's, and the app talks to the stand-in servers. It goes
 * as a user would — splash, first-run guide, login with the seeded user and the captcha shown,
 * the main screen's three tabs — printing what each screen shows and writing target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<GuideActivity> launch = Robolectric.buildActivity(GuideActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create().start().postCreate(null).resume();
        Activity splash = launch.get();
        // drawn before visible() runs the main looper, where the ad's reply switches to the guide
        show("splash", splash);
        launch.visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("guide", splash);
        // past the guide, the ad's countdown (behind the guide on a first run) leads to the login
        splash.findViewById(R.id.goLogin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Activity login = next(splash);
        show("login", login);
        ((EditText) login.findViewById(R.id.userName)).setText("zhang01");
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        ((EditText) login.findViewById(R.id.et_confirm)).setText(ConfirmCode.getInstance().getCode());
        login.findViewById(R.id.login).performClick();
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity main = next(login);
        Wait.settle(3);
        show("main-home", main);
        main.findViewById(R.id.ll_my).performClick();
        Wait.settle(2);
        show("main-my", main);
        main.findViewById(R.id.ll_collect).performClick();
        Wait.settle(2);
        show("main-collect", main);
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Prints the texts the screen shows and writes it to target/screens/name.png. */
    private static void show(String name, Activity a) throws Exception {
        View root = a.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + name + "] " + a.getClass().getSimpleName() + ":" + texts + "  -> " + out);
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText)
                t = ((EditText) v).getHint();
            if (t != null && t.length() > 0)
                texts.append(" | ").append(t);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
