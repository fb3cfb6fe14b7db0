package com.testin.agent.crash;

import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private static final List<Throwable> chained = new ArrayList<>();
    private d handler;
    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Set before the handler is obtained; the test expects the crash to reach this handler
        // after it is reported.
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> chained.add(ex));
        handler = d.a(RuntimeEnvironment.getApplication());
        context = handler.context;
        h.b = context;
        // These are static fields, so each test sets them again.
        h.a = new h.Config();
        handler.reportFinished = false;
        context.getSharedPreferences(com.testin.agent.b.c.PREFS, 0).edit().clear().commit();
    }

    /**
     * The stored reports are a JSON array under KEY, and an absent key reads as an empty array.
     */
    private JSONArray stored() throws Exception {
        return new JSONArray(context.getSharedPreferences(com.testin.agent.b.c.PREFS, 0).getString(com.testin.agent.b.c.KEY, "[]"));
    }

    @Test
    public void uncaughtExceptionIsReportedWithTheCachedItemThenChained() throws Exception {
        // Caches one item whose stack is old stack.
        com.testin.agent.e.a.a(context, com.testin.agent.e.a.a(context, 0, 10, "", "old stack", ""));
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(0, stored().length());
        assertTrue(chained.contains(crash));
    }

    @Test
    public void manualReportsRefusedOrHeldBackAreStored() throws Exception {
        // The server refuses a report without a stack: it is kept on the device beside the cached
        // item that went with it.
        com.testin.agent.e.a.a(context, com.testin.agent.e.a.a(context, 0, 10, "", "old stack", ""));
        handler.a(0, "", "note");
        // The new report sits at index 0 and the cached one after it.
        assertEquals(2, stored().length());
        assertEquals("note", stored().getJSONObject(0).getString("extra"));
        assertEquals("old stack", stored().getJSONObject(1).getString("stack"));
        // Wi-Fi only, on a mobile network: stored without sending; the earlier items stay too.
        h.a.reportOnlyWifi = true;
        // reportFinished is reset before each manual report, as in setUp.
        handler.reportFinished = false;
        handler.a(0, "stack 2", "");
        assertEquals(3, stored().length());
        // Upload mode 1 stores only.
        h.a = new h.Config();
        h.a.uploadMode = 1;
        handler.reportFinished = false;
        handler.a(0, "stack 3", "");
        // Index 3 is the fourth entry, so the three stored earlier are all kept.
        assertEquals("stack 3", stored().getJSONObject(3).getString("stack"));
    }
}
