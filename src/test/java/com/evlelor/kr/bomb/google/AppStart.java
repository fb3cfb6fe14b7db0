/*
 * Runs the app's startup as one Robolectric test. It opens the package's launch intent and grants
 * whatever permissions each activity asked for. It then follows explicitly started activities
 * until none is left, and drives the last one, which must be HelloLua, through init and login.
 * After each step it runs the main looper and writes a 720x1280 PNG of the activity, or of any
 * newly shown dialog, into target/screens, numbered in capture order.
 */
package com.evlelor.kr.bomb.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import org.cocos2dx.hellolua.HelloLua;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The program's start under Robolectric, its Android host (README: "Start"). Starts the local
 * server stand-in, launches the manifest's launcher activity as a launcher would, accepts the permissions it asks for, follows
 * it into the game activity and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File screens = new File("target/screens");
    private int shot;
    private int dialogsSaved;

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to stdout so the app's logs show in the test output.
        ShadowLog.stream = System.out;
        StandInServer.start();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // The installed app is signed, as on a device.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        // Resolves the manifest's launcher activity. If this is null, open() fails on
        // getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        Intent next;
        // Each pass answers the current activity's permission request and opens the next explicit
        // intent it started. The loop ends when nothing with a component was started.
        while ((next = followPermissionsAndNext(app, activity)) != null) {
            activity = open(next);
        }
        Log.i("AppStart", "running: " + activity.getClass().getName());
        // The cast throws ClassCastException if the chain ends on any other activity.
        HelloLua game = (HelloLua) activity;
        game.init("{\"SDKInitConfig\":{\"AppKey\":\"bombkr-appkey\",\"AppId\":\"bombkr\"}}");
        settle();
        game.login("");
        settle();
    }

    /** Runs the main looper until idle while background work lands, saving each new dialog. */
    private void settle() throws Exception {
        // Twenty rounds of idle plus 100 ms give background threads about 2 s to post their work
        // back to the main looper.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(100);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // dialogsSaved carries over between calls, so each entry in the shown-dialogs list is
        // looked at once. Dialogs already dismissed by then are skipped for good.
        for (; dialogsSaved < dialogs.size(); dialogsSaved++) {
            Dialog dialog = dialogs.get(dialogsSaved);
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        // Only explicit intents work here: the class is loaded from the component name, and
        // asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        save(activity.getWindow().getDecorView(), type.getSimpleName());
        return activity;
    }

    private Intent followPermissionsAndNext(Application app, Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            // Granting in the shadow application first makes checkSelfPermission agree with the
            // result delivered next.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            idle();
        }
        Intent next;
        // Skips started intents without a component, such as implicit ones, and returns the first
        // explicit one, or null.
        do {
            next = shadow.getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // shot counts up across all saves, so file names sort in capture order, e.g. 01-... then
        // 02-....
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Log.i("AppStart", "screen saved: " + file);
    }
}
