package com.talnora.kakao.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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

    /**
     * Static helpers only; never instantiated.
     */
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
        // Reset so the wait below sees the login result and not the one from session start.
        done[0] = null;
        KGSessionForCustomUI.login(activity, idp, callback);
        // Waits for a current player as well as the result.
        waitFor(() -> done[0] != null && KGLocalPlayer.getCurrentPlayer() != null);
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s; missing it fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper clock by 20 ms so delayed posts become due; the sleep lets
            // background threads move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Runs work posted by the step that met the condition.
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
        // Runs with the application context, not an activity.
        EfunCommandExecute.getInstance().asynExecute(RuntimeEnvironment.getApplication(), command);
        waitFor(() -> back[0] != null);
        // Non-null after the wait; the command's response string.
        return back[0].getResponse();
    }

    /** The row views a list shows. */
    public static ViewGroup rows(View list) {
        // The list's first child holds a container whose children are the rows.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0);
    }

    /** The resource a view's background was made from. */
    public static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog of the type to be showing and returns the latest such one. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        // Keeps the last match in shown order, which is the latest such dialog.
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(shown) && shown.isShowing()) {
                    found[0] = shown;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }
}
