package com.zentenex.gowoli.ZhiZuoRen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the studio and producer tests share: opening screens, tapping, reading, and a fresh backend call. */
public abstract class Screens extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** What the app hands to WeChat, once wechat() stands in for it. */
    protected final List<BaseReq> sentToWeChat = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    /** Leaves the screen, as back does. */
    protected void close(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().stop().destroy();
            }
        }
        screens.removeIf(c -> c.get() == screen);
    }

    /** OnMultiClickListener drops a tap that comes within 500 ms of the last one. */
    protected void tap(View view) throws InterruptedException {
        Thread.sleep(520);
        view.performClick();
        settle();
    }

    protected void tap(Activity screen, int id) throws InterruptedException {
        tap(screen.findViewById(id));
    }

    /** Taps a view and returns the screen it starts, checking its class. */
    protected Intent started(Activity screen, View view, Class<?> type) throws InterruptedException {
        tap(view);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    protected Intent started(Activity screen, int id, Class<?> type) throws InterruptedException {
        return started(screen, screen.findViewById(id), type);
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

    protected String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the entry with this text in the popup shown last that has one (a bottom list, a menu). */
    protected void choose(String entry) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            View found = find(dialog.getWindow().getDecorView(), entry);
            if (dialog.isShowing() && found != null) {
                found.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no popup offers " + entry);
    }

    /** The popup shown last that holds this view id, or null. */
    protected View popup(int id) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    private View find(View view, String entry) {
        if (view instanceof TextView && entry.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), entry);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks province, city and district by position in the city picker's three lists. */
    protected void pickRegion(int province, int city, int district) {
        for (int which : new int[]{province, city, district}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            settle();
        }
    }

    /** The result PictureSelector returns for one picked or shot (and cropped) picture. */
    protected Intent picture(String name) throws Exception {
        File file = Files.createTempFile("pick", ".png").toFile();
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCutPath(file.getPath());
        media.setFileName(name);
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    /** Delivers the picture to the screen as the picker would for the request it was started with. */
    protected void answerPicker(Activity screen, Intent result) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        settle();
    }

    /** Stands in for WeChat: what the app sends is kept in sentToWeChat. */
    protected void wechat() {
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        return sentToWeChat.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    /** A fresh call to the backend, outside the app; returns its data. */
    protected JsonObject call(String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("data");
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
