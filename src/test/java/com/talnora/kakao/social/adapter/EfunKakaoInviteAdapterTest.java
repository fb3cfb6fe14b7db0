/*
 * Drives the Kakao invite flow through EfunPlatform.efunKakaoInvite, using KakaoTestSession's
 * static helpers to log in, find the open dialog and wait for asynchronous work. A guest login
 * must end at an alert dialog. A Kakao login opens the share dialog with its friend rows. The test
 * clicks invite buttons row by row until one row gives the invite confirmation, confirms it, then
 * reads the invite count back from the server with InviteFindAllGiftsAndfriendsCmd under the same
 * event id.
 */
package com.talnora.kakao.social.adapter;

import static com.talnora.kakao.social.KakaoTestSession.dialog;
import static com.talnora.kakao.social.KakaoTestSession.login;
import static com.talnora.kakao.social.KakaoTestSession.run;
import static com.talnora.kakao.social.KakaoTestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelor.kr.bomb.google.R;
import com.talnora.kakao.social.task.cmd.InviteFindAllGiftsAndfriendsCmd;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.talnora.kakao.social.view.EfunKakaoShareView;
import com.talnora.os.entrance.EfunPlatform;
import com.teltarix.KGIdpProfile.KGIdpCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import epd.android.support.v7.widget.RecyclerView;

/** Invite: EfunPlatform.efunKakaoInvite to the invite list, the invite message and the invite record. */
@RunWith(RobolectricTestRunner.class)
public class EfunKakaoInviteAdapterTest {

    @Test
    public void guestGetsTheNoticeOnly() throws Exception {
        Activity activity = login(KGIdpCode.Guest);
        // The guest case passes once any AlertDialog has been shown; its content is not checked.
        EfunPlatform.getInstance().efunKakaoInvite(activity, "g1", "7", "S7", "r1", "Hero", "tag", null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void kakaoUserInvitesAFriendAndTheInviteIsRecorded() throws Exception {
        final Activity activity = login(KGIdpCode.Kakao);
        EfunPlatform.getInstance().efunKakaoInvite(activity, "i1", "7", "S7", "r1", "Hero", "tag", null);
        final RecyclerView list = (RecyclerView) dialog(EfunKakaoShareView.class).findViewById(R.id.kakao_share_list);
        // The friend rows are grandchildren of the list: its first child is a group whose own
        // children are the rows, and five must be present before any click.
        waitFor(() -> ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildCount() == 5);
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // Friends that refuse messages or use another OS answer with other dialogs; invite the first that takes it.
        String name = null;
        // The loop ends at the first row whose click opens an EfunKakaoAlertView carrying the
        // invite question, and name stays null until then; rows whose click opens any other dialog
        // are passed over.
        for (int i = 0; i < rows.getChildCount() && name == null; i++) {
            rows.getChildAt(i).findViewById(R.id.invite_item_btn).performClick();
            waitFor(() -> true);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof EfunKakaoAlertView
                    && ((TextView) shown.findViewById(R.id.kakao_alert_content)).getText().toString().contains("초대하시겠습니까")) {
                name = ((TextView) rows.getChildAt(i).findViewById(R.id.invite_item_name)).getText().toString();
            }
        }
        // Confirms the alert left open by the loop; the "invited" toast is the sign that the
        // invite call returned.
        dialog(EfunKakaoAlertView.class).findViewById(R.id.kakao_alert_ok).performClick();
        waitFor(() -> "invited".equals(ShadowToast.getTextOfLatestToast()));
        // The count is read under the same event id "i1" and the player's own UUID, so "1" shows
        // the confirmed invite was stored.
        JSONObject gifts = new JSONObject(run(new InviteFindAllGiftsAndfriendsCmd(activity, "i1",
                EfunKakaoHelper.getInviteActivityCode(activity), "7", "r1", EfunKakaoHelper.getCurrentPlayerUUID())));
        assertEquals("1", gifts.getString("invitedCount"));
        assertTrue(name, name.length() > 0);
    }
}
