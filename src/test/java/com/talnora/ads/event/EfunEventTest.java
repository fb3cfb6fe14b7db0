package com.talnora.ads.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.talnora.core.db.EfunDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import standin.StandInServer;

/** EfunEvent.logEvent: upload to userEvent/upload.shtml, with the backlog of events not sent. */
@RunWith(RobolectricTestRunner.class)
public class EfunEventTest {

    private static boolean waitFor(File file, boolean exists) throws InterruptedException {
        for (int i = 0; i < 250 && file.exists() != exists; i++) {
            Thread.sleep(20);
        }
        return file.exists() == exists;
    }

    @Test
    public void refusedEventStaysInBacklogAndGoesWithNextUpload() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File backlog = new File(app.getExternalCacheDir(), "efunEventLog.dat");

        // no login yet: the host refuses the upload, the event is kept
        EfunEvent.logEvent(app, "", "openGame", "1");
        assertTrue(waitFor(backlog, true));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(backlog))) {
            assertEquals(1, ((List<?>) in.readObject()).size());
        }

        // after login the next upload carries the kept event too, and the backlog goes
        EfunDatabase.saveSimpleInfo(app, "Efun.db", "EFUN_LOGIN_USER_ID", "4711");
        EfunDatabase.saveSimpleInfo(app, "Efun.db", "EFUN_LOGIN_SIGN", "s1gn");
        EfunEvent.logEvent(app, "", "upgradeRole", "2");
        assertTrue(waitFor(backlog, false));
        assertFalse(backlog.exists());
    }
}
