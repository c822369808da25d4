/*
 * Signs in as a user with certificates and checks the certificate list, searching it, and opening
 * a found certificate, plus the refusal of an empty search. The search term travels to the search
 * screen as the "tag" extra. The found row opens the detail with its image address as "filepath".
 */
package com.zendaro.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class CertificateActivityTest {

    @Test
    public void theCertificatesAreListedSearchedAndOpened() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        CertificateActivity a = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // Polls until exactly three certificates are listed.
        Wait.until(() -> list.getAdapter().getCount() == 3);
        // The first row's texts as Views.text joins them.
        assertEquals("安全生产培训合格证 | 获证日期：2026-06-30", Views.text(Views.row(list, 0)));

        ((EditText) a.findViewById(R.id.et_import)).setText("高压");
        a.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("高压", search.getStringExtra("tag"));
        // The search screen is built from the intent the list started, so it runs with the same
        // "tag".
        CertificateSearchActivity found = Robolectric.buildActivity(CertificateSearchActivity.class, search).setup().get();
        ListView results = found.findViewById(R.id.listview);
        Wait.until(() -> results.getAdapter().getCount() == 1);

        Views.row(results, 0).performClick();
        Intent view = shadowOf(found).getNextStartedActivity();
        assertEquals(CertificateDetailsActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(Backend.start().address() + "/img/cert-hv.png", view.getStringExtra("filepath"));
        // Only checks that the detail builds from this intent without throwing.
        Robolectric.buildActivity(CertificateDetailsActivity.class, view).setup();
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        CertificateActivity a = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("搜索内容不能未空", ShadowToast.getTextOfLatestToast());
        // An empty field shows the toast and starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
