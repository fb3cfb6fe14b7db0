/*
 * Covers EfunDynamicUrl's fetch of its settings json. Before any fetch, getUrlBean is null and
 * getDynamicUrl returns its fallback. A failing preferred host is followed by a read from the
 * spare one, and a fetch is made at most once while the static fetched flag is set. Without a
 * fetch, the settings kept on the device are used. setUp clears the static settings and fetched
 * fields so each test starts unfetched.
 */
package com.talnora.core.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** EfunDynamicUrl as EfunPlatform starts it and the commands read it. */
@RunWith(RobolectricTestRunner.class)
public class EfunDynamicUrlTest {

    /**
     * Port 1 on loopback, where the connection fails.
     */
    private static final String DOWN = "http://127.0.0.1:1/dynamic/";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ReflectionHelpers.setStaticField(EfunDynamicUrl.class, "settings", null);
        ReflectionHelpers.setStaticField(EfunDynamicUrl.class, "fetched", false);
    }

    /**
     * Returns the command handed to the callback, polling the main looper up to 500 times at 20
     * ms, about 10 s; it returns null if none arrives.
     */
    private EfunCommand init(Activity activity, String preUrl, String spaUrl) throws Exception {
        final EfunCommand[] done = new EfunCommand[1];
        String gameCode = EfunResourceUtil.findStringByName(activity, "efunGameCode");
        EfunDynamicUrl.initDynamicUrl(activity, gameCode, preUrl, spaUrl, c -> done[0] = c);
        for (int i = 0; i < 500 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done[0];
    }

    @Test
    public void fetchedOnceFromSpareWhenPreferredFailsThenCached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(EfunDynamicUrl.getUrlBean(activity));
        assertEquals("fallback", EfunDynamicUrl.getDynamicUrl(activity, "efunLogPreferredUrl", "fallback"));

        String spare = EfunResourceUtil.findStringByName(activity, "efunDynamicSpaUrl");
        EfunCommand first = init(activity, DOWN, spare);
        // The preferred host failed, so the request went to the spare URL plus the bombkr.json
        // file name.
        assertEquals(spare + "bombkr.json", first.getRequestCompleteUrl());
        JSONObject settings = new JSONObject(first.getResponse());
        assertEquals(settings.getString("efunLoginPreferredUrl"), EfunDynamicUrl.getUrlBean(activity).getEfunLoginPreferredUrl());
        assertEquals(settings.getString("efunLogSpareUrl"), EfunDynamicUrl.getDynamicUrl(activity, "efunLogSpareUrl"));

        // Fetched once: a second start does not ask again (both hosts down) and keeps the settings.
        EfunCommand second = init(activity, DOWN, DOWN);
        assertEquals(first.getResponse(), second.getResponse());
        // No request was made, so the complete URL is null while the response is the cached one.
        assertNull(second.getRequestCompleteUrl());

        // A new run whose fetch fails falls back to the settings kept on the device.
        ReflectionHelpers.setStaticField(EfunDynamicUrl.class, "settings", null);
        ReflectionHelpers.setStaticField(EfunDynamicUrl.class, "fetched", false);
        // Resetting both fields acts like a fresh process; with both hosts down, the values come
        // from the device's stored copy.
        init(activity, DOWN, DOWN);
        assertEquals(settings.getString("efunPaySpareUrl"), EfunDynamicUrl.getUrlBean(activity).getEfunPaySpareUrl());
    }
}
