/*
 * Drives every way into an account: password, SMS code, WeChat and registering. It also covers the
 * agreement pages and the show-password toggle. Each path checks the failing case first, where the
 * screen stays open and no userId is stored, and then the success case, where Login finishes and
 * MMKV holds the member. The backend is called directly to confirm what was created. forgetLogin
 * clears Login's static instance after every test.
 */
package com.zentenex.gowoli.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

public class LoginTest extends AppTest {
    /**
     * This is the default MMKV store that the app writes its login state into, so reads here see
     * what the screens saved.
     */
    private final MMKV kv = MMKV.defaultMMKV();

    @After
    public void forgetLogin() {
        // Login keeps a static instance, and clearing it after each test keeps one test's Login
        // from reaching into the next.
        Login.instance = null;
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndStoresTheMember() throws Exception {
        // MainActivity is opened first so that it is alive to take login_success and fetch
        // UserInfo.
        open(MainActivity.class, null);
        settle();
        Login login = open(Login.class, null);
        type(login, R.id.login_mobile, "13800000001");
        type(login, R.id.login_password, "654321");
        tap(login, R.id.txt_login);
        // Without the agreement box checked, the tap shows only this alert.
        assertEquals("请勾选阅读并同意协议", alert());

        ((CheckBox) login.findViewById(R.id.check_fuwuxieyi)).setChecked(true);
        tap(login, R.id.txt_login);
        settle();
        // A wrong password shows the error toast, keeps Login open and stores no userId.
        assertEquals("✖ 密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(kv.contains("userId"));

        type(login, R.id.login_password, "123456");
        tap(login, R.id.txt_login);
        settle();
        // The right password finishes Login and stores user 1, the mobile and identityType 1.
        assertTrue(login.isFinishing());
        assertEquals("1", kv.decodeString("userId"));
        assertEquals("13800000001", kv.decodeString("mobile"));
        assertEquals("1", kv.decodeString("identityType"));
        // MainActivity took login_success and loaded the member.
        assertEquals("1", new Gson().fromJson(kv.decodeString("UserInfo"), JsonObject.class).get("memberId").getAsString());
    }

    @Test
    public void smsCodeLoginWithCountdown() throws Exception {
        Login login = open(Login.class, null);
        ((CheckBox) login.findViewById(R.id.check_fuwuxieyi)).setChecked(true);
        // The mobile tab swaps the password row for the code row.
        tap(login, R.id.mobile_tab);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_yanzhengma_liner).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_password_liner).getVisibility());

        type(login, R.id.login_mobile, "13800000002");
        tap(login, R.id.login_sendyzm);
        settle();
        TextView send = login.findViewById(R.id.login_sendyzm);
        assertEquals("✔ 验证码已发送", ShadowToast.getTextOfLatestToast());
        // The countdown label reads 59 s right after a successful send.
        assertEquals("59 s", send.getText().toString());
        // Reads the code that the test backend issued for this number.
        String code = Backend.smsCode("13800000002");

        // Picks a code that must be wrong: 111111 if the real code is 000000, and otherwise
        // 000000.
        type(login, R.id.login_smsCode, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.txt_login);
        settle();
        assertEquals("✖ 验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.login_smsCode, code);
        tap(login, R.id.txt_login);
        settle();
        assertTrue(login.isFinishing());
        assertEquals("2", kv.decodeString("userId"));

        // After 61 seconds of looper time the countdown has run out, and the button reads 发送
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送", send.getText().toString());
    }

    @Test
    public void weChatLogin() throws Exception {
        Login login = open(Login.class, null);
        // No WeChat client is installed under Robolectric, so the tap only shows this toast.
        tap(login, R.id.img_wx);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // What Login stores before it sends WeChat's auth request; WeChat then answers through WXEntryActivity.
        kv.encode("wxData", "WX_Code");
        WXEntryActivity cancelled = open(WXEntryActivity.class, null);
        SendAuth.Resp refusal = new SendAuth.Resp();
        refusal.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied auth closes WXEntryActivity alone: Login stays open and no userId is stored.
        cancelled.onResp(refusal);
        settle();
        assertTrue(cancelled.isFinishing());
        assertFalse(login.isFinishing());
        assertFalse(kv.contains("userId"));

        WXEntryActivity entry = open(WXEntryActivity.class, null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // A successful auth with a code closes both screens and signs in with identityType 0.
        entry.onResp(resp);
        settle();
        assertTrue(entry.isFinishing());
        assertTrue(login.isFinishing());
        String userId = kv.decodeString("userId");
        assertEquals("0", kv.decodeString("identityType"));
        // The backend now knows this WeChat user: the same code signs in as the same member.
        assertEquals(userId, call("api/index/wxLogin", "{\"code\":\"wx-code-1\"}")
                .getAsJsonObject("data").get("userId").getAsString());
    }

    @Test
    public void registerClosesLoginAndSignsIn() throws Exception {
        Login login = open(Login.class, null);
        tap(login, R.id.txt_register);
        // The register link starts Register, which is then opened with that same intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Register.class.getName(), next.getComponent().getClassName());
        Register register = open(Register.class, next);

        tap(register, R.id.register_zhuce);
        // An empty form gets this alert before any request is made.
        assertEquals("请正确填写注册信息", alert());

        type(register, R.id.txt_mobile, "13900000009");
        tap(register, R.id.login_sendyzm);
        settle();
        assertEquals("✔ 验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = Backend.smsCode("13900000009");
        type(register, R.id.txt_smsCode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.txt_password, "abc123");
        tap(register, R.id.register_zhuce);
        settle();
        // Register reports a wrong code in an alert, while Login uses a toast.
        assertEquals("验证码错误", alert());
        assertFalse(register.isFinishing());

        type(register, R.id.txt_smsCode, code);
        tap(register, R.id.register_zhuce);
        settle();
        assertEquals("✔ 注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // A successful registration also finishes Login and stores the new member.
        assertTrue(login.isFinishing());
        String userId = kv.decodeString("userId");
        assertEquals("13900000009", kv.decodeString("mobile"));
        // Logging in on the backend with the new password returns the same userId, which proves
        // the account was created as typed.
        JsonObject reply = call("api/index/login", "{\"mobile\":\"13900000009\",\"type\":\"1\",\"password\":\"abc123\"}");
        assertEquals("success", reply.get("msg").getAsString());
        assertEquals(userId, reply.getAsJsonObject("data").get("userId").getAsString());
    }

    @Test
    public void agreementsLoadFromTheBackend() throws Exception {
        Login login = open(Login.class, null);
        tap(login, R.id.fuwuxieyi);
        Intent next = shadowOf(login).getNextStartedActivity();
        ReadXieYi xieyi = open(ReadXieYi.class, next);
        settle();
        // getLastLoadDataWithBaseURL gives the HTML that the page passed to loadDataWithBaseURL
        // after its reply arrived.
        String service = shadowOf((WebView) xieyi.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(service, service.contains("服务协议"));

        // The privacy screen is opened directly and loads its text the same way.
        yinsizhengce privacy = open(yinsizhengce.class, null);
        settle();
        String policy = shadowOf((WebView) privacy.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(policy, policy.contains("隐私政策"));
    }

    @Test
    public void closedAgreementScreensStopListening() {
        // Both screens are only set up and destroyed, so any registration they made at start must
        // be gone afterwards.
        ActivityController<ReadXieYi> xieyi = Robolectric.buildActivity(ReadXieYi.class).setup();
        ActivityController<yinsizhengce> privacy = Robolectric.buildActivity(yinsizhengce.class).setup();
        xieyi.destroy();
        privacy.destroy();
        assertFalse(EventBus.getDefault().isRegistered(xieyi.get()));
        assertFalse(EventBus.getDefault().isRegistered(privacy.get()));
    }

    @Test
    public void showAndHidePassword() throws Exception {
        Login login = open(Login.class, null);
        EditText password = login.findViewById(R.id.login_password);
        // The first tap shows the password by setting the input type to the URI variation alone,
        // and the second tap restores text class with the password variation.
        tap(login, R.id.xianshi);
        assertEquals(InputType.TYPE_TEXT_VARIATION_URI, password.getInputType());
        tap(login, R.id.xianshi);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, password.getInputType());
    }
}
