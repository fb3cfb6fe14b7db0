package com.talnora.krui.Fragment.login.base;

import static com.talnora.krui.inter.EfunManagerTest.await;
import static com.talnora.krui.inter.EfunManagerTest.click;
import static com.talnora.krui.inter.EfunManagerTest.login;
import static com.talnora.krui.inter.EfunManagerTest.pickIdp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlelor.kr.bomb.google.R;
import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunImageViewNotification;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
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

    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(R.id.fragmentid);
        host.setContentView(box);
    }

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

    private String texts() {
        StringBuilder all = new StringBuilder();
        for (TextView text : find(host.findViewById(R.id.fragmentid), TextView.class, new ArrayList<TextView>())) {
            all.append(text.getText()).append('|');
        }
        return all.toString();
    }

    @Test
    public void pointsScreenShowsMemberClaimsRewardAndCountsUnread() throws Exception {
        String uid = "" + login(host, KGIdpProfile.KGIdpCode.Kakao).getUserId();
        final List<String> loggedOut = new ArrayList<>();
        EfunRestarGameCallback.getInstands().setRestarGame(new EfunLogoutListener() {
            @Override
            public void afterLogout() {
                loggedOut.add("out");
            }
        });
        EfunFragmentManager.startFragment(host, R.id.fragmentid, new EfunJiFenFragment(), new Bundle());
        await(() -> texts().contains("금일100점수령가능"));
        assertTrue(texts(), texts().contains("efun" + uid + "|0|"));
        List<EfunImageViewNotification> entries = find(host.findViewById(R.id.fragmentid), EfunImageViewNotification.class,
                new ArrayList<EfunImageViewNotification>());
        await(() -> ((ViewGroup) entries.get(1)).getChildAt(0).getVisibility() == View.VISIBLE);
        for (EfunImageViewNotification entry : entries) {
            assertEquals(View.VISIBLE, entry.getVisibility());
        }

        host.findViewById(2000).performClick();
        await(() -> texts().contains("내일100점수령가능"));
        assertEquals(host.getString(R.string.efun_jifen_success_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(), texts().contains("|100|"));

        host.findViewById(1999).performClick();
        assertTrue(host.isFinishing());
        assertEquals(1, loggedOut.size());
    }

    @Test
    public void termsScreenBindsAGuestToKakao() throws Exception {
        login(host, KGIdpProfile.KGIdpCode.Guest);
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "PROXY_READ", false);
        Bundle args = new Bundle();
        args.putString("type", "bind");
        EfunFragmentManager.startFragment(host, R.id.fragmentid, new EfunProxyFragment(), args);
        shadowOf(Looper.getMainLooper()).idle();
        List<EfunCheckBox> boxes = find(host.findViewById(R.id.fragmentid), EfunCheckBox.class, new ArrayList<EfunCheckBox>());
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        assertTrue(EfunDatabase.getSimpleBoolean(host, "Efun.db", "PROXY_READ"));
        click(host, "kakao_alert_ok");
        pickIdp(host, 0, false);
        await(() -> ((ViewGroup) host.findViewById(R.id.fragmentid)).getChildCount() == 0);
        assertEquals(KGIdpProfile.KGIdpCode.Kakao, KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
    }
}
