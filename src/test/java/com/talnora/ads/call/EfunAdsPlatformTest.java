/*
 * Runs EfunPlatform.onCreate on a bare activity and counts log lines per tag, showing which ads
 * start work runs once and which hooks run on every start. Before onCreate it installs a package
 * named com.talnora.it and strips BillingActivity from the app's declared activities, and a
 * HintDialog then names the missing screen. A second initEfunAdsS2S, an install referrer broadcast
 * and a trackEvent call check the repeating hooks, the receiver and the report upload with its
 * parameters.
 */
package com.talnora.ads.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.sdkdata.util.HintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import standin.StandInServer;

/** onCreate's ads part: S2S, ad networks, AppsFlyer, the ad utils' lifecycle and events, the manifest check. */
@RunWith(RobolectricTestRunner.class)
public class EfunAdsPlatformTest {

    private static long count(String tag, String text) {
        // Counts lines that contain the text anywhere, not only lines that start with it.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void onCreateStartsAdsOnceAndTracksEvents() throws Exception {
        StandInServer.start();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        // the check tool is installed and the manifest lacks the billing screen
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.talnora.it";
        packages.installPackage(tool);
        PackageInfo app = packages.getInternalMutablePackageInfo(activity.getPackageName());
        // Every other declared activity is kept; only names ending in BillingActivity are dropped.
        app.activities = Arrays.stream(app.activities).filter(a -> !a.name.endsWith("BillingActivity")).toArray(ActivityInfo[]::new);

        EfunPlatform.getInstance().onCreate(activity, null);
        // One pass through start, resume and pause gives exactly one adPOPcorn resume and one
        // pause.
        controller.start().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("efunfb", "activateApp")); // S2S only-once report, and s2sRunEvery's
        assertEquals(1, count("AdNetworks", "Cashslide start"));
        assertEquals(1, count("AdNetworks", "Tnk start"));
        assertEquals(1, count("AdNetworks", "adPOPcorn resume"));
        assertEquals(1, count("AdNetworks", "adPOPcorn pause"));
        assertEquals(2, count("AppsFlyer", "startTracking"));
        assertTrue(count("AppsFlyer", "launch") > 0);
        Dialog hint = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HintDialog).findFirst().get();
        // The hint's text is reached by walking content, then the first child three times; a
        // layout change in HintDialog breaks this path.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("com.talnora.os.google.BillingActivity"));

        // a later start runs only the every-start hooks
        EfunAdsPlatform.initEfunAdsS2S(Robolectric.buildActivity(Activity.class).create().get());
        // Cashslide stays at 1 while activateApp goes from 2 to 3, so only the every-start hook
        // ran again.
        assertEquals(1, count("AdNetworks", "Cashslide start"));
        assertEquals(3, count("efunfb", "activateApp"));
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("efunLog", "GAonReceive"));

        EfunKrAdsUtils.getInstance().trackEvent(activity, "role", "upgradeRole", "4711", "s1", "r9", "hero", "5");
        shadowOf(Looper.getMainLooper()).idle();
        // The event name is the event, then "_l", then the level: "upgradeRole" and "5" give
        // "upgradeRole_l5".
        assertEquals(1, count("AppsFlyer", "event upgradeRole_l5 "));
        // The upload answers off the main thread, so this polls up to 250 times at 20 ms, about 5
        // s.
        for (int i = 0; i < 250 && count("efun", "广告数据上报返回值{") == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, count("efun", "广告数据上报返回值{\"code\":\"1000\""));
        // the server reads each report field as its own parameter
        assertEquals(1, count("efun", "serverCode=s1, uid=4711, roleId=r9, roleName=hero, parentEvent=role"));
    }
}
