/*
 * Exercises the login flows under Robolectric. The tests cover KGSession.login's IDP popup with
 * its guest check and sign-in errors, linking a guest player to Kakao through KGSession.connect,
 * re-login on start and logout, and LoginUIManager's connect check. Each test runs only after a
 * successful KGSession.start in setUp, and every callback result lands in one shared list that the
 * tests count. The static helpers wait for conditions, new alert dialogs and the popup's IDP list
 * by idling the main looper between short sleeps. AccountSignIn.setFailure lets a test force a
 * sign-in error.
 */
package com.teltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.auth.AccountSignIn;
import com.teltarix.sdk.R;
import com.teltarix.ui.LoginUIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KGSessionTest {

    private Activity activity;
    /**
     * Shared by every callback in a test; setUp removes the start result, so each test begins
     * counting from an empty list.
     */
    private final List<KGResult<Void>> results = new CopyOnWriteArrayList<KGResult<Void>>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGSession.start(activity, results::add);
        waitFor(() -> results.size() == 1);
        assertTrue(results.remove(0).isSuccess());
    }

    @After
    public void tearDown() {
        // Puts the failure code back to 0 so a failure set in one test does not carry into the
        // next.
        AccountSignIn.setFailure(0);
    }

    /**
     * Checks the condition once before waiting, then idles the main looper and sleeps 10 ms for up
     * to 1000 rounds (about 10 s), and fails if the condition still does not hold;
     * KGApplicationTest uses it too.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /**
     * Waits for an alert other than previous, so an earlier alert is not taken for the new one;
     * null accepts any alert.
     */
    private static AlertDialog newAlert(AlertDialog previous) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits until the latest dialog is showing and holds the IDP list.
     */
    private ViewGroup popupList() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_idp_list) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_idp_list);
    }

    @Test
    public void loginPopupShowsEachIdpAndLogsInThroughTheChosenOne() throws Exception {
        KGSession.login(activity, results::add);
        ViewGroup list = popupList();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup lists four IDPs: entry 1 is Facebook, entry 3 is the guest entry, and entry 0
        // is the one that logs in as Kakao below.
        assertEquals(4, list.getChildCount());
        assertEquals("Log in with Facebook", ((TextView) list.getChildAt(1).findViewById(R.id.kakao_game_login_idp_item_name)).getText().toString());

        // Guest asks first; declining keeps the popup open with no result.
        list.getChildAt(3).performClick();
        AlertDialog guestCheck = newAlert(null);
        assertEquals(activity.getString(R.string.kakao_game_sdk_login_idp_guest_check_desc), shadowOf(guestCheck).getMessage().toString());
        guestCheck.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A forbidden sign-in shows the error dialog and keeps the popup open.
        AccountSignIn.setFailure(403);
        list.getChildAt(0).performClick();
        AlertDialog error = newAlert(guestCheck);
        assertEquals(activity.getString(R.string.zinny_sdk_error_msg_login_forbidden), shadowOf(error).getMessage().toString());
        assertTrue(popup.isShowing());
        assertTrue(results.isEmpty());

        // With the failure cleared, the same entry logs in, closes the popup and gives one
        // successful result.
        AccountSignIn.setFailure(0);
        list.getChildAt(0).performClick();
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0).isSuccess());
        assertFalse(popup.isShowing());
        assertTrue(KGSession.isLoggedIn());
        KGKakaoProfile profile = (KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile();
        assertEquals(KGIdpProfile.KGIdpCode.Kakao, profile.getIdpCode());
        assertEquals(profile.getUUID(), profile.get("uuid"));
    }

    @Test
    public void connectLinksTheGuestToKakaoAndCloseGives9001() throws Exception {
        // Logs in as a guest without the popup, so connect has a guest player to link.
        KGSessionForCustomUI.login(activity, KGIdpProfile.KGIdpCode.Guest, results::add);
        waitFor(() -> results.size() == 1);
        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
        assertEquals(KGIdpProfile.KGIdpCode.Guest, KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());

        KGSession.connect(activity, results::add);
        popupList();
        // For connect the popup shows its bottom area, whose close button ends the flow with code
        // 9001.
        View bottom = ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_close).performClick();
        waitFor(() -> results.size() == 2);
        assertEquals(9001, results.get(1).getCode());

        KGSession.connect(activity, results::add);
        ViewGroup list = popupList();
        // The second connect popup lists one IDP; choosing it keeps the player id and switches the
        // IDP to Kakao.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        waitFor(() -> results.size() == 3);
        assertTrue(results.get(2).isSuccess());
        assertEquals(playerId, KGLocalPlayer.getCurrentPlayer().getPlayerId());
        assertEquals(KGIdpProfile.KGIdpCode.Kakao, KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());

        // The next start logs the same player in again from the kept token; logout ends it.
        KGSession.start(activity, results::add);
        waitFor(() -> results.size() == 4);
        assertEquals(playerId, KGLocalPlayer.getCurrentPlayer().getPlayerId());
        KGSessionForCustomUI.logout(activity, results::add);
        waitFor(() -> results.size() == 5);
        assertFalse(KGSession.isLoggedIn());
    }

    @Test
    public void connectCheckAsksOnlyForGoogle() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // For Guest the check returns success directly on the test thread.
        assertTrue(LoginUIManager.showConnectCheckPopup(activity, KGIdpProfile.KGIdpCode.Guest).isSuccess());

        // For Google the answer comes only after an alert button is clicked, so the call runs on
        // the worker thread while this thread clicks; positive gives success and negative gives
        // code 9001.
        Future<KGResult<Void>> ok = worker.submit(() -> LoginUIManager.showConnectCheckPopup(activity, KGIdpProfile.KGIdpCode.Google));
        AlertDialog first = newAlert(null);
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(ok::isDone);
        assertTrue(ok.get().isSuccess());

        Future<KGResult<Void>> cancel = worker.submit(() -> LoginUIManager.showConnectCheckPopup(activity, KGIdpProfile.KGIdpCode.Google));
        newAlert(first).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(cancel::isDone);
        assertEquals(9001, cancel.get().getCode());
    }
}
