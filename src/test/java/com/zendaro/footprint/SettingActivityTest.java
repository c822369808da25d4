package com.zendaro.footprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The profile screen as the My tab's head opens it, once the server's profile is shown. */
    private static SettingActivity open() throws Exception {
        // setup() takes the activity through create, start and resume before the wait begins.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An empty name means the profile has not been filled in yet, and any check made then
        // would read blank fields.
        Wait.until(() -> text(a, R.id.personal_name).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsEachServerFieldInItsPlace() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        SettingActivity a = open();
        assertEquals("赵敏", text(a, R.id.personal_name));
        assertEquals("桂林供电局", text(a, R.id.personal_company));
        assertEquals("安监部", text(a, R.id.personal_department));
        assertEquals("13800001301", text(a, R.id.personal_mobile));
        assertEquals("86", text(a, R.id.personal_jifen));
        assertEquals("电力营销", text(a, R.id.tv_key));
        // The three hour lines carry their labels. The whole value prints as 6, not 6.0, while 7.5
        // and 1.5 keep their decimals, and 7.5 = 6 + 1.5.
        assertEquals("总学时：7.5", text(a, R.id.tv_studyTime_all));
        assertEquals("必修学时：6", text(a, R.id.tv_studyTime_must));
        assertEquals("自学学时：1.5", text(a, R.id.tv_studyTime_own));
    }

    @Test
    public void anEditedProfileIsStoredAndReadBack() throws Exception {
        SignIn.into("li02abc", "pass1234");
        SettingActivity a = open();
        ((EditText) a.findViewById(R.id.personal_mobile)).setText("13912345678");
        ((EditText) a.findViewById(R.id.personal_officeaddress)).setText("城中路9号 2+1楼");
        // The address holds spaces and a '+', characters a form encoding can alter, so reading it
        // back exactly shows they survive the save.
        a.findViewById(R.id.personal_submit).performClick();
        Wait.until(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save also sets RESULT_OK as the activity's result.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // A second instance reads the profile afresh, so the values can only come from what was
        // stored, not from the edited views.
        SettingActivity again = open();
        assertEquals("13912345678", text(again, R.id.personal_mobile));
        assertEquals("城中路9号 2+1楼", text(again, R.id.personal_officeaddress));
    }

    @Test
    public void aPickedHeadPhotoIsUploadedAndShownAsTheUsersHead() throws Exception {
        SignIn.into("zhou13", "zhou1234");
        SettingActivity a = open();
        a.findViewById(R.id.personal_userImg).performClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the head-photo chooser is the gallery entry, and it starts an ACTION_PICK for
        // a result.
        shadowOf(choose).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        // Three arbitrary bytes are enough, since the test only compares the stored file with the
        // served one byte for byte.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo is cut and saved in the image cache before it is shown.
        File cache = new File(ConstAnts.IMG_CATCH_DIR);
        // File.list returns null while the cache directory does not exist, so the null check has
        // to come before the length is read.
        Wait.until(() -> cache.list((d, n) -> n.startsWith("pick_")) != null && cache.list((d, n) -> n.startsWith("pick_")).length > 0);
        Wait.settle(1);

        a.findViewById(R.id.personal_submit).performClick();
        // The head URL changes to the uploaded file's path once submit has sent the photo.
        Wait.until(() -> MyApplication.myInfo.getHeadUrl().contains("/img/upl-1304.jpg"));
        File local = new File(MyApplication.myInfo.getMyHeadImgPath());
        assertTrue(local.exists());
        try (InputStream served = new URL(MyApplication.myInfo.getHeadUrl()).openStream()) {
            // The local head file and what the server now serves at the head URL must be the same
            // bytes.
            assertArrayEquals(Files.readAllBytes(local.toPath()), served.readAllBytes());
        }
    }
}
