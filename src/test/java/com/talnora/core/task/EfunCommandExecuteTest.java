/*
 * Runs a command through EfunThirdPlatLoginOrRegCmd2Test.run, whose execute sleeps and then
 * throws. The test checks that the callback still gets the same command and that the progress
 * dialog carrying the command message is closed afterwards.
 */
package com.talnora.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EfunCommandExecuteTest {

    /** The message shows while the command runs; a command that throws still gets its callback. */
    @Test
    public void showsMessageAndCallsBackWhenExecuteThrows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EfunCommand command = new EfunCommand() {
            @Override
            public void execute() throws Exception {
                // The sleep keeps execute busy while the dialog is up.
                Thread.sleep(300);
                throw new IllegalStateException("broken");
            }
        };
        command.setCommandMsg("please wait");
        EfunCommand done = EfunThirdPlatLoginOrRegCmd2Test.run(activity, command);
        // The callback receives the very instance that was run, even though execute threw.
        assertEquals(command, done);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("please wait", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The message dialog has been dismissed once the callback arrives.
        assertFalse(dialog.isShowing());
    }
}
