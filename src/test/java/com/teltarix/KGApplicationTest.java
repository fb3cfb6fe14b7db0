/*
 * Checks KGApplication's permission calls. checkPermission reports whether CAMERA is granted.
 * requestPermission starts a KGAuthActivity that asks for the permission and gives its result only
 * once onRequestPermissionsResult arrives. checkPermissions on a list reports false while any
 * entry is not granted. Results gather in one list and are awaited with KGSessionTest.waitFor.
 */
package com.teltarix;

import static com.teltarix.KGSessionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class KGApplicationTest {

    @Test
    public void checksGiveTheGrantedStateAndARequestWaitsForTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<KGResult<Boolean>> results = new CopyOnWriteArrayList<KGResult<Boolean>>();
        KGApplication.checkPermission(activity, Manifest.permission.CAMERA, results::add);
        waitFor(() -> results.size() == 1);
        assertFalse(results.get(0).getContent());

        KGApplication.requestPermission(activity, Manifest.permission.CAMERA, results::add);
        Intent[] started = new Intent[1];
        // The condition stores the started intent as it tests it, so the loop ends holding the
        // intent the request launched.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Robolectric only records the start, so the helper activity is built from that intent
        // here.
        KGAuthActivity helper = Robolectric.buildActivity(KGAuthActivity.class, started[0]).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(helper).getLastRequestedPermission().requestedPermissions[0]);
        // Sleeping and idling show that no result arrives before the permission answer; the count
        // stays at 1.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, results.size());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper.onRequestPermissionsResult(3001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).getContent());

        // CAMERA is granted by now but READ_PHONE_STATE is not, so the combined check gives false.
        KGApplication.checkPermissions(activity, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE), results::add);
        waitFor(() -> results.size() == 3);
        assertFalse(results.get(2).getContent());
    }
}
