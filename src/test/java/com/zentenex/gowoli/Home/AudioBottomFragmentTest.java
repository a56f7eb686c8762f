package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.MainActivityTest;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CommonPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The mini player at the bottom of a list screen (here the hot-sing list) while a list plays. */
public class AudioBottomFragmentTest extends AppTest {
    MMKV kv;

    @Before
    public void setUp() {
        MainActivityTest.allow(app);
        kv = MMKV.defaultMMKV();
        // The turning logos would otherwise drive the clock frame by frame through their hour-long animation.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 10));
        loginAs("1", "1");
        kv.encode("xieyi", true);
    }

    @After
    public void tearDown() {
        // The progress thread stops reporting into later tests.
        app.musicService.pause();
        ShadowChoreographer.setPaused(false);
    }

    /** Lets replies arrive and the player change track, until the given sing plays (or about 20 s have gone). */
    void awaitPlaying(String singId) {
        DataSource wanted = DataSource.toDataSource(backend.url() + "files/sing" + singId + ".wav");
        MediaPlayer player = app.musicService.getMediaPlayer();
        for (int i = 0; i < 10 && !(player.isPlaying() && wanted.equals(shadowOf(player).getDataSource())); i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertTrue(player.isPlaying());
        assertEquals(wanted, shadowOf(player).getDataSource());
    }

    @Test
    public void miniPlayerPlaysPausesSkipsAndOpensThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        JsonObject page = call("api/song/singList", "{\"page\":\"0\",\"sum\":\"12\",\"isHot\":\"1\"}");
        JsonArray rows = page.getAsJsonObject("data").getAsJsonArray("list");
        kv.encode("Playindex", 0);
        kv.encode("playlist", page.get("data").toString());
        new CommonPlayer(main, main).init("singId", rows.get(0).getAsJsonObject().get("singId").getAsString());
        awaitPlaying(rows.get(0).getAsJsonObject().get("singId").getAsString());

        hotsinglist list = Robolectric.buildActivity(hotsinglist.class).setup().get();
        settle();
        AudioBottomFragment mini = list.audioBottomFragment;
        TextView title = mini.getView().findViewById(R.id.txt_title);
        assertEquals(rows.get(0).getAsJsonObject().get("title").getAsString(), title.getText().toString());

        mini.getView().findViewById(R.id.music_bofang_btn).performClick();
        assertFalse(app.musicService.getMediaPlayer().isPlaying());
        assertTrue(mini.objectAnimator.isPaused());
        mini.getView().findViewById(R.id.music_bofang_btn).performClick();
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        assertFalse(mini.objectAnimator.isPaused());

        // U5: the bar follows the track change.
        mini.getView().findViewById(R.id.music_next_btn).performClick();
        awaitPlaying(rows.get(1).getAsJsonObject().get("singId").getAsString());
        assertEquals(rows.get(1).getAsJsonObject().get("title").getAsString(), title.getText().toString());

        mini.getView().findViewById(R.id.sing_logo).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("local", player.getStringExtra("type"));
    }
}
