package com.zentenex.gowoli.My;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MainActivity;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** What the tests of the 我的 tab share beside AppTest's steps: the app started, popups, tab pages. */
abstract class MyScreens extends AppTest {
    /** Brings a screen back to the front, as when the person returns to it. */
    void resume(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
        settle();
    }

    /** Starts the app after its first run, the consent given then. */
    MainActivity main() {
        MMKV.defaultMMKV().encode("xieyi", true);
        return open(MainActivity.class, null);
    }

    /** Signs in and lets MainActivity load the member into UserInfo, as the app does on start. */
    MainActivity signIn(String memberId, String identityType) {
        loginAs(memberId, identityType);
        return main();
    }

    /** The list of a tab page, a fragment of the given class inside the screen. */
    View list(FragmentActivity screen, Class<? extends Fragment> type, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(type);
    }

    /** Pulls the list up past its end, as a person asks for the next page, and lets the page come. */
    void loadMore(View refreshLayout) {
        ((SmartRefreshLayout) refreshLayout).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }
}
