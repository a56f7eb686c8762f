/*
 * Covers the search screen. A hot word fills the box, the 搜索 label runs the search, and the demo
 * and sing tabs each list a result whose tap opens MusicPlayer with a songId or singId. The player
 * test then checks that the results became its queue through the backend's play count. A
 * VideoFragment added by hand filters its grid by label, and clearing the box turns the label into
 * 取消, which finishes the screen.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class SearchActivityTest extends PlayerTestBase {
    @Test
    public void hotWordSearchShowsBothTabsAndOpensAResult() throws Exception {
        // Logs in as user 4 because info is later read for that same user.
        loginAs("4", "2");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        // Row 0 of the hot words is 晚风, and a tap on it sets the query without running the search.
        tap(row(a.findViewById(R.id.rec_hot), 0, R.id.txt_name));
        assertEquals("晚风", ((SearchView) a.findViewById(R.id.searchview)).getQuery().toString());
        TextView label = a.findViewById(R.id.txt_search);
        assertEquals("搜索", label.getText().toString());
        tap(label);
        assertEquals(View.VISIBLE, a.findViewById(R.id.liner_searchlist).getVisibility());
        RecyclerView demos = null, sings = null;
        // Both tab lists are found by fragment class, and each must be present for the counts that
        // follow.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DemoFragment) demos = f.getView().findViewById(R.id.rec_demo);
            if (f instanceof SingFragment) sings = f.getView().findViewById(R.id.rec_sing);
        }
        assertEquals(1, demos.getAdapter().getItemCount());
        assertEquals(1, sings.getAdapter().getItemCount());

        tap(row(demos, 0, 0));
        Intent song = next(a, MusicPlayer.class);
        assertEquals("1", song.getStringExtra("songId"));
        // A demo result opens the player by songId with type url, while a sing result below passes
        // only singId.
        assertEquals("url", song.getStringExtra("type"));
        tap(row(sings, 0, 0));
        Intent sing = next(a, MusicPlayer.class);
        assertEquals("1", sing.getStringExtra("singId"));

        // The player keeps the results as its queue: at the end of the track the next one (here the same) plays.
        open(MusicPlayer.class, sing);
        // Reads the service's player once, and the same object is polled before and after the
        // clock jump.
        MediaPlayer player = app.musicService.getMediaPlayer();
        until(player::isPlaying);
        // Advancing the main looper by 601 seconds lets the playing track end, so the queue moves
        // to its next entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        settle();
        until(player::isPlaying);
        // The backend's play count for sing 1, as seen by user 4, must read 5202 after the replay.
        assertEquals("5202", info("4", "singId", "1").get("playNumber").getAsString());
        // The stored queue holds just the single sing result.
        assertEquals(1, JsonParser.parseString(MMKV.defaultMMKV().decodeString("music_play_NowBeanList")).getAsJsonArray().size());
    }

    @Test
    public void aVideoGridSearchesItsLabelAndAllLeaveTheBus() {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = c.get();
        // The fragment is built for label 23 with no second argument. It is added over the screen
        // with commitNow so that its view exists before the search runs.
        VideoFragment videos = VideoFragment.newInstance("23", null);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        ((SearchView) a.findViewById(R.id.searchview)).setQuery("唱", false);
        tap(a.findViewById(R.id.txt_search));
        // Of the two sung videos, only 山那边的灯 carries label 23.
        RecyclerView grid = videos.getView().findViewById(R.id.Rec_yinyuexianchang);
        assertEquals(1, count(grid));
        assertEquals("山那边的灯 弹唱", ((TextView) row(grid, 0, R.id.txt_name)).getText().toString());
        // The list is taken before destroy, so the check covers every fragment that was attached.
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        c.destroy();
        for (Fragment f : all) assertFalse(EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void clearingTheBoxTurnsTheLabelIntoCancel() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.searchview)).setQuery("海岸", false);
        // The close button is a framework id inside SearchView, so it is looked up by name and not
        // through R.
        View close = a.findViewById(a.getResources().getIdentifier("android:id/search_close_btn", null, null));
        tap(close);
        // Typing again brings the completions back.
        ((SearchView) a.findViewById(R.id.searchview)).setQuery("海", false);
        // A new query shows the completion list again after a clear.
        assertEquals(View.VISIBLE, a.findViewById(R.id.buquanlist).getVisibility());
        // After the box is emptied, the label reads 取消, and a tap on it finishes the activity.
        tap(close);
        TextView label = a.findViewById(R.id.txt_search);
        assertEquals("取消", label.getText().toString());
        tap(label);
        assertTrue(a.isFinishing());
    }
}
