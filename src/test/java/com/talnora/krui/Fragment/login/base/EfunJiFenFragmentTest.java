/*
 * Opens the points screen, EfunJiFenActivity, from a plain game activity and reads its state by
 * collecting the text of every TextView under the fragment container. One test logs in an Efun
 * member through EfunThirdPlatLoginOrRegCmd2, checks the entry buttons and the service page one of
 * them opens, claims the daily points and logs out through the listener held by
 * EfunRestarGameCallback. The other starts as a Kakao guest with the terms unread and goes through
 * the terms page to a Kakao binding. Views without resource names are reached by fixed numeric
 * ids, and waits use EfunManagerTest.await.
 */
package com.talnora.krui.Fragment.login.base;

import static com.talnora.krui.inter.EfunManagerTest.await;
import static com.talnora.krui.inter.EfunManagerTest.click;
import static com.talnora.krui.inter.EfunManagerTest.login;
import static com.talnora.krui.inter.EfunManagerTest.pickIdp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelor.kr.bomb.google.R;
import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.Fragment.EfunJiFenActivity;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.inter.EfunManagerTest;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunImageViewNotification;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2Test;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGLocalPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EfunJiFenFragmentTest {

    /**
     * A bare activity used as the context for logins and as the caller in the points screen's
     * intent.
     */
    private Activity game;
    /**
     * The points screen itself, rebuilt by each call to open.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the points screen as the game does, with an extra the web entries pass on. */
    private void open() {
        // The intent carries userId "u1", which the service entry later passes on to the page it
        // opens.
        host = Robolectric.buildActivity(EfunJiFenActivity.class,
                new Intent(game, EfunJiFenActivity.class).putExtra("userId", "u1")).setup().get();
    }

    /**
     * Depth-first, parent before children, so views come back in layout order; the list passed in
     * is filled and returned, so callers hand in a fresh one.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Joining every text with '|' lets a test match neighbouring values, such as a name followed
     * by a points figure, as one substring.
     */
    private String texts() {
        StringBuilder all = new StringBuilder();
        for (TextView text : find(host.findViewById(R.id.fragmentid), TextView.class, new ArrayList<TextView>())) {
            all.append(text.getText()).append('|');
        }
        return all.toString();
    }

    @Test
    public void efunMemberClaimsRewardAndLogsOut() throws Exception {
        // Logs in as member-1 over the "efun" platform before the screen opens, so the screen
        // shows that account.
        EfunThirdPlatLoginOrRegCmd2 efun = new EfunThirdPlatLoginOrRegCmd2(game, "member-1", "", "", "android", "efun", "");
        efun.setCommandMsg("");
        EfunThirdPlatLoginOrRegCmd2Test.run(game, efun);
        final List<String> loggedOut = new ArrayList<>();
        // Records the afterLogout call that the close button on the screen is expected to trigger.
        EfunRestarGameCallback.getInstands().setRestarGame(new EfunLogoutListener() {
            @Override
            public void afterLogout() {
                loggedOut.add("out");
            }
        });
        open();
        // The daily claim text appears once the screen has loaded the account, and the points next
        // to the name are 0 before the claim.
        await(() -> texts().contains("금일100점수령가능"));
        assertTrue(texts(), texts().contains("member-1|0|"));
        List<EfunImageViewNotification> entries = find(host.findViewById(R.id.fragmentid), EfunImageViewNotification.class,
                new ArrayList<EfunImageViewNotification>());
        // The second entry's first child must turn visible before the visibility of all entries is
        // checked.
        await(() -> ((ViewGroup) entries.get(1)).getChildAt(0).getVisibility() == View.VISIBLE);
        for (EfunImageViewNotification entry : entries) {
            assertEquals(View.VISIBLE, entry.getVisibility());
        }
        entries.get(2).performClick();
        // The third entry starts a web activity whose intent keeps the userId extra and points at
        // the service switch page.
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals("u1", service.getStringExtra("userId"));
        assertTrue(service.getStringExtra("url").startsWith("http://127.0.0.1:18080/switch/page/service"));
        // The page opens without a role name among the extras.
        String page = shadowOf(EfunManagerTest.findWebView(Robolectric.buildActivity(EfunWebViewActivity.class, service)
                .setup().get())).getLastLoadedUrl();
        // The role name parameter is present but empty, since the screen passes none among its
        // extras.
        assertTrue(page, page.contains("&uid=u1&") && page.contains("&roleName=&"));

        // The view with id 2000 claims the points: the text moves to the next day's claim, a
        // success toast shows and 100 points appear.
        host.findViewById(2000).performClick();
        await(() -> texts().contains("내일100점수령가능"));
        assertEquals(host.getString(R.string.efun_jifen_success_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(), texts().contains("|100|"));

        // The view with id 1999 closes the screen and calls the restart listener exactly once.
        host.findViewById(1999).performClick();
        assertTrue(host.isFinishing());
        assertEquals(1, loggedOut.size());
    }

    @Test
    public void guestBindsToKakaoThroughTheTerms() throws Exception {
        login(game, KGIdpProfile.KGIdpCode.Guest);
        // PROXY_READ false marks the terms as unread, so the binding path below goes through the
        // terms page.
        EfunDatabase.saveSimpleInfo(game, "Efun.db", "PROXY_READ", false);
        open();
        // The KAKAO text marks the screen as showing the guest's binding choice.
        await(() -> texts().contains("KAKAO|"));
        // The terms page's back arrow returns to the points screen.
        host.findViewById(2000).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the looper idled the terms page is showing, and clicking id 1988 must bring back a
        // screen with the KAKAO text.
        host.findViewById(1988).performClick();
        await(() -> texts().contains("KAKAO|"));

        host.findViewById(2000).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<EfunCheckBox> boxes = find(host.findViewById(R.id.fragmentid), EfunCheckBox.class, new ArrayList<EfunCheckBox>());
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        // Ticking both check boxes on the terms page stores PROXY_READ as true.
        assertTrue(EfunDatabase.getSimpleBoolean(host, "Efun.db", "PROXY_READ"));
        click(host, "kakao_alert_ok");
        // The alert is confirmed, then Kakao, index 0 in the IdP list, is picked with no guest
        // prompt.
        pickIdp(host, 0, false);
        // The check boxes are gone once the binding is done, and the current player's IdP is then
        // Kakao.
        await(() -> find(host.findViewById(R.id.fragmentid), EfunCheckBox.class, new ArrayList<EfunCheckBox>()).isEmpty());
        assertEquals(KGIdpProfile.KGIdpCode.Kakao, KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
        // The back key on the points screen closes it.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
