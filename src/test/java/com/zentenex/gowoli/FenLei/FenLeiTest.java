/*
 * Robolectric tests of the category screens. The category fragment is hosted alone in a plain
 * activity and checked for its grid, its six label tabs with refresh and paging, its rebuild after
 * detach and attach, and its play and menu buttons. FenLeiDetail is checked for its per-label
 * tabs, for surviving a recreate, and for the players its rows open. Each test taps through
 * AppTest's helpers and lets queued work finish with settle(). Results are read from
 * started-activity intents, the latest dialog, and values the screens write to the default MMKV
 * store, and play or menu actions need loginAs first.
 */
package com.zentenex.gowoli.FenLei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class FenLeiTest extends AppTest {
    /**
     * Default MMKV store the screens write play state into; tests read music_play_NowBeanList,
     * musicInfoBean and the bottom_music_type / bottom_music_id pair from it.
     */
    private final MMKV kv = MMKV.defaultMMKV();

    /** The category tab as MainActivity adds it, in a plain host. */
    private ClassificationFragment classification() {
        // A bare AppCompatActivity is enough because the fragment goes straight into
        // android.R.id.content; commitNow attaches it synchronously, so its view exists before
        // settle() lets the first replies fill the lists.
        AppCompatActivity host = open(AppCompatActivity.class, null);
        ClassificationFragment fragment = new ClassificationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /**
     * Reads the name text of one row; the tab lists and the detail's demo list share the
     * txt_xingename id, so one helper serves both.
     */
    private String title(RecyclerView list, int position) {
        return ((TextView) row(list, position, R.id.txt_xingename)).getText().toString();
    }

    private Intent next(View view) {
        // Robolectric records started activities instead of launching them; this pops the most
        // recent one, so each call consumes one intent.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @After
    public void pauseMusic() {
        // Pauses any track a test left playing; the null check covers tests that never started the
        // music service.
        if (app.musicService != null && app.musicService.getMediaPlayer().isPlaying()) {
            app.musicService.pause();
        }
    }

    @Test
    public void categoryGridOpensItsDetail() {
        ClassificationFragment fragment = classification();
        RecyclerView grid = fragment.getView().findViewById(R.id.rec_fenleilayout);
        // Four categories fill the grid, and position 1 is the one whose click must carry labelId
        // "2".
        assertEquals(4, count(grid));
        assertEquals("摇滚", ((TextView) row(grid, 1, R.id.fenlei_name)).getText().toString());

        // Clicking the row at position 1 must start FenLeiDetail with that category's id and name
        // as extras.
        row(grid, 1, 0).performClick();
        Intent intent = next(grid);
        assertEquals(FenLeiDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("labelId"));
        assertEquals("摇滚", intent.getStringExtra("title"));
    }

    @Test
    public void labelTabsListTheirSingsWithRefreshAndMore() throws Exception {
        ClassificationFragment fragment = classification();
        ViewPager pager = fragment.getView().findViewById(R.id.mViewPager);
        // One page per label; fragment.viewList holds the page views in tab order, so index 0 is
        // the first label's list.
        assertEquals(6, pager.getAdapter().getCount());
        RecyclerView pop = fragment.viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
        assertEquals(2, count(pop));
        assertEquals("晚风信笺（演唱版）", title(pop, 0));

        SmartRefreshLayout refresh = fragment.viewList.get(0).findViewById(R.id.refreshLayout);
        // Two seconds of main-looper time let the refresh start and its reply run; the count
        // staying at 2 shows the refresh replaced the rows rather than appending a second copy.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(2, count(pop));
        // The header closes 1 s after the reply; until then the list loads no more.
        for (int i = 0; i < 10 && refresh.getState() != RefreshState.None; i++) {
            // Capped at ten one-second steps, so a header that never returns to None ends the loop
            // and the later assertions report it instead of the test hanging.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        // Load-more asks for the next page; two seconds of looper time cover the trigger and its
        // reply before the page field and the row count are read.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(1, fragment.page);
        assertEquals(2, count(pop));
        // An empty next page keeps the rows on show, and a row played then queues them all.
        assertEquals(View.GONE, fragment.viewList.get(0).findViewById(R.id.stateView).getVisibility());
        // Playing needs a logged-in user. The media info registered for sing1.wav gives the shadow
        // player a 1000 ms track with no preparation delay, so it can start at once.
        loginAs("6", "0");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/sing1.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(pop, 0, R.id.liner_music).performClick();
        // A queue size of 2 equals the tab's row count, so the whole list, not just the tapped
        // row, is stored as the now-playing list.
        assertEquals(2, JsonParser.parseString(kv.decodeString("music_play_NowBeanList")).getAsJsonArray().size());

        // withText finds the tab label inside the indicator; tapping it moves the pager to index
        // 1, whose own page view holds the second label's list.
        tap(withText(fragment.getView().findViewById(R.id.magicIndicator), "摇滚"));
        settle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView rock = fragment.viewList.get(1).findViewById(R.id.rec_zhizuoren_list);
        assertEquals(2, count(rock));
        assertEquals("不眠城", title(rock, 0));

        // Back on 流行, its reply fills its own list; 摇滚 keeps its rows.
        tap(withText(fragment.getView().findViewById(R.id.magicIndicator), "流行"));
        settle();
        // The second tab's first row is unchanged after the first tab's reply lands, so each reply
        // goes only to the list of the tab that asked.
        assertEquals("不眠城", title(rock, 0));
    }

    @Test
    public void tabsAreBuiltOnceWhenTheViewComesBack() {
        ClassificationFragment fragment = classification();
        // Detach then attach destroys and recreates the fragment's view while the instance and its
        // fields stay, so the tabs must be rebuilt without doubling: six tabs and two rows, not
        // twelve and four.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        settle();
        assertEquals(6, ((ViewPager) fragment.getView().findViewById(R.id.mViewPager)).getAdapter().getCount());
        assertEquals(2, count(fragment.viewList.get(0).findViewById(R.id.rec_zhizuoren_list)));
    }

    @Test
    public void tabRowPlaysAfterLoginAndOpensItsMenu() throws Exception {
        ClassificationFragment fragment = classification();
        RecyclerView pop = fragment.viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
        row(pop, 0, R.id.liner_music).performClick();
        // Without a login, the play area sends the user to Login instead of playing.
        assertEquals(Login.class.getName(), next(pop).getComponent().getClassName());

        loginAs("6", "0");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/sing1.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Tapping the cover plays the sing in the music service and stores it as musicInfoBean,
        // whose singId "1" matches row 0.
        row(pop, 0, R.id.img_xinge).performClick();
        settle();
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        assertEquals("1", new Gson().fromJson(kv.decodeString("musicInfoBean"), JsonObject.class).get("singId").getAsString());

        // The menu button records the row as type singId with id "2" before showing the bottom
        // menu; its cancel button then dismisses the dialog.
        row(pop, 1, R.id.bottom_list).performClick();
        assertEquals("singId", kv.decodeString("bottom_music_type"));
        assertEquals("2", kv.decodeString("bottom_music_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_cancel).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailTabsListTheLabelsItems() throws Exception {
        // The extras are the ones a category click sends: labelId picks what every tab loads, and
        // title sets the heading.
        FenLeiDetail detail = open(FenLeiDetail.class, new Intent().putExtra("labelId", "1").putExtra("title", "流行"));
        settle();
        assertEquals("流行", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        RecyclerView demo = detail.findViewById(R.id.rec_demo);
        assertEquals(2, count(demo));
        assertEquals("晚风信笺", title(demo, 0));
        assertEquals("299", ((TextView) row(demo, 0, R.id.txt_price)).getText().toString());
        RecyclerView sing = detail.findViewById(R.id.rec_sing);
        assertEquals(2, count(sing));

        tap(withText(detail.findViewById(R.id.magicIndicator), "视频"));
        settle();
        // rec_video is looked up after the tab switch and settle(), so its reply has already
        // arrived.
        RecyclerView video = detail.findViewById(R.id.rec_video);
        assertEquals(1, count(video));
    }

    @Test
    public void detailTabsKeepTheirLabelWhenTheScreenIsRecreated() throws Exception {
        // Kept as a controller rather than just the activity, because recreate() is needed later;
        // it is added to AppTest's screens list.
        ActivityController<FenLeiDetail> detail = Robolectric.buildActivity(FenLeiDetail.class,
                new Intent().putExtra("labelId", "5").putExtra("title", "说唱")).setup();
        screens.add(detail);
        settle();
        tap(withText(detail.get().findViewById(R.id.magicIndicator), "视频"));
        settle();
        // recreate() replaces the activity, so detail.get() now returns a new instance, whose
        // lists must still show label 5's items.
        detail.recreate();
        settle();
        assertEquals(2, count(detail.get().findViewById(R.id.rec_sing)));
        assertEquals(1, count(detail.get().findViewById(R.id.rec_video)));
    }

    @Test
    public void detailRowsOpenThePlayersAfterLoginAndTheMenu() throws Exception {
        FenLeiDetail detail = open(FenLeiDetail.class, new Intent().putExtra("labelId", "1").putExtra("title", "流行"));
        settle();
        RecyclerView demo = detail.findViewById(R.id.rec_demo);
        row(demo, 0, R.id.liner_music).performClick();
        assertEquals(Login.class.getName(), next(demo).getComponent().getClassName());

        loginAs("6", "0");
        // Once logged in, the same click opens MusicPlayer with row 0's songId instead of playing
        // in place as the category tabs do.
        row(demo, 0, R.id.liner_music).performClick();
        Intent player = next(demo);
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("1", player.getStringExtra("songId"));
        // The demo list's menu stores type songId, unlike the tab list's singId.
        row(demo, 1, R.id.bottom_list).performClick();
        assertEquals("songId", kv.decodeString("bottom_music_type"));
        assertEquals("6", kv.decodeString("bottom_music_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView sing = detail.findViewById(R.id.rec_sing);
        // The sing list's cover tap also opens MusicPlayer, but passes singId instead of songId.
        row(sing, 1, R.id.img_xinge).performClick();
        player = next(sing);
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("2", player.getStringExtra("singId"));

        tap(withText(detail.findViewById(R.id.magicIndicator), "视频"));
        settle();
        RecyclerView video = detail.findViewById(R.id.rec_video);
        // A video row click opens VideoPlayer with that video's id.
        row(video, 0, 0).performClick();
        player = next(video);
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("1", player.getStringExtra("videoId"));
    }
}
