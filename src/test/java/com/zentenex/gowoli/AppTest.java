package com.zentenex.gowoli;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.utils.OnMultiClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import backend.Backend;

/** Base of the app's tests: the backend replacement on a free port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = TestMyApplication.class)
public abstract class AppTest {
    protected Backend backend;
    protected MyApplication app;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        System.setProperty("gowoli.host", backend.url());
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as a seeded member, as Login stores it. */
    protected void loginAs(String memberId, String identityType) {
        MMKV.defaultMMKV().encode("userId", memberId);
        MMKV.defaultMMKV().encode("identityType", identityType);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // Screens that never unregister must not hear the next test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Nor may its last tap hold back the next test's first.
        Field lastClick = OnMultiClickListener.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, Long.MIN_VALUE / 2);
    }

    /** Lets replies arrive and the main-thread subscribers run. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
