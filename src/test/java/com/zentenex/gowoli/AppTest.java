package com.zentenex.gowoli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.utils.OnMultiClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the app's tests: the backend replacement on a free port, the app pointed at it, and the steps the tests
 * share: opening screens, tapping, reading, and a fresh backend call.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = TestMyApplication.class)
public abstract class AppTest {
    protected Backend backend;
    protected MyApplication app;
    /** The screens a test opened, destroyed after it. */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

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
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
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
            step();
        }
    }

    /** One turn of settle(): runs what is due on the main looper. */
    protected void step() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    /** OnMultiClickListener drops a tap that comes within 500 ms of the last one. */
    protected void tap(View view) throws InterruptedException {
        Thread.sleep(520);
        view.performClick();
    }

    protected void tap(Activity screen, int id) throws InterruptedException {
        tap(screen.findViewById(id));
    }

    /** Taps the first view inside root that shows the text, such as a tab title. */
    protected void tapText(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /** Taps the view showing this text in the popup or dialog shown last. */
    protected void tapInPopup(String text) throws InterruptedException {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps a view and returns the screen it starts, checking its class. */
    protected Intent started(Activity screen, View view, Class<?> type) throws InterruptedException {
        tap(view);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A row of a list laid out on screen, or the view id inside it. */
    protected View row(View list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** The first view inside root whose text is exactly this, such as a tab title or a popup entry; or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A fresh call to the backend, outside the app; returns the whole reply. */
    protected JsonObject call(String path, String json) throws IOException {
        Request request = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
