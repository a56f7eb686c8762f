/*
 * Tests the play-history screen. Without a login it opens Login and finishes. With one, it lists
 * the user's earlier plays, which the test first makes through the backend's play call, then
 * pages, replays and opens the menu for its rows.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HistoryActivityTest extends HomeTestBase {
    @Test
    public void withoutAUserItGivesWayToLogin() {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        next(a, Login.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void listsPagesAndReplaysThePlayHistory() throws Exception {
        loginAs("6", "0");
        // Sixteen plays made earlier, newest last: the four videos, the six sings, the six songs.
        // The history lists the songs and sings; the videos' plays count on the videos alone.
        String[][] kinds = {{"videoId", "4"}, {"singId", "6"}, {"songId", "6"}};
        // Each entry gives a type key and how many ids (1 to n) to play, so 4 + 6 + 6 = 16 calls
        // are made in that order.
        for (String[] kind : kinds) {
            for (int i = 1; i <= Integer.parseInt(kind[1]); i++) {
                call("api/songset/play", "{\"userId\":\"6\",\"" + kind[0] + "\":\"" + i + "\"}");
            }
        }
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        settle();
        RecyclerView list = a.findViewById(R.id.Rec_history);
        // Twelve rows are the six songs plus six sings, and a load-more adds none.
        assertEquals(12, list.getAdapter().getItemCount());
        loadMore(a.findViewById(R.id.refreshLayout));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("3301", call("api/song/info", "{\"videoId\":\"1\"}").getAsJsonObject("data").get("playNumber").getAsString());

        // Row 0 is the newest play, song 6, and it opens Audition.
        tap(row(list, 0, R.id.liner_music));
        assertEquals("6", next(a, Audition.class).getStringExtra("songId"));
        // Rows 6 and 7 are sings 6 and 5, newest first, and tapping a cover plays it and stores it
        // as musicInfoBean.
        tap(row(list, 6, R.id.img_xinge));
        assertTrue(MMKV.defaultMMKV().decodeString("musicInfoBean").contains("\"singId\":\"6\""));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        // Another track loaded, a second after the playing one stops: still one mini player.
        tap(row(list, 7, R.id.img_xinge));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(MMKV.defaultMMKV().decodeString("musicInfoBean").contains("\"singId\":\"5\""));
        // Exactly one AudioBottomFragment remains after the second track, so the screen reuses its
        // mini player rather than adding one per track.
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AudioBottomFragment).count());
        tap(row(list, 1, R.id.bottom_list));
        assertEquals("5", MMKV.defaultMMKV().decodeString("bottom_music_id"));
        // xPopup holds the Bottom_Menu shown for row 1, and it is the dialog on show.
        assertTrue(a.xPopup instanceof Bottom_Menu && ShadowDialog.getLatestDialog().isShowing());
    }
}
