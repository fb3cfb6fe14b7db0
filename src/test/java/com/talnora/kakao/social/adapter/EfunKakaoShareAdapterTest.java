/*
 * Opens the Kakao share dialog through EfunManager.efunShare after a Kakao login and shares once
 * to a friend row and once to a group-chat row. Rows are told apart by position. A friend that can
 * take messages is found by the drawable on its share button, read with the background helper.
 * Each share goes through a confirm alert and a one-button result dialog, after which the button
 * must switch to its unavailable drawable.
 */
package com.talnora.kakao.social.adapter;

import static com.talnora.kakao.social.KakaoTestSession.background;
import static com.talnora.kakao.social.KakaoTestSession.dialog;
import static com.talnora.kakao.social.KakaoTestSession.login;
import static com.talnora.kakao.social.KakaoTestSession.rows;
import static com.talnora.kakao.social.KakaoTestSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelor.kr.bomb.google.R;
import com.talnora.kakao.social.view.EfunKakaoAlertOneBtnView;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.talnora.kakao.social.view.EfunKakaoShareView;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.Constant;
import com.teltarix.KGIdpProfile.KGIdpCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Kakao share list: friends then group chats, a game message and a group message. */
@RunWith(RobolectricTestRunner.class)
public class EfunKakaoShareAdapterTest {

    @Test
    public void shareToAFriendAndToAGroup() throws Exception {
        Activity activity = login(KGIdpCode.Kakao);
        EfunManager.init().efunShare(activity, Constant.ShareType.KAKAO, null, null, null);
        final View list = dialog(EfunKakaoShareView.class).findViewById(R.id.kakao_share_list);
        // Five rows are expected in all, so the test waits for that count before reading any
        // button.
        waitFor(() -> rows(list).getChildCount() == 5);
        ViewGroup rows = rows(list);
        // Rows 0-2 are friends (the first that takes messages is used), 3-4 group chats.
        int friend = 0;
        // The comparison is on drawable resource ids as returned by background, so a friend whose
        // button shows any other drawable is passed over.
        while (background(rows.getChildAt(friend).findViewById(R.id.share_item_btn)) != R.drawable.kakao_button_share) {
            friend++;
        }
        // Index 4 is the last row and so a group chat, so the same confirm-and-result sequence is
        // checked for both kinds of target.
        for (int row : new int[]{friend, 4}) {
            final View button = rows.getChildAt(row).findViewById(R.id.share_item_btn);
            button.performClick();
            dialog(EfunKakaoAlertView.class).findViewById(R.id.kakao_alert_ok).performClick();
            EfunKakaoAlertOneBtnView done = dialog(EfunKakaoAlertOneBtnView.class);
            assertEquals("공유했습니다.", ((TextView) done.findViewById(R.id.kakao_alert_ontbtn_content)).getText().toString());
            done.findViewById(R.id.kakao_alert_onebtn_ok).performClick();
            // Once the result dialog is dismissed the button must change to the unavailable
            // drawable, marking that row as already shared to.
            waitFor(() -> background(button) == R.drawable.kakao_button_share_unable);
        }
    }
}
