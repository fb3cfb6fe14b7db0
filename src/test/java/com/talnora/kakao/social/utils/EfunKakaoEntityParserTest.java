/*
 * Feeds hand-written JSON answers to the static parsers of EfunKakaoEntityParser and checks the
 * beans they return. The billboard test also sorts the parsed rows the way the leaderboard does,
 * showing that PresentFriendBean compares scores as numbers. The invite test covers the gift
 * parser, which gives a default bean for a null answer, and the write-friends parser, which gives
 * null.
 */
package com.talnora.kakao.social.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnora.kakao.social.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.kakao.social.task.bean.InviteWriteFbFriendsBean;
import com.talnora.kakao.social.task.bean.PresentFriendBean;
import com.talnora.kakao.social.task.bean.RankBillboardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The parsers of the social answers and the leaderboard order. */
@RunWith(RobolectricTestRunner.class)
public class EfunKakaoEntityParserTest {

    @Test
    public void billboardRowsOrderByScoreAsNumbers() {
        // An empty answer gives no bean at all.
        assertNull(EfunKakaoEntityParser.parseRankBillboardBean(""));
        RankBillboardBean board = EfunKakaoEntityParser.parseRankBillboardBean("{\"code\":\"1000\",\"message\":\"ok\",\"limit\":\"3\","
                + "\"allData\":[{\"fbid\":\"a\",\"score2\":\"9\"},{\"fbid\":\"b\",\"score2\":\"100\"},{\"fbid\":\"c\",\"score2\":\"\"},{\"fbid\":\"d\",\"score2\":\"42\"}]}");
        assertEquals("1000", board.getCode());
        // The answer has no awards field, and the bean reports its awards size as "0".
        assertEquals("0", board.getAwardsSize());
        ArrayList<PresentFriendBean> rows = board.getPresentFriendBeens();
        // As the leaderboard does it: natural order, then reversed, best first.
        Collections.sort(rows);
        // Worked example: the scores are a=9, b=100, c=empty, d=42. Compared as strings and
        // reversed they would come out adbc. Compared as numbers and reversed they come out b
        // (100), d (42), a (9), with the empty score c last.
        Collections.reverse(rows);
        StringBuilder order = new StringBuilder();
        for (PresentFriendBean row : rows) {
            order.append(row.getFbid());
        }
        assertEquals("bdac", order.toString());
    }

    @Test
    public void inviteAnswers() {
        InviteFindAllGiftsAndfriendsBean gifts = EfunKakaoEntityParser.parseGiftEntity("{\"code\":\"1000\",\"invitedCount\":\"2\","
                + "\"invitedFbids\":\"u1,u2\",\"cycleTimes\":7,\"gifts\":[{\"rewardCode\":\"G1\",\"rewardConCount\":\"1\",\"received\":\"F\"}]}");
        assertEquals("1000", gifts.getCode());
        assertEquals("u1,u2", gifts.getInvitedFbids());
        assertEquals("G1", gifts.getGiftBeans().get(0).getRewardCode());
        // No answer at all, as after a failed request, gives the default bean.
        assertEquals(0, EfunKakaoEntityParser.parseGiftEntity(null).getGiftBeans().size());
        // Unlike the gift parser, the write-friends parser gives null for a null answer.
        assertNull(EfunKakaoEntityParser.parseInviteWriteFbFriendsBean(null));
        InviteWriteFbFriendsBean written = EfunKakaoEntityParser.parseInviteWriteFbFriendsBean(
                "{\"code\":\"1003\",\"message\":\"already invited\",\"invitedCount\":\"2\",\"repeatFbids\":\"u2\"}");
        assertEquals("already invited", written.getMessage());
        // repeatFbids carries the ids the answer reports as already invited.
        assertEquals("u2", written.getRepeatFbids());
    }
}
