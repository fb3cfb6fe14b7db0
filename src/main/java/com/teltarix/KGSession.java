/*
 * Each public operation wraps its work in a Job and hands it to execute. execute runs the Job on
 * an AsyncTask through AsyncTaskManager and delivers the result from onPostExecute. start first
 * sets up the Kakao session and the shop, then checks the stored login. login offers every code of
 * KGIdpCode, while connect offers only Kakao. isLoggedIn makes no request; it only reads
 * KGLocalPlayer.
 */
package com.teltarix;

import android.app.Activity;
import android.os.AsyncTask;

import com.kakao.auth.Session;
import com.nzincorp.zinny.common.AsyncTaskManager;
import com.teltarix.core.AuthImpl;
import com.teltarix.ui.LoginUIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Kakao game session: start (SDK init and auto-login), resume (re-authorization), pause, login
 * through the IdP popup and connect of the player to Kakao. Each result reaches the callback on
 * the UI thread.
 */
public class KGSession {

    /** One blocking step of the session, run on a task. */
    interface Job {
        KGResult<Void> run();
    }

    private KGSession() {
    }

    public static void start(final Activity activity, KGResultCallback<Void> callback) {
        // These run on the caller's thread before the task is queued, so both are set up by the
        // time checkImpl runs.
        Session.initialize(activity);
        KGTeltaRixShop.initialize();
        execute(new Job() {
            @Override
            public KGResult<Void> run() {
                KGResult<Void> result = AuthImpl.checkImpl(activity);
                // A token the platform no longer takes only means nobody is logged in.
                return result.getCode() == 401 ? KGResult.<Void>getSuccessResult() : result;
            }
        }, callback);
    }

    public static void resume(final Activity activity, KGResultCallback<Void> callback) {
        execute(new Job() {
            @Override
            public KGResult<Void> run() {
                // Unlike start, a 401 from the check here reaches the callback unchanged.
                return AuthImpl.checkImpl(activity);
            }
        }, callback);
    }

    public static void pause(Activity activity, KGResultCallback<Void> callback) {
        execute(new Job() {
            @Override
            public KGResult<Void> run() {
                // There is no work to do, but the callback still arrives asynchronously through
                // onPostExecute, like every other result.
                return KGResult.getSuccessResult();
            }
        }, callback);
    }

    public static void login(final Activity activity, KGResultCallback<Void> callback) {
        execute(new Job() {
            @Override
            public KGResult<Void> run() {
                List<String> idpCodes = new ArrayList<String>();
                // Codes follow the enum order: Kakao, Facebook, Google, then Guest.
                for (KGIdpProfile.KGIdpCode idpCode : KGIdpProfile.KGIdpCode.values()) {
                    idpCodes.add(idpCode.getCode());
                }
                return LoginUIManager.showLoginPopup(activity, idpCodes, LoginUIManager.RequestType.LOGIN);
            }
        }, callback);
    }

    public static void connect(final Activity activity, KGResultCallback<Void> callback) {
        execute(new Job() {
            @Override
            public KGResult<Void> run() {
                return LoginUIManager.showLoginPopup(activity, Collections.singletonList(KGIdpProfile.KGIdpCode.Kakao.getCode()),
                        LoginUIManager.RequestType.CONNECT);
            }
        }, callback);
    }

    public static boolean isLoggedIn() {
        return KGLocalPlayer.getCurrentPlayer() != null;
    }

    /**
     * Package-private so KGSessionForCustomUI shares the same task path. With a null callback the
     * job still runs and its result is dropped.
     */
    static void execute(final Job job, final KGResultCallback<Void> callback) {
        AsyncTask<Object, Integer, KGResult<Void>> task = new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected KGResult<Void> doInBackground(Object... objects) {
                return job.run();
            }

            @Override
            protected void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(task);
    }
}
