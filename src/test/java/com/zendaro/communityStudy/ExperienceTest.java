/*
 * Signs in before each test, then checks ExperienceShareActivity's web library and
 * ExperienceWriteActivity's form. The form flow chooses a system in the picker, picks a gallery
 * picture whose upload runs in the background, and submits. Helpers drive the picker and the
 * gallery result, read the private upload flag by reflection, and look up stored rows, so each
 * test can check what reached cs_experiences and cs_expImages. A submission is expected to be
 * refused while no system is chosen or while the picture is still uploading.
 */
package com.zendaro.communityStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import standin.Backend;

/** The experience library (web pages) and writing an experience with a picture. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    @Test
    public void theLibraryShowsTheServersPageAndOpensWriting() throws Exception {
        ExperienceShareActivity a = Robolectric.buildActivity(ExperienceShareActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        // The library page comes from the server, so only the loaded URL and the title are
        // checked.
        assertEquals(Backend.start().address() + "/MobileELearning/andorid/AnExpLibrary.do?UserID=1001",
                shadowOf(web).getLastLoadedUrl());
        assertEquals("经验库", ((TextView) a.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.btn_right).performClick();
        // The test reads the recorded intent for ExperienceWriteActivity instead of opening that
        // activity.
        assertEquals(ExperienceWriteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Chooses 安全管理 / 安全规程 in the system picker. */
    private static void chooseSystem(ExperienceWriteActivity a) throws Exception {
        a.findViewById(R.id.chooseSystem).performClick();
        final ListView systems = (ListView) a.findViewById(R.id.sysStructListView);
        Wait.until(() -> Lists.count(systems) > 0);
        // The first row of the system list holds a grid, and its first cell is the choice that the
        // first write test reads back from systemName.
        GridView grid = (GridView) Lists.row(systems, 0).findViewById(R.id.gridview);
        Lists.row(grid, 0).performClick();
    }

    /** Picks a picture from the gallery; returns once the picture is in the first cell and its upload has started. */
    private static void pickPicture(final ExperienceWriteActivity a) throws Exception {
        a.findViewById(R.id.insertImage).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser leads to the gallery; the test checks that the activity asked for
        // ACTION_PICK through startActivityForResult.
        shadowOf(chooser).clickOnItem(1);
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A blank 400 by 300 PNG is served from a content URI registered with the shadow content
        // resolver and delivered as the RESULT_OK data, so the activity reads it like a gallery
        // pick.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes));
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        // one task at a time, so the picture's upload (started with the new cell) is still on its way
        LinearLayout cells = (LinearLayout) a.findViewById(R.id.mainLayout);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Main-looper tasks run one at a time and stop as soon as a second cell exists, so the
        // upload's completion stays pending; the loop sleeps 10 ms whenever the looper is idle and
        // gives up after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; cells.getChildCount() < 2; ) {
            if (!main.isIdle())
                main.runOneTask();
            else if (System.currentTimeMillis() < end)
                Thread.sleep(10);
            else
                throw new AssertionError("the picture never arrived");
        }
    }

    private static boolean uploadDone(ExperienceWriteActivity a) throws Exception {
        // imageHasUpLoadComplete is private, so it is read by reflection.
        Field f = ExperienceWriteActivity.class.getDeclaredField("imageHasUpLoadComplete");
        f.setAccessible(true);
        return f.getBoolean(a);
    }

    private static JsonObject stored(String title) throws Exception {
        // Scans cs_experiences for a row with this title and returns the first match, or null when
        // there is none.
        for (JsonElement e : Backend.start().table("cs_experiences"))
            if (title.equals(e.getAsJsonObject().get("title").getAsString()))
                return e.getAsJsonObject();
        return null;
    }

    @Test
    public void anExperienceWithAPictureIsStoredWithTheUploadedPicture() throws Exception {
        final ExperienceWriteActivity a = Robolectric.buildActivity(ExperienceWriteActivity.class).setup().get();
        chooseSystem(a);
        assertEquals("安全规程", ((TextView) a.findViewById(R.id.systemName)).getText().toString());
        pickPicture(a);
        Wait.until(() -> uploadDone(a));

        ((EditText) a.findViewById(R.id.TitleEdit)).setText("登杆前的三查");
        LinearLayout cells = (LinearLayout) a.findViewById(R.id.mainLayout);
        ((EditText) cells.getChildAt(0).findViewById(R.id.text)).setText("查杆根、查拉线、查登高工具。");
        ((EditText) cells.getChildAt(1).findViewById(R.id.text)).setText("图为合格的登高板。");
        a.findViewById(R.id.btn_right).performClick();
        Wait.until(a::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        JsonObject x = stored("登杆前的三查");
        assertNotNull(x);
        // systemID 11 is the same value that BaikeQuestionTest expects for the same picker choice.
        assertEquals("11", x.get("systemID").getAsString());
        JsonObject first = x.getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("查杆根、查拉线、查登高工具。", first.get("Text").getAsString());
        // The first content entry carries the uploaded file's name, which must exist in
        // cs_expImages; the second entry has an empty fileName because it has no picture.
        assertNotNull(Backend.start().find("cs_expImages", "fileName", first.get("fileName").getAsString()));
        assertEquals("", x.getAsJsonArray("content").get(1).getAsJsonObject().get("fileName").getAsString());
    }

    @Test
    public void anExperienceIsRefusedWithoutASystemOrWhileThePictureUploads() throws Exception {
        final ExperienceWriteActivity a = Robolectric.buildActivity(ExperienceWriteActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.TitleEdit)).setText("未选体系的经验");
        LinearLayout cells = (LinearLayout) a.findViewById(R.id.mainLayout);
        ((EditText) cells.getChildAt(0).findViewById(R.id.text)).setText("正文");
        // With a title and text but no system, the submit is refused with a toast.
        a.findViewById(R.id.btn_right).performClick();
        assertEquals("请选择体系", ShadowToast.getTextOfLatestToast());

        chooseSystem(a);
        pickPicture(a);
        // pickPicture returns before the upload's completion is processed, so the flag is still
        // false and this submit is refused with the wait-for-upload toast.
        assertFalse(uploadDone(a));
        a.findViewById(R.id.btn_right).performClick();
        assertEquals("图片未上传完成，请等待提交。", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> uploadDone(a));
        // Even after the upload finishes, the refused submits leave the activity open, and
        // TopicStudyTest.sent counts no WriteExperience.do request with this title.
        assertFalse(a.isFinishing());
        assertEquals(0, TopicStudyTest.sent("AnMQuestion!WriteExperience.do", "Title", "未选体系的经验"));
    }
}
