package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the tests of the 我的 tab share: opening screens, tapping, reading, and a fresh backend call. */
abstract class MyScreens extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    /** Brings a screen back to the front, as when the person returns to it. */
    void resume(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
        settle();
    }

    /** Picks an entry of the popup list or dialog list on top. */
    void choose(String entry) throws InterruptedException {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    /** Taps the first view inside root that shows the text, such as a tab title. */
    void tapText(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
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

    /** OnMultiClickListener drops a tap that comes within 500 ms of the last one. */
    void tap(View view) throws InterruptedException {
        Thread.sleep(520);
        view.performClick();
    }

    void tap(Activity screen, int id) throws InterruptedException {
        tap(screen.findViewById(id));
    }

    /** Taps a view and returns the screen it starts, checking its class. */
    Intent started(Activity screen, View view, Class<?> type) throws InterruptedException {
        tap(view);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A row of a list laid out on screen, or the view id inside it. */
    View row(View list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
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

    String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A fresh call to the backend, outside the app. */
    JsonObject call(String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }
}
