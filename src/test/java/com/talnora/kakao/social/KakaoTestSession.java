package com.talnora.kakao.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Test aid: a game activity with a player logged in through the Kakao game SDK and the stand-ins. */
public final class KakaoTestSession {

    private KakaoTestSession() {
    }

    public static Activity login(KGIdpProfile.KGIdpCode idp) throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final KGResult<?>[] done = new KGResult<?>[1];
        KGResultCallback<Void> callback = new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                done[0] = result;
            }
        };
        KGSession.start(activity, callback);
        waitFor(() -> done[0] != null);
        done[0] = null;
        KGSessionForCustomUI.login(activity, idp, callback);
        waitFor(() -> done[0] != null && KGLocalPlayer.getCurrentPlayer() != null);
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the command as the screens do and returns its answer once the callback has it. */
    public static String run(EfunCommand command) throws Exception {
        final EfunCommand[] back = new EfunCommand[1];
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                back[0] = efunCommand;
            }
        });
        EfunCommandExecute.getInstance().asynExecute(RuntimeEnvironment.getApplication(), command);
        waitFor(() -> back[0] != null);
        return back[0].getResponse();
    }

    /** Waits for a dialog of the type to be the latest one shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }
}
