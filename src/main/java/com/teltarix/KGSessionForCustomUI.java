/*
 * Both methods run their AuthImpl call as a KGSession.Job through KGSession.execute, so their
 * results arrive the same way as the session's own.
 */
package com.teltarix;

import android.app.Activity;

import com.teltarix.core.AuthImpl;

/**
 * Login with an IdP the game chose, and logout, without the SDK's popup.
 */
public class KGSessionForCustomUI {

    private KGSessionForCustomUI() {
    }

    public static void login(final Activity activity, final KGIdpProfile.KGIdpCode idpCode, KGResultCallback<Void> callback) {
        KGSession.execute(new KGSession.Job() {
            @Override
            public KGResult<Void> run() {
                // idpCode is read on the background thread, so a null one throws there instead of
                // at the call.
                return AuthImpl.loginImpl(activity, idpCode.getCode());
            }
        }, callback);
    }

    public static void logout(final Activity activity, KGResultCallback<Void> callback) {
        KGSession.execute(new KGSession.Job() {
            @Override
            public KGResult<Void> run() {
                return AuthImpl.logoutImpl(activity);
            }
        }, callback);
    }
}
