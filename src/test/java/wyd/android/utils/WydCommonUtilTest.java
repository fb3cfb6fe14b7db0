/*
 * Checks what WydCommonUtil gives after init: the device id and old UDID, the package, version,
 * writable path and device text. It also checks that ASynBrowUrl opens a browser view from the
 * main thread.
 */
package wyd.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WydCommonUtilTest {

    @Test
    public void initGivesAStoredDeviceIdAndTheAppsInfo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WydCommonUtil.init(activity, activity);
        String id = WydCommonUtil.getUUID();
        // The id is the one UUIDS gives, cut to at most 40 characters.
        assertEquals(UUIDS.getUUID().substring(0, Math.min(40, UUIDS.getUUID().length())), id);
        assertEquals(id, WydCommonUtil.GetOldUDID());

        // A second init must read back the same id rather than make a new one.
        WydCommonUtil.init(activity, activity);
        assertEquals("the id is kept across starts", id, WydCommonUtil.getUUID());

        assertEquals(activity.getPackageName(), WydCommonUtil.getPackName());
        assertEquals("1.0", WydCommonUtil.getAppVersion());
        assertEquals(activity.getFilesDir().getPath(), WydCommonUtil.GetWriteablePath());
        // The device text has to end in &width= and &height=, each followed by digits.
        assertTrue(String.valueOf(WydCommonUtil.getDevice()).matches(".*&width=\\d+&height=\\d+"));
    }

    @Test
    public void browUrlOpensTheBrowserFromTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WydCommonUtil.init(activity, activity);
        WydCommonUtil.ASynBrowUrl("http://127.0.0.1:18080/page");
        // The view intent only shows up after the main looper runs its queued work, so the browser
        // is started from there and not from the calling thread.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/page", view.getDataString());
    }
}
