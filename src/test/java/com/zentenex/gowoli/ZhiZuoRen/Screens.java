package com.zentenex.gowoli.ZhiZuoRen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** What the studio and producer tests share beside AppTest's steps: taps that settle, popups, pickers, WeChat. */
public abstract class Screens extends AppTest {
    /** What the app hands to WeChat, once wechat() stands in for it. */
    protected final List<BaseReq> sentToWeChat = new ArrayList<>();

    /** Leaves the screen, as back does. */
    protected void close(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().stop().destroy();
            }
        }
        screens.removeIf(c -> c.get() == screen);
    }

    /** Taps as AppTest does, and lets what the tap sent come back. */
    @Override
    protected void tap(View view) throws InterruptedException {
        super.tap(view);
        settle();
    }

    protected Intent started(Activity screen, int id, Class<?> type) throws InterruptedException {
        return started(screen, screen.findViewById(id), type);
    }

    /** Taps the entry with this text in the popup shown last that has one (a bottom list, a menu). */
    protected void choose(String entry) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            View found = withText(dialog.getWindow().getDecorView(), entry);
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

    /** A sign-up form's checks before it is filled in: no phone to send a code to, nothing to submit. */
    protected void refusesEmpty(Activity form) throws InterruptedException {
        tap(form, R.id.send_yzm);
        assertEquals("请填写手机号码", alert());
        tap(form, R.id.Agree);
        assertEquals("信息请填写完整", alert());
    }

    /** Sends a code to the phone, shows that a wrong code is refused, then enters the sent one. */
    protected void enterSentCode(Activity form, String phone, int codeField) throws InterruptedException {
        tap(form, R.id.send_yzm);
        String code = Backend.smsCode(phone);
        type(form, codeField, code.equals("000000") ? "111111" : "000000");
        tap(form, R.id.Agree);
        assertEquals("验证码不正确", alert());
        type(form, codeField, code);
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
}
