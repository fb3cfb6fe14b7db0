/*
 * Checks EgameSplash's permission gate. It asks for camera and external-storage write with request
 * code 1. When both are granted it starts HelloLua and finishes. When any is denied, or the answer
 * arrives with empty arrays, it finishes without starting anything. The back key is also checked
 * to be consumed.
 */
package com.privelix.sdkMethod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EgameSplashTest {

    private static final String[] ASKED = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionsStartTheGameAndClose() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before setup means the splash can go straight to the game without waiting for
        // an answer.
        shadowOf(app).grantPermissions(ASKED);
        EgameSplash splash = Robolectric.buildActivity(EgameSplash.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("org.cocos2dx.hellolua.HelloLua", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theUsersAnswerDecidesWhetherTheGameStarts() {
        ActivityController<EgameSplash> controller = Robolectric.buildActivity(EgameSplash.class).setup();
        EgameSplash splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
        // Until the answer comes, the only started intent has no component, so it is not the game.
        assertNull(shadowOf(splash).getNextStartedActivity().getComponent());

        splash.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        // One denial out of two is enough to close without starting the game.
        assertNull(shadowOf(splash).getNextStartedActivity());

        EgameSplash cancelled = Robolectric.buildActivity(EgameSplash.class).setup().get();
        // Drains the component-less intent from setup, so the next check sees only what the answer
        // starts.
        shadowOf(cancelled).getNextStartedActivity();
        // Empty arrays, as when the request is interrupted, also close the splash without starting
        // the game.
        cancelled.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        EgameSplash accepted = Robolectric.buildActivity(EgameSplash.class).setup().get();
        shadowOf(accepted).getNextStartedActivity();
        accepted.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(accepted.isFinishing());
        assertEquals("org.cocos2dx.hellolua.HelloLua", shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyIsSwallowed() {
        EgameSplash splash = Robolectric.buildActivity(EgameSplash.class).setup().get();
        // Returning true consumes the event, so back does not close the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }
}
