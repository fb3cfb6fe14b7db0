/*
 * Checks that BitmapLoader decodes images bundled under its resource paths at the asked size, and
 * that a registered receiver gets only the pluslock actions in its filter.
 */
package com.igaworks.adpopcorn.pluslock.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsBundledImagesOnceWithTheirDecodeOptions() {
        Bitmap lock = BitmapLoader.loadBitmap(context, BitmapLoader.ResourcePaths.lockIcon, 24, 24, false);
        assertEquals(24, lock.getWidth());
        assertEquals(Bitmap.Config.RGB_565, lock.getConfig());
        // assertSame shows that a second load with the same path and size returns the cached
        // Bitmap instead of decoding again.
        assertSame(lock, BitmapLoader.loadBitmap(context, BitmapLoader.ResourcePaths.lockIcon, 24, 24, false));
        assertNotNull(BitmapLoader.loadBitmap(context, BitmapLoader.ResourcePaths.videoBackgroundImage, 36, 64, false));
        // A resource path with no file behind it yields null rather than an exception.
        assertNull(BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/none.png", 1, 1, false));
    }

    @Test
    public void actionsReachTheirReceivers() {
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(PluslockIntentActions.registerAction);
        filter.addAction(PluslockIntentActions.getContentsAction);
        // The filter holds only the register and get-contents actions, so the stop broadcast sent
        // between them must not be recorded.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        context.sendBroadcast(new Intent(PluslockIntentActions.registerAction));
        context.sendBroadcast(new Intent(PluslockIntentActions.stopPluslockAction));
        context.sendBroadcast(new Intent(PluslockIntentActions.getContentsAction));
        // Broadcasts are delivered on the main looper, so got stays empty until it is idled. It
        // then holds the actions in send order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PluslockIntentActions.registerAction, PluslockIntentActions.getContentsAction), got);
    }
}
