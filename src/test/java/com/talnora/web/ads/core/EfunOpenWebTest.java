/*
 * Checks the notice wall opened by EfunPlatform.efunAdsSystem and efunAdsWall. With a login stored
 * in Efun.db, efunAdsSystem shows a dialog whose WebView gets its page through
 * loadDataWithBaseURL: the user id is in the page, and the sign and timestamp are in the base URL.
 * webViewClosed fires once when the wall's button is clicked. Without a stored login, efunAdsWall
 * shows no dialog and calls webViewClosed at once. openWall starts either call and polls the main
 * looper until a close or a dialog appears.
 */
package com.talnora.web.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.web.ads.inter.EfunAdsWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** efunAdsSystem / efunAdsWall: the notice wall of the stored login. */
@RunWith(RobolectricTestRunner.class)
public class EfunOpenWebTest {

    private Activity activity;
    /**
     * Counts webViewClosed calls within one test.
     */
    private final AtomicInteger closed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void openWall(boolean system) throws Exception {
        EfunAdsWeb.CloseCallBack callBack = new EfunAdsWeb.CloseCallBack() {
            @Override
            public void webViewClosed() {
                closed.incrementAndGet();
            }
        };
        if (system) {
            EfunPlatform.getInstance().efunAdsSystem(activity, callBack);
        } else {
            EfunPlatform.getInstance().efunAdsWall(activity, callBack);
        }
        // Ends at a close, at any recorded dialog, or after 250 rounds of 20 ms (about 5 s).
        for (int i = 0; i < 250 && closed.get() == 0 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsNoticeOfStoredLoginAndClosesOnButton() throws Exception {
        // Stores the login the wall reads: user id 4711, sign s1gn and timestamp 1700000000.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_LOGIN_USER_ID", "4711");
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_LOGIN_SIGN", "s1gn");
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_LOGIN_TIMESTAMP", "1700000000");
        openWall(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The wall's view holds the WebView as its first child and the close button as its second.
        ViewGroup wall = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf((WebView) wall.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // The page is passed as the message so a failure shows what was loaded.
        assertTrue(page, page.contains("System notice") && page.contains("user 4711"));
        assertTrue(shadowOf((WebView) wall.getChildAt(0)).getLastLoadDataWithBaseURL().baseUrl.contains("sign=s1gn&timestamp=1700000000"));
        assertEquals(0, closed.get());
        ((Button) wall.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.get());
    }

    @Test
    public void closesAtOnceWithoutLogin() throws Exception {
        openWall(false);
        // No login values are saved in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, closed.get());
    }
}
