package com.tencent.android.tpush.service.c;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {
    @Test
    public void reportTypesSendTheirPendingMessages() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(a.PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("report1", "11,12").putString("report2", "21").commit();
        a manager = new a();
        // Type 3 must not touch report1, which still reads 11,12.
        new g(manager, context, 3).run();
        assertEquals("11,12", prefs.getString("report1", null));
        new g(manager, context, 1).run();
        // After sending, the entry is kept as an empty string, not removed, and report2 is
        // untouched.
        assertEquals("", prefs.getString("report1", null));
        assertEquals("21", prefs.getString("report2", null));
        new g(manager, context, 2).run();
        assertEquals("", prefs.getString("report2", null));
    }
}
