/*
 * Drives the community dialog opened by EfunManager.efunKakaoSocial through its leaderboard,
 * invite tab, help page and message setting in one Kakao session. An InviteWriteFbFriendsCmd first
 * records one invited friend so the invite tab has a gift to receive. Each step clicks a button,
 * waits with KakaoTestSession.waitFor for the dialog or drawable that follows, and reads state
 * back from button backgrounds. The leaderboard part also rebinds a view holder by hand and checks
 * the server's billboard answer afterwards.
 */
package com.talnora.kakao.social.view;

import static com.talnora.kakao.social.KakaoTestSession.background;
import static com.talnora.kakao.social.KakaoTestSession.dialog;
import static com.talnora.kakao.social.KakaoTestSession.latest;
import static com.talnora.kakao.social.KakaoTestSession.login;
import static com.talnora.kakao.social.KakaoTestSession.rows;
import static com.talnora.kakao.social.KakaoTestSession.run;
import static com.talnora.kakao.social.KakaoTestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelor.kr.bomb.google.R;
import com.talnora.kakao.social.task.cmd.InviteWriteFbFriendsCmd;
import com.talnora.kakao.social.task.cmd.RankBillboardCmd;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.krui.inter.EfunManager;
import com.teltarix.KGIdpProfile.KGIdpCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import epd.android.support.v7.widget.RecyclerView;

/** The community dialog: leaderboard presents, invite gifts, the message and help buttons. */
@RunWith(RobolectricTestRunner.class)
public class EfunKakaoSocialMainViewTest {

    @Test
    public void leaderboardInviteTabAndButtons() throws Exception {
        final Activity activity = login(KGIdpCode.Kakao);
        // The player's UUID is the inviter id of the invite written below.
        String me = EfunKakaoHelper.getCurrentPlayerUUID();
        // One friend invited earlier, so the first invite gift can be received.
        run(new InviteWriteFbFriendsCmd(activity, "s1", EfunKakaoHelper.getInviteActivityCode(activity), "7", "r1", me, "uuid-x"));
        // "420" is the score passed in; the score label must end with the server code and this
        // score joined by a dot, "S7.420".
        EfunManager.init().efunKakaoSocial(activity, "s1", "7", "S7", "r1", "Hero", "420");
        final EfunKakaoSocialMainView main = dialog(EfunKakaoSocialMainView.class);

        // Leaderboard: me and the three friends who play, best first; my row carries my score.
        final View board = main.findViewById(R.id.kakao_leaderboard_list);
        waitFor(() -> rows(board).getChildCount() == 4);
        assertTrue(((TextView) main.findViewById(R.id.kakao_leaderboard_score)).getText().toString().endsWith("S7.420"));
        ViewGroup rows = rows(board);
        // The first row whose send button is visible is a friend: if row 0 hides it, row 0 is my
        // own row and row 1 is used.
        final View send = rows.getChildAt(rows.getChildAt(0).findViewById(R.id.kakao_leaderboard_item_send).getVisibility() == View.VISIBLE ? 0 : 1)
                .findViewById(R.id.kakao_leaderboard_item_send);
        send.performClick();
        // The click opens either a confirm alert or a one-button alert, so the test waits for any
        // dialog other than the main view and clicks the OK button that dialog type has.
        waitFor(() -> main != latest());
        latest().findViewById(
                latest() instanceof EfunKakaoAlertView ? R.id.kakao_alert_ok : R.id.kakao_alert_onebtn_ok).performClick();
        // The unavailable send drawable marks the present as sent.
        waitFor(() -> background(send) == R.drawable.kakao_button_gifts_send_unable);
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View receive = rows.getChildAt(i).findViewById(R.id.kakao_leaderboard_item_receive);
            // Only receive buttons that are shown and still carry the active drawable are clicked,
            // and each must switch to the unavailable drawable before the next one.
            if (receive.getVisibility() == View.VISIBLE && background(receive) == R.drawable.kakao_button_gifts_receive) {
                receive.performClick();
                waitFor(() -> background(receive) == R.drawable.kakao_button_gifts_receive_unable);
            }
        }
        // Receiving binds the rows again: the sent present stays sent.
        assertEquals(R.drawable.kakao_button_gifts_send_unable, background(send));
        // A holder that showed my row, bound to a friend's row, shows that friend's buttons.
        RecyclerView.Adapter adapter = ((RecyclerView) board).getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder((ViewGroup) board, 0);
        // The holder is first bound to the row that hides its send button, then to row 2, a
        // friend. The send button must be visible again, so binding sets visibility afresh instead
        // of keeping it from the earlier row.
        adapter.onBindViewHolder(holder, send == rows.getChildAt(0).findViewById(R.id.kakao_leaderboard_item_send) ? 1 : 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.kakao_leaderboard_item_send).getVisibility());
        String board2 = run(new RankBillboardCmd(activity, "s1", EfunKakaoHelper.getRankActivityCode(activity)));
        // The billboard fetched afresh from the server must contain drawStatus 2 and
        // presenterStatus 1 after the clicks above.
        assertTrue(board2, board2.contains("\"drawStatus\":\"2\"") && board2.contains("\"presenterStatus\":\"1\""));

        // Invite tab: the invitable friends and the gift tiers; the first gift is received.
        main.findViewById(R.id.kakao_invite).performClick();
        final View gifts = main.findViewById(R.id.gift_list);
        // Both lists are awaited in one condition before any gift is clicked: three gift tiers and
        // five invitable friends.
        waitFor(() -> rows(gifts).getChildCount() == 3 && rows(main.findViewById(R.id.invite_list)).getChildCount() == 5);
        // The label counts one friend, the invite written before the dialog opened.
        assertEquals("초대한 친구: 1명", ((TextView) main.findViewById(R.id.kakao_invite_count)).getText().toString());
        final View gift = rows(gifts).getChildAt(0).findViewById(R.id.gift_receive);
        gift.performClick();
        // Losing clickability signals the receive finished; the unavailable drawable is checked
        // after it.
        waitFor(() -> !gift.isClickable());
        assertEquals(R.drawable.kakao_button_invite_gifts_receive_unable, background(gift));

        // My message setting and the help page.
        main.findViewById(R.id.kakao_main_help).performClick();
        // The help button opens an EfunKakaoAlertWebView dialog, which is closed before the
        // message button is tried.
        dialog(EfunKakaoAlertWebView.class).findViewById(R.id.alert_webview_close).performClick();
        final View message = main.findViewById(R.id.kakao_leaderboard_me_message);
        message.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The negative button of the message-setting AlertDialog leaves the button with the enable
        // drawable.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> background(message) == R.drawable.kakao_button_message_enable);
        // Allowed again, then the user backs out of the setting: the listener hears the failure.
        message.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button switches it to the unable drawable.
        waitFor(() -> background(message) == R.drawable.kakao_button_message_unable);
        message.performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Cancelling the AlertDialog without a button returns it to the enable drawable.
        waitFor(() -> background(message) == R.drawable.kakao_button_message_enable);
    }
}
