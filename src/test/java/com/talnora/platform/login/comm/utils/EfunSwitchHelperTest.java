/*
 * Checks EfunSwitchHelper.switchInitByTypeNames. One lookup with a comma-separated list of type
 * names gives a top-level code plus a bean for each named type, and a type not asked for yields no
 * bean. Answers arrive on the main looper and are kept per list of names, so a repeated lookup
 * gives the same object until cleanUnifySwitch drops the cache.
 */
package com.talnora.platform.login.comm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talnora.platform.login.comm.bean.SwitchParameters;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EfunSwitchHelperTest {

    /**
     * Polls up to 500 rounds of 20 ms (about 10 s) and returns null rather than failing if no
     * answer came.
     */
    private static SwitchParameters lookup(Activity activity, String typeNames) throws Exception {
        final SwitchParameters[] answer = new SwitchParameters[1];
        EfunSwitchHelper.switchInitByTypeNames(activity, typeNames, p -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answer[0] = p;
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer[0];
    }

    /** The lookups of EfunJiFenFragment and EfunManager, kept until cleanUnifySwitch. */
    @Test
    public void givesSettingsOfAskedTypesCachedUntilCleaned() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchParameters platform = lookup(activity, "service,cafe,social");
        assertEquals("1000", platform.getCode());
        assertEquals("1000", platform.getSwitchCafeBean().getCode());
        assertTrue(platform.getSwitchSocialBean().getUrl().contains("/social"));
        assertEquals("false", platform.getSwitchServiceBean().getArtificial());

        SwitchParameters cross = lookup(activity, "crossAppPlatform");
        assertTrue(new JSONObject(cross.getResponse()).getJSONObject("crossappplatform").getBoolean("isSetup"));
        // Only crossAppPlatform was asked for, so there is no cafe bean.
        assertEquals(null, cross.getSwitchCafeBean());

        // The same object shows this answer came from the cache.
        assertSame(cross, lookup(activity, "crossAppPlatform"));
        EfunSwitchHelper.cleanUnifySwitch(activity);
        assertNotSame(cross, lookup(activity, "crossAppPlatform"));
    }
}
