/*
 * Crash handler that turns a crash into a report item on a worker thread and posts it to
 * /cpi/crash, together with one cached earlier report. When com.testin.agent.e.c.a(context) is
 * false, or isReportOnlyWifi is set while e.g.h() is false, the item goes to e.a.a instead. The
 * same happens on an empty reply, a non-zero "en" code or an exception. The reportFinished flag is
 * shared with the worker threads. The synchronous a() waits for a worker to set it, and
 * uncaughtException uses it to decide whether to report or kill the process.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {
    public static TestinUncaughtExceptionHandler crashListener = null;
    /**
     * Built once by a(Context); later calls return the same instance and ignore their context.
     */
    private static d instance = null;
    Context context;
    volatile boolean reportFinished = false;
    boolean f = false;
    /**
     * Captured when the singleton is built. uncaughtException hands crashes on to it unless
     * crashListener is set.
     */
    private Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    private d(Context context) {
        this.context = context;
    }

    public static d a(Context context) {
        if (instance == null) {
            instance = new d(context);
        }
        return instance;
    }

    static void sendReport(d handler, com.testin.agent.b.a reportItem) {
        handler.a(reportItem);
    }

    /**
     * The new item goes first, and a cached item, if any, is appended second. For example, one
     * crash plus one cached item posts a two-element array.
     */
    private void a(com.testin.agent.b.a reportItem) {
        com.testin.agent.c.m postItem = new com.testin.agent.c.m();
        com.testin.agent.b.c tryCache = new com.testin.agent.b.c(this.context);
        com.testin.agent.c.m cachedItem = tryCache.b();
        if (!com.testin.agent.e.c.a(this.context) || (!com.testin.agent.e.g.h() && h.a.isReportOnlyWifi())) {
            com.testin.agent.e.a.a(this.context, reportItem);
            this.reportFinished = true;
            return;
        }
        // Type 10 posts as "submit" and type 11 as "exception"; any other value gives postItem no
        // action or payload.
        switch (reportItem.c()) {
            case 10:
                postItem.a("submit");
                postItem.b(com.testin.agent.e.a.a(reportItem));
                break;
            case 11:
                postItem.a("exception");
                postItem.b(com.testin.agent.e.a.b(reportItem));
                break;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(postItem.a());
        if (cachedItem != null) {
            jsonArray.put(cachedItem.a());
        }
        try {
            com.testin.agent.e.g.a((Long) null);
            int timeoutMs = com.testin.agent.e.d.j(this.context);
            String responseString = k.a(com.testin.agent.e.c.a("/cpi/crash"), jsonArray.toString(), "submore", timeoutMs);
            if (TextUtils.isEmpty(responseString)) {
                com.testin.agent.e.a.a(this.context, reportItem);
            } else {
                JSONObject rspObject = new JSONObject(responseString);
                int returnCode = rspObject.getInt("en");
                // A reply code of 0 calls a(-1) on the cache. Any other code hands the new item to
                // e.a.a and calls b(-1) on the cache instead.
                switch (returnCode) {
                    case 0:
                        if (cachedItem != null) {
                            tryCache.a(-1);
                        }
                        break;
                    default:
                        com.testin.agent.e.a.a(this.context, reportItem);
                        if (cachedItem != null) {
                            tryCache.b(-1);
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            com.testin.agent.e.a.a(this.context, reportItem);
            a(ex);
        } finally {
            // Set in finally so the waiting loop in the synchronous a() ends on every path here,
            // including failures.
            this.reportFinished = true;
        }
    }

    /**
     * Sends an internal exception's trace under the "sdkcatch" tag with a 30000 ms timeout. Any
     * failure while doing so is swallowed so reporting cannot raise again.
     */
    public static void a(Exception ex) {
        try {
            if (com.testin.agent.e.g.h() || !h.a.isReportOnlyWifi()) {
                JSONObject jobj = new JSONObject();
                jobj.put("et", com.testin.agent.e.g.a(ex));
                String logString = jobj.toString();
                if (com.testin.agent.e.c.a(h.b)) {
                    k.a(com.testin.agent.e.c.a("/cpi/crash"), logString, "sdkcatch", 30000);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null context is reported as an internal exception, and no crash report is made.
     */
    public void a(int reportType, String stack, String extra) {
        if (this.context == null) {
            a(new Exception("mContext is null"));
            return;
        }
        com.testin.agent.e.g.a((Long) null);
        new e(this, reportType, stack, extra).start();
        // block until the report thread has finished
        while (!this.reportFinished) {
            try {
                Thread.sleep(1L);
            } catch (Exception ex) {
                a(ex);
            }
        }
    }

    /**
     * Asynchronous variant: it starts thread f and returns at once. It is skipped when context is
     * null or f is set.
     */
    public void b(int reportType, String stack, String extra) {
        if (this.context == null || this.f) {
            return;
        }
        com.testin.agent.e.g.a((Long) null);
        new f(this, reportType, stack, extra).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If a report has already finished, the process is killed at once. Otherwise the crash is
        // first reported synchronously.
        if (this.reportFinished) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            a(0, com.testin.agent.e.g.a(ex), "");
        }
        // With a listener set, it waits two seconds, notifies the listener and returns without
        // calling the previous handler.
        if (crashListener != null) {
            try {
                Thread.sleep(2000L);
            } catch (Exception ex2) {
                a(ex2);
            }
            crashListener.testinUncaughtException();
            return;
        }
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, ex);
        }
    }
}
