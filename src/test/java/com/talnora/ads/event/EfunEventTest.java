/*
 * Checks the event backlog: an event the host refuses is serialized as a List into
 * efunEventLog.dat in the external cache, and it travels with the next accepted upload, which
 * deletes the file. Storage is mounted and write permission granted so the file can be written,
 * and a saved login user id and sign make the second upload accepted.
 */
package com.talnora.ads.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.entrance.EfunPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import standin.StandInServer;

/** efunAdsOfEvent and EfunEvent.logEvent: AppsFlyer, the upload, and the backlog of events not sent. */
@RunWith(RobolectricTestRunner.class)
public class EfunEventTest {

    private static boolean waitForDelete(File file) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, and reports whether the file is gone.
        for (int i = 0; i < 250 && file.exists(); i++) {
            Thread.sleep(20);
        }
        return !file.exists();
    }

    /** The backlog once the upload task has written it. */
    private static List<?> readBacklog(File file) throws Exception {
        for (int i = 0; ; i++) {
            // The file may not exist yet or may be half written, so each IOException leads to a
            // retry; past 250 failures the last one is thrown.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (List<?>) in.readObject();
            } catch (IOException e) {
                if (i > 250) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void refusedEventStaysInBacklogAndGoesWithNextUpload() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File backlog = new File(activity.getExternalCacheDir(), "efunEventLog.dat");

        // no login yet: the host refuses the upload, the event is kept
        EfunEvent.logEvent(activity, "", "openGame");
        // The backlog holds exactly the one refused openGame event.
        assertEquals(1, readBacklog(backlog).size());

        // after login the next upload carries the kept event too, and the backlog goes
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_LOGIN_USER_ID", "4711");
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_LOGIN_SIGN", "s1gn");
        // With value "2" and event "upgradeRole", AppsFlyer logs "upgradeRole2".
        EfunPlatform.getInstance().efunAdsOfEvent(activity, "", "2", "upgradeRole");
        // Deletion of the file is the sign that the backlog was sent.
        assertTrue(waitForDelete(backlog));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("event upgradeRole2 ")));
    }
}
