/*
 * Drives the home fragment inside a freshly built MainActivity against the test backend. It checks
 * how many rows each section gets, what each tap starts, and how the shelf switch and the login
 * state gate entries. Most tests set any switch or login first and then call open(), so the
 * fragment's first load sees them. open() fills three fields that the helpers share: the activity,
 * the fragment found by its tag, and that fragment's root view. Rows are reached through row(),
 * which lays a list out before asking for a holder. Screens are read with next(), which takes the
 * next started intent, so each tap is checked in the order it was made.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.My.AboutMy;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.Record.ReadXieYi;
import com.zentenex.gowoli.Record.RecordDetail;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenDetail;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenList;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

public class HomeFragmentTest extends HomeTestBase {
    /**
     * Set by open(). list(), extra() and most tests read these, so nothing may use them before
     * open() has run.
     */
    private MainActivity main;
    private HomeFragment home;
    private View v;

    /**
     * Builds MainActivity through its whole lifecycle and lets its pending work finish, then finds
     * the home fragment by the tag "homeFragment". If the fragment were not under that tag, home
     * would be null and getView() would throw.
     */
    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        v = home.getView();
    }

    private RecyclerView list(int id) {
        return v.findViewById(id);
    }

    /**
     * Each ViewPager page is its own inflated view holding a list under the same id, so index i
     * picks which tab's list is read. The same id serves the ranking, producer and singer pages
     * alike.
     */
    private static RecyclerView page(List<View> pages, int i) {
        return pages.get(i).findViewById(R.id.rec_zhizuoren_list);
    }

    /**
     * Asserts that the next started screen is of the given type and returns one string extra of
     * its intent, so each call consumes one start.
     */
    private String extra(Class<?> type, String key) {
        return next(main, type).getStringExtra(key);
    }

    @Test
    public void showsItsSectionsFromTheBackend() {
        open();
        // The banner's first child is cast to a ViewPager, and its adapter's count is the number
        // of banner pages served.
        assertEquals(3, ((ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("排行榜", ((TextView) v.findViewById(R.id.txt1)).getText().toString());
        assertEquals("热门唱典", ((TextView) v.findViewById(R.id.txt6)).getText().toString());
        assertEquals(3, count(list(R.id.Rec_demo)));
        assertEquals(3, count(list(R.id.Rec_hot)));
        assertEquals(4, count(list(R.id.Rec_yinyuexianchang)));
        assertEquals(3, count(list(R.id.Rec_qianyueluyinpeng)));
        // Only the opening tab of each pager is read here: six ranking rows, two producers and two
        // singers.
        assertEquals(6, count(page(home.viewList, 0)));
        assertEquals(2, count(page(home.viewList_zzr, 0)));
        assertEquals(2, count(page(home.viewList_rqgs, 0)));
        // The shelf is on: search, history and the tiles show.
        assertEquals(View.VISIBLE, v.findViewById(R.id.searchview).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_history).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.liner_hot).getVisibility());
    }

    @Test
    public void inReviewTheShelfEntriesStayHiddenAndDead() {
        // Switched off before open() so that the fragment's first load already sees it.
        Backend.setShelf(false);
        open();
        assertEquals(View.GONE, v.findViewById(R.id.searchview).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.liner_hot).getVisibility());
        // getNextStartedActivity consumes what it returns, so a null on every pass shows that none
        // of the five taps opened a screen.
        for (int id : new int[]{R.id.zsgdtj, R.id.xgtj, R.id.today_tuijian, R.id.home_ruzhu, R.id.record_ruzhu}) {
            tap(v.findViewById(id));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void eachTapReachesItsScreen() {
        // Logged in first, since the same rows without a user go to Login, as
        // gatedTapsWithoutAUserOpenLogin shows.
        loginAs("1", "1");
        open();
        MMKV kv = MMKV.defaultMMKV();
        // The search field is the platform's search_src_text inside the SearchView, so it is
        // looked up by its name rather than by an app id.
        tap(v.findViewById(main.getResources().getIdentifier("android:id/search_src_text", null, null)));
        next(main, SearchActivity.class);
        tap(v.findViewById(R.id.img_history));
        next(main, HistoryActivity.class);
        tap(v.findViewById(R.id.hot_more));
        next(main, hotsinglist.class);
        tap(row(list(R.id.Rec_hot), 0, 0));
        Intent player = next(main, MusicPlayer.class);
        assertEquals("3", player.getStringExtra("singId"));
        assertEquals("url", player.getStringExtra("type"));
        assertEquals("xinGeTuiJianBean", kv.decodeString("playlisttype"));

        tap(row(list(R.id.Rec_demo), 0, 0));
        Intent rank = next(main, PaiHangDetailActivity.class);
        assertEquals("歌典热度榜", rank.getStringExtra("BangName"));
        assertEquals("1", rank.getStringExtra("rankId"));
        assertEquals("paihang", rank.getStringExtra("flag"));
        tap(v.findViewById(R.id.remen_more));
        next(main, PaiHangBang.class);

        // Ranking tabs: a song row's cover opens Audition, its menu the row menu; a sing row's cover plays.
        tap(row(page(home.viewList, 0), 0, R.id.img_xinge));
        assertEquals("5", extra(Audition.class, "songId"));
        tap(row(page(home.viewList, 0), 1, R.id.bottom_list));
        // The row menu is a dialog, so both the fragment's xPopup type and the latest shown dialog
        // are checked.
        assertTrue(home.xPopup instanceof Bottom_Menu && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("4", kv.decodeString("bottom_music_id"));
        ((ViewPager) v.findViewById(R.id.mViewPager)).setCurrentItem(1);
        settle();
        assertEquals(6, count(page(home.viewList, 1)));
        tap(row(page(home.viewList, 1), 0, R.id.img_xinge));
        assertTrue(kv.decodeString("musicInfoBean").contains("\"singId\":\"2\""));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());

        // Each tile pairs a code with a flag. The two later tiles share the code T002 and differ
        // only by flag, so both extras are checked.
        String[][] tiles = {{"T001", "demo"}, {"T002", "new"}, {"T002", "sing"}};
        int[] tileIds = {R.id.zsgdtj, R.id.xgtj, R.id.today_tuijian};
        for (int i = 0; i < 3; i++) {
            tap(v.findViewById(tileIds[i]));
            Intent tile = next(main, PaiHangDetailActivity.class);
            assertEquals(tiles[i][0], tile.getStringExtra("code"));
            assertEquals(tiles[i][1], tile.getStringExtra("flag"));
        }

        tap(row(list(R.id.Rec_yinyuexianchang), 0, 0));
        Intent video = next(main, VideoPlayer.class);
        assertEquals("2", video.getStringExtra("videoId"));
        assertEquals("1", video.getStringExtra("userId"));
        tap(v.findViewById(R.id.video_more));
        next(main, VideoList.class);
        tap(row(list(R.id.Rec_qianyueluyinpeng), 0, 0));
        // Opening a recording studio row passes its id as "shedId".
        assertEquals("1", extra(RecordDetail.class, "shedId"));

        tap(row(page(home.viewList_zzr, 0), 0, 0));
        assertEquals("1", extra(ZhiZuoRenDetail.class, "memberId"));
        ((ViewPager) v.findViewById(R.id.mViewPager_zzr)).setCurrentItem(1);
        settle();
        assertEquals(4, count(page(home.viewList_zzr, 1)));
        tap(v.findViewById(R.id.img_zhizuoren_chanage));
        assertEquals(4, count(page(home.viewList_zzr, 1)));
        tap(row(page(home.viewList_zzr, 1), 0, 0));
        assertEquals("3", extra(ZhiZuoRenDetail.class, "memberId"));
        tap(v.findViewById(R.id.zhizuoren_more));
        // "identityType" is 1 from the producers' more link and 2 from the singers' more link.
        assertEquals("1", extra(ZhiZuoRenList.class, "identityType"));

        tap(row(page(home.viewList_rqgs, 0), 0, 0));
        assertEquals("4", extra(ZhiZuoRenDetail.class, "memberId"));
        ((ViewPager) v.findViewById(R.id.mViewPager_rqgs)).setCurrentItem(1);
        settle();
        tap(v.findViewById(R.id.img_geshou_chanage));
        assertEquals(2, count(page(home.viewList_rqgs, 1)));
        tap(row(page(home.viewList_rqgs, 1), 0, 0));
        assertEquals("5", extra(ZhiZuoRenDetail.class, "memberId"));
        tap(v.findViewById(R.id.geshou_more));
        assertEquals("2", extra(ZhiZuoRenList.class, "identityType"));

        tap(v.findViewById(R.id.home_ruzhu));
        next(main, MakeZhiZuoRen.class);
        tap(v.findViewById(R.id.record_ruzhu));
        next(main, ReadXieYi.class);
        tap(v.findViewById(R.id.txt_logo));
        next(main, AboutMy.class);
        // The record section's more link starts no screen. It switches MainActivity's bottom
        // navigation to the record tab, so no next() follows.
        tap(v.findViewById(R.id.record_more));
        assertEquals(R.id.navigation_record, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void producerAndSingerTabsKeepTheirOwnRowsAndLeaveTheBus() {
        // Here the shelf is switched on through the stored "isShelf" value, before open() reads
        // it.
        MMKV.defaultMMKV().encode("isShelf", true);
        open();
        ViewPager zzr = v.findViewById(R.id.mViewPager_zzr), rqgs = v.findViewById(R.id.mViewPager_rqgs);
        zzr.setCurrentItem(1);
        settle();
        zzr.setCurrentItem(0);
        settle();
        // Leaving tab 1 for tab 0 must not clear tab 1's rows; they are still four afterwards.
        assertEquals(4, count(page(home.viewList_zzr, 1)));
        // The third tab, 推荐制作人, lists the recommended producers, not the new ones.
        zzr.setCurrentItem(2);
        settle();
        assertEquals(2, count(page(home.viewList_zzr, 2)));
        rqgs.setCurrentItem(1);
        settle();
        rqgs.setCurrentItem(0);
        settle();
        assertTrue(withText(row(page(home.viewList_rqgs, 1), 0, 0), "阿杰") != null);
        ViewPager ranks = v.findViewById(R.id.mViewPager);
        // Visiting tabs 1, 2 and then 1 again checks that loading tab 1 a second time leaves tab
        // 2's own rows in place.
        for (int tab : new int[]{1, 2, 1}) {
            ranks.setCurrentItem(tab);
            settle();
        }
        assertTrue(withText(row(page(home.viewList, 2), 0, 0), "不眠城") != null);
        // commitNow runs the fragment's teardown at once, so the EventBus check on the next line
        // sees its final state.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void theOlderHomePageShufflesTheTabShownAndLeavesTheBus() {
        SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // HomeFragment.newInstance returns a HomeFragment1. It is added to android.R.id.content of
        // a SearchActivity, so it runs outside MainActivity.
        HomeFragment1 old = HomeFragment.newInstance("", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        settle();
        RecyclerView producers = old.getView().findViewById(R.id.Rec_tuijianzhizuoren);
        tap(old.getView().findViewById(R.id.xpzzr));
        assertEquals(4, count(producers));
        // One page of new producers: the shuffle shows that page again.
        tap(old.getView().findViewById(R.id.img_chanage));
        assertEquals(4, count(producers));
        host.getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(old));
    }

    @Test
    public void gatedTapsWithoutAUserOpenLogin() {
        // No loginAs here: with no stored user, every gated view must start Login.
        open();
        // The ranking row is tapped on its liner_music child; the other rows are tapped whole
        // (child id 0).
        View[] gated = {row(list(R.id.Rec_hot), 0, 0), row(page(home.viewList, 0), 0, R.id.liner_music),
                row(list(R.id.Rec_yinyuexianchang), 0, 0), row(page(home.viewList_zzr, 0), 0, 0),
                row(page(home.viewList_rqgs, 0), 0, 0), v.findViewById(R.id.zhizuoren_more), v.findViewById(R.id.geshou_more)};
        // next() consumes each start, so every tap is checked on its own.
        for (View view : gated) {
            tap(view);
            next(main, Login.class);
        }
    }
}
