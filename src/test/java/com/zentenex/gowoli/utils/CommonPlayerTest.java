/*
 * These tests start playback the way the list screens do. They store a list and an index in MMKV,
 * call CommonPlayer.init with an id type and id, then wait in awaitPlaying until MusicService's
 * player plays the matching backend file. Results are read back from the stored musicInfoBean,
 * Playindex and queue, and from the backend's counts through api/song/info. Next, back and queue
 * edits are posted as sticky MessageEBS events or made by clicking the queue popup. A track ends
 * when the main looper is idled past the 200 s length that PlaybackTestBase gives every track.
 */
package com.zentenex.gowoli.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.MainActivityTest;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.dialog.Music_play_ListPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;

/** Playback as the list screens start it: CommonPlayer, then MusicService, with MainActivity's logo below. */
public class CommonPlayerTest extends PlaybackTestBase {
    /** Waits for row i of the list to play, and checks it is the track now stored. */
    void awaitRow(JsonArray rows, int i) {
        // A sing's backend file is named after its singId, so this waits for the right track, not
        // for any track.
        awaitPlaying("sing" + singAt(rows, i) + ".wav");
        assertEquals(singAt(rows, i), nowPlaying().getSingId());
        // Playindex must also match, because the same sing could be found at another queue
        // position.
        assertEquals(i, kv.decodeInt("Playindex"));
    }

    /**
     * A fresh decode of the JSON that playback stores under musicInfoBean, so it reflects the
     * latest stored track.
     */
    MusicInfoBean nowPlaying() {
        return new Gson().fromJson(kv.decodeString("musicInfoBean"), MusicInfoBean.class);
    }

    /**
     * The body is built by concatenation, and the field comes back as a string, so counts compare
     * as text such as "8801".
     */
    String info(String idType, String id, String key) throws IOException {
        return call("api/song/info", "{\"userId\":\"1\",\"" + idType + "\":\"" + id + "\"}")
                .getAsJsonObject("data").get(key).getAsString();
    }

    ObjectAnimator logo() {
        // The logo animator is a private field of MainActivity and is read by reflection; the cast
        // fails if that field holds another type.
        return (ObjectAnimator) MainActivityTest.field(main, "objectAnimator");
    }

    /** Stores the hot sing list as the list screens do before playing a row, and plays row 0. */
    JsonArray playHotList() throws IOException {
        // Only row data is wanted, so page 0 of at most 12 hot sings is asked for; the later
        // delete test leaves 2 rows after one delete, so this list has 3.
        JsonObject page = call("api/song/singList", "{\"page\":\"0\",\"sum\":\"12\",\"isHot\":\"1\"}");
        kv.encode("Playindex", 0);
        // The whole data object is stored, not just its list, as the list screens store it.
        kv.encode("playlist", page.get("data").toString());
        JsonArray rows = page.getAsJsonObject("data").getAsJsonArray("list");
        // Init runs after Playindex and playlist are written, so playback finds row 0 as the
        // current queue row.
        new CommonPlayer(main, main).init("singId", singAt(rows, 0));
        awaitRow(rows, 0);
        return rows;
    }

    String singAt(JsonArray rows, int i) {
        return rows.get(i).getAsJsonObject().get("singId").getAsString();
    }

    @Test
    public void playsPausesResumesAndReportsEachPlay() throws Exception {
        new CommonPlayer(main, main).init("singId", "2");
        awaitPlaying("sing2.wav");
        assertEquals("海岸线", nowPlaying().getTitle());
        // The fresh backend's seed count is 8800, as the failing-tap test reads it, so one play
        // gives 8801.
        assertEquals("8801", info("singId", "2", "playNumber"));
        assertTrue(logo().isRunning());

        // The same row again pauses (U3: the logo stops turning), and once more resumes.
        new CommonPlayer(main, main).init("singId", "2");
        // settle alone is enough here: awaitPlaying would wait for playback, which a pause never
        // reaches.
        settle();
        assertFalse(service.getMediaPlayer().isPlaying());
        assertTrue(logo().isPaused());
        new CommonPlayer(main, main).init("singId", "2");
        awaitPlaying("sing2.wav");
        assertFalse(logo().isPaused());
        // The resume leaves the count at 8801, so pausing and resuming a track is not reported as
        // a new play.
        assertEquals("8801", info("singId", "2", "playNumber"));

        new CommonPlayer(main, main).init("songId", "1");
        awaitPlaying("song1.wav");
        assertEquals("晚风信笺", nowPlaying().getTitle());
        assertEquals("1521", info("songId", "1", "playNumber"));
        // One tap, one play: the players of the earlier taps record nothing more.
        assertEquals("8801", info("singId", "2", "playNumber"));
    }

    @Test
    public void aTapThatFailsLeavesNoPlayerBehind() throws Exception {
        // With the backend stopped, the first tap's requests cannot be answered.
        backend.stop();
        new CommonPlayer(main, main).init("singId", "2");
        settle();
        // Port 0 takes any free port, so the URL changes and gowoli.host must be set again for the
        // app to reach the new backend.
        backend = Backend.start(0);
        System.setProperty("gowoli.host", backend.url());
        new CommonPlayer(main, main).init("songId", "1");
        awaitPlaying("song1.wav");
        // The new backend starts from the seed, and 8800 shows that the failed tap's player never
        // reported a play to it later.
        assertEquals("8800", info("singId", "2", "playNumber"));
    }

    @Test
    public void aDestroyedServiceLetsGoOfPlayerBusAndThread() throws Exception {
        new CommonPlayer(main, main).init("singId", "2");
        awaitPlaying("sing2.wav");
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.getMediaPlayer()).getState());
        assertFalse(EventBus.getDefault().isRegistered(service));
        // The 3 s cap turns a thread that keeps running into a failed assert instead of a hung
        // test.
        service.thread.join(3000);
        assertFalse(service.thread.isAlive());
    }

    @Test
    public void nextPreviousAndCompletionFollowThePlayMode() throws Exception {
        JsonArray rows = playHotList();
        int last = rows.size() - 1;
        // The queue stored under music_play_NowBeanList holds every row of the page.
        assertEquals(rows.size(), new Gson().fromJson(kv.decodeString("music_play_NowBeanList"), JsonArray.class).size());
        EventBus.getDefault().postSticky(new MessageEBS("music_play_next", "", ""));
        awaitRow(rows, 1);
        EventBus.getDefault().postSticky(new MessageEBS("music_play_back", "", ""));
        awaitRow(rows, 0);
        // Back from row 0 wraps to the last row.
        EventBus.getDefault().postSticky(new MessageEBS("music_play_back", "", ""));
        awaitRow(rows, last);

        // In order: the end of the last track plays the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        awaitRow(rows, 0);

        // Shuffle: another track than the one that ended.
        kv.encode("music_player_model", "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        int shuffled = kv.decodeInt("Playindex");
        // A different index than 0 proves the shuffle did not replay the track that ended; with 3
        // rows it is 1 or 2.
        assertNotEquals(0, shuffled);
        awaitRow(rows, shuffled);

        // Repeat one: the track loops and nothing else is loaded.
        kv.encode("music_player_model", "3");
        EventBus.getDefault().postSticky(new MessageEBS("music_play_next", "", ""));
        // Next still steps forward in repeat-one mode: with 3 rows, a shuffled index of 2 gives (2
        // + 1) % 3 = 0.
        int looped = (shuffled + 1) % rows.size();
        awaitRow(rows, looped);
        // 250 s is longer than one 200 s track, so the track ends at least once and must still be
        // the same row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(250));
        settle();
        awaitRow(rows, looped);
    }

    View row(RecyclerView list, int position, int id) {
        // The list lays out its rows only after the looper runs; before that
        // findViewHolderForAdapterPosition gives null and the call here would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void queuePopupJumpsAndDeletes() throws Exception {
        JsonArray rows = playHotList();
        BasePopupView popup = new XPopup.Builder(main).asCustom(new Music_play_ListPopup(main)).show();
        RecyclerView list = popup.findViewById(R.id.rec_music_play_list);
        row(list, 1, R.id.content).performClick();
        awaitRow(rows, 1);

        // U2: deleting the playing second-to-last row plays the row after it, now at its place.
        row(list, 1, R.id.delete).performClick();
        // Three rows less one leaves 2.
        assertEquals(2, list.getAdapter().getItemCount());
        awaitPlaying("sing" + singAt(rows, 2) + ".wav");
        // The next row moves into the deleted row's place, so Playindex stays 1 while a different
        // sing plays.
        assertEquals(1, kv.decodeInt("Playindex"));

        // Deleting the playing last row wraps to the first.
        row(list, 1, R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        awaitRow(rows, 0);
        // The stored queue shrinks with the list, not only the adapter.
        assertEquals(1, new Gson().fromJson(kv.decodeString("music_play_NowBeanList"), JsonArray.class).size());
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The popup leaves the bus only once the dismissal has run on the looper.
        assertFalse(EventBus.getDefault().isRegistered(popup));
    }

    @Test
    public void queuePopupFollowsThePlayingRowOffScreenAndAfterADeleteAboveIt() throws Exception {
        // Without isHot this is the full list; its last row is placed below the rows that fit on
        // screen.
        JsonObject page = call("api/song/singList", "{\"page\":\"0\",\"sum\":\"12\"}");
        JsonArray rows = page.getAsJsonObject("data").getAsJsonArray("list");
        int last = rows.size() - 1;
        kv.encode("Playindex", last);
        kv.encode("playlist", page.get("data").toString());
        new CommonPlayer(main, main).init("singId", singAt(rows, last));
        awaitRow(rows, last);
        BasePopupView popup = new XPopup.Builder(main).asCustom(new Music_play_ListPopup(main)).show();
        RecyclerView list = popup.findViewById(R.id.rec_music_play_list);
        View third = row(list, 2, R.id.content);
        // The playing last row lies below the rows shown.
        assertEquals(null, list.findViewHolderForAdapterPosition(last));
        third.performClick();
        awaitRow(rows, 2);

        // Deleting a row above the playing one keeps it the current row: next plays the row after it.
        row(list, 0, R.id.delete).performClick();
        // Removing row 0 moves the playing row from 2 to 1.
        assertEquals(1, kv.decodeInt("Playindex"));
        EventBus.getDefault().postSticky(new MessageEBS("music_play_next", "", ""));
        // rows still holds the old order, so the row after the playing one is rows[3].
        awaitPlaying("sing" + singAt(rows, 3) + ".wav");
    }
}
