package com.zentenex.gowoli.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** What the playback tests share: a member signed in, MainActivity started, and a wait for a track to play. */
public abstract class PlaybackTestBase extends AppTest {
    protected MMKV kv;
    protected MainActivity main;
    protected MusicService service;

    @Before
    public void setUp() {
        MainActivityTest.allow(app);
        kv = MMKV.defaultMMKV();
        // The turning logos would otherwise drive the clock frame by frame through their hour-long animation.
        ShadowChoreographer.setPaused(true);
        // Stands in for the device's decoder: every track lasts 200 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 10));
        loginAs("1", "1");
        kv.encode("xieyi", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        service = app.musicService;
    }

    @After
    public void tearDown() {
        // The progress thread stops reporting into later tests.
        service.pauseThread();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Lets replies arrive, MusicService's 1 s wait before a restart pass and the player prepare, until
     * the given file of the backend plays (or about 20 s have gone).
     */
    protected void awaitPlaying(String file) {
        DataSource wanted = DataSource.toDataSource(backend.url() + "files/" + file);
        for (int i = 0; i < 10 && !(service.getMediaPlayer().isPlaying() && wanted.equals(shadowOf(service.getMediaPlayer()).getDataSource())); i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertTrue(file, service.getMediaPlayer().isPlaying());
        assertEquals(wanted, shadowOf(service.getMediaPlayer()).getDataSource());
    }
}
