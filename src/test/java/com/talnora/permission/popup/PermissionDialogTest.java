/*
 * Drives EfunPlatform.efunPermissionDialog and checks its dialog. On the first call a
 * PermissionPopupView is shown whose WebView has loaded a URL containing kind=popup, and onFinish
 * fires only once the confirm button is clicked. A second call on the same activity must report
 * onFinish again without opening another dialog. Both calls go through the popup helper and share
 * one finish counter.
 */
package com.talnora.permission.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnora.os.entrance.EfunPlatform;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** efunPermissionDialog: the switch host's permission page, shown once, then onFinish. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    /**
     * Counts onFinish calls and is never reset, so after the second call it must read 2.
     */
    private final AtomicInteger finished = new AtomicInteger();

    private void popup(Activity activity) throws Exception {
        EfunPlatform.getInstance().efunPermissionDialog(activity, new EfunPermissionPopupCallback() {
            @Override
            public void onFinish() {
                finished.incrementAndGet();
            }
        });
        // Stops at an onFinish, at any recorded dialog, or after 250 rounds of 20 ms (about 5 s).
        // On the second call finished is already 1, so the loop body does not run and the second
        // onFinish must happen inside the call itself.
        for (int i = 0; i < 250 && finished.get() == 0 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsPermissionPageOnceAndFinishes() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        popup(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PermissionPopupView view = (PermissionPopupView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl().contains("kind=popup"));
        assertEquals(0, finished.get());
        view.getConfirm().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());

        popup(activity);
        assertEquals(2, finished.get());
        // The same dialog object shows the second call opened no new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
