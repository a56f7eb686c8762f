/*
 * Tests the my tab of MainActivity, reached through myTab(), which signs in as the given member
 * (or stays a guest when memberId is null), starts the app and selects the tab. The tests check
 * the member header, the three lists and their more links, and the screens each entry opens. They
 * also cover a check-in twice in one session and the guest and listener cases. Earlier backend
 * calls, such as a recorded play, set the data the tab then loads.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.HistoryActivity;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.PaiHangDetailActivity;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyFragmentTest extends MyScreens {

    /**
     * A null memberId means no login at all, and identityType is then ignored.
     */
    private MainActivity myTab(String memberId, String identityType) throws Exception {
        MainActivity main = memberId == null ? main() : signIn(memberId, identityType);
        tap(main, R.id.navigation_my);
        settle();
        return main;
    }

    @Test
    public void showsTheMemberAndItsLists() throws Exception {
        // Records one play of song 2 for member 1, which gives the played list its single row.
        call("api/songset/play", "{\"userId\":\"1\",\"songId\":\"2\"}");
        MainActivity main = myTab("1", "1");
        assertEquals(View.VISIBLE, main.findViewById(R.id.Login).getVisibility());
        assertEquals("林晓风", text(main, R.id.txt_username));
        assertEquals("制作人", text(main, R.id.txt_IDName));
        assertEquals("620", text(main, R.id.txt_integral));
        assertEquals("1", text(main, R.id.red_dian));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_four).getVisibility());
        assertEquals(1, count(main.findViewById(R.id.rec_my_tingguo)));
        assertEquals(4, count(main.findViewById(R.id.rec_my_tuijiandemo)));
        assertEquals(4, count(main.findViewById(R.id.rec_my_like)));
        // Each section title shows, with 更多 at its right.
        View screen = main.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 1080 by 1920, so widths and edges
        // have real values to compare.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        for (int id : new int[]{R.id.tingguo_more, R.id.demo_more, R.id.xinge_more}) {
            // The title is taken as the first child of the same parent as its more link.
            View more = main.findViewById(id), title = ((ViewGroup) more.getParent()).getChildAt(0);
            assertTrue(title.getWidth() > 0);
            // The title's right edge meeting the link's left edge means the two sit side by side,
            // with the title wider than zero.
            assertEquals(title.getRight(), more.getLeft());
        }

        Intent played = started(main, row(main.findViewById(R.id.rec_my_tingguo), 0, R.id.img_photo), Audition.class);
        assertEquals("2", played.getStringExtra("songId"));
        Intent demo = started(main, row(main.findViewById(R.id.rec_my_tuijiandemo), 0, R.id.img_photo), Audition.class);
        assertEquals("url", demo.getStringExtra("type"));
        // The favourite-sing row is tapped on the row itself, since 0 is passed rather than a
        // child id.
        Intent sing = started(main, row(main.findViewById(R.id.rec_my_like), 0, 0), MusicPlayer.class);
        assertEquals("1", sing.getStringExtra("userId"));
        Intent demos = started(main, main.findViewById(R.id.demo_more), PaiHangDetailActivity.class);
        assertEquals("demo", demos.getStringExtra("flag"));
        Intent sings = started(main, main.findViewById(R.id.xinge_more), PaiHangDetailActivity.class);
        assertEquals("T002", sings.getStringExtra("code"));
        assertEquals("1", sings.getStringExtra("isRecommend"));
    }

    @Test
    public void playedListKeepsItsRowsUntilSignOut() throws Exception {
        call("api/songset/play", "{\"userId\":\"1\",\"songId\":\"2\"}");
        MainActivity main = myTab("1", "1");
        View played = main.findViewById(R.id.rec_my_tingguo);
        // The played list already holds its row before HistoryActivity is opened.
        row(played, 0, 0);
        // HistoryActivity's pages of the same list stay its own.
        HistoryActivity history = open(HistoryActivity.class, null);
        loadMore(history.findViewById(R.id.refreshLayout));
        // Loading another page in HistoryActivity leaves the my tab's played list at one row.
        assertEquals(1, count(played));

        // Opens MySet from the intent that the settings icon started, so the sign-out happens
        // inside that screen.
        MySet settings = open(MySet.class, started(main, main.findViewById(R.id.img_set), MySet.class));
        tap(settings, R.id.Exit_login);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.NoLogin).getVisibility());
        // After signing out, the tab switches to its guest view and the played list is emptied.
        assertEquals(0, count(played));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = myTab("1", "1");
        // ids and screens are parallel arrays: the view at each index must start the screen class
        // at the same index.
        int[] ids = {R.id.img_edit, R.id.img_set, R.id.img_message, R.id.my_zhanghu, R.id.my_yishou, R.id.liner_yigou,
                R.id.liner_shoucang, R.id.my_yunpan, R.id.my_download, R.id.tingguo_more, R.id.liner_ruzhu};
        Class<?>[] screens = {MyUpdateXinXi.class, MySet.class, MyMessageCenterActivity.class, MyZhangHu.class, MySell.class, MyBuy.class,
                MyShouCang.class, MyYunPan.class, MyDownLoad.class, MyBoFang.class, SongUpload.class};
        for (int i = 0; i < ids.length; i++) {
            started(main, main.findViewById(ids[i]), screens[i]);
        }
    }

    @Test
    public void dailyCheckInOnceADay() throws Exception {
        MainActivity main = myTab("1", "1");
        // The first check-in of the session succeeds, shows the check-in date, sets the count to 1
        // and raises the points from 620 to 625.
        tap(main, R.id.my_qiandao);
        settle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.qiandao_date).getVisibility());
        assertEquals("1", text(main, R.id.txt_callNumber));
        assertEquals("625", text(main, R.id.txt_integral));

        // A fresh MainActivity for the same member sees the earlier check-in kept by the backend,
        // so a second try gives the alert.
        main = myTab("1", "1");
        tap(main, R.id.my_qiandao);
        settle();
        assertEquals("今天已经签到过了", alert());
    }

    @Test
    public void guestAndListenerWithoutName() throws Exception {
        MainActivity main = myTab(null, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.NoLogin).getVisibility());
        // As a guest, the login, account and check-in entries each lead to Login.
        started(main, main.findViewById(R.id.my_login), Login.class);
        started(main, main.findViewById(R.id.my_zhanghu), Login.class);
        started(main, main.findViewById(R.id.my_qiandao), Login.class);

        main = myTab("6", "0");
        assertEquals("听歌的小王", text(main, R.id.txt_username));
        // For member 6 with identity 0, the liner_ruzhu entry opens MakeZhiZuoRen, whereas member
        // 1 reaches SongUpload through it.
        started(main, main.findViewById(R.id.liner_ruzhu), MakeZhiZuoRen.class);
    }
}
