package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentenex.gowoli.AppTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentenex.gowoli.MainActivityTest;
import com.zentenex.gowoli.utils.MusicService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;

/** Shared steps of the Home screens' tests: taps as a person makes them, rows of a list, the next screen. */
public abstract class HomeTestBase extends AppTest {
    @Before
    public void quiet() {
        MainActivityTest.allow(app);
        // The turning logos would otherwise drive the clock frame by frame through their hour-long animation.
        ShadowChoreographer.setPaused(true);
        // Stands in for the device's decoder: every served file is a ten-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 1));
    }

    @After
    public void calm() throws Exception {
        // The player's progress thread stops reporting before the next test.
        Method pause = MusicService.class.getDeclaredMethod("pauseThread");
        pause.setAccessible(true);
        pause.invoke(app.musicService);
        ShadowChoreographer.setPaused(false);
    }

    /** A turn of settle() moves the clock on too, so that players get prepared. */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Waits past the double-tap guard, taps, and lets what the tap sent come back. */
    protected void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        settle();
    }

    /**
     * Pulls the list up past its end, as a person asks for the next page, and waits for the footer to close.
     * The footer's animation runs on frames; no turning logo may be on screen yet.
     */
    protected void loadMore(SmartRefreshLayout refresh) {
        ShadowChoreographer.setPaused(false);
        refresh.autoLoadMore();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        ShadowChoreographer.setPaused(true);
    }

    /** The child view of row i of a list, laid out. */
    protected View row(RecyclerView list, int i, int childId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        return childId == 0 ? item : item.findViewById(childId);
    }

    /** Asserts the next screen started from this activity and returns its intent. */
    protected Intent next(Activity from, Class<?> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }
}
