/*
 * Signs a user in by password or by SMS code, or starts WeChat authorisation, all on one screen.
 * Each request goes through Common.Post with a tag, and the reply comes back as a MessageEBS event
 * that EventMsg routes by that tag, so the activity must stay registered on EventBus from onCreate
 * until onDestroy. The type field set by the two tabs picks the login mode, mCountDownTimer gates
 * re-sending the SMS code, and basePopupView covers the screen from request to reply. A successful
 * login stores the user in MMKV, posts a sticky login_success event and closes the screen.
 */
package com.zentenex.gowoli.Login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zentenex.gowoli.Login.Bean.User;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {


    ImageView back;

    LinearLayout txt_login;

    TextView fuwuxieyi, txt_register,findpassword;

    EditText login_mobile, login_password;

    LinearLayout login_yanzhengma_liner, login_password_liner;

    EditText login_smsCode;

    Common common = new Common();

    Gson gson = new Gson();

    ImageView red1, red2;

    /**
     * "1" is set by the password tab and "2" by the SMS tab; it is sent as the login type, and
     * before any tab tap it stays "1".
     */
    String type = "1";

    TextView password_tab, mobile_tab, login_sendyzm;

    /**
     * Non-null only while a countdown runs; DJS returns early when it is set, so a second timer
     * never starts.
     */
    private CountDownTimer mCountDownTimer;

    MMKV kv = MMKV.defaultMMKV();

    /**
     * Set in onCreate so Register can close this screen after a successful sign-up.
     */
    public static Login instance = null;

    ImageView xianshi;

    ImageView img_wx;

    CheckBox check_fuwuxieyi;

    BasePopupView basePopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        // Must come before any request is sent, since replies arrive only as EventBus events
        // handled by EventMsg.
        EventBus.getDefault().register(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        login_yanzhengma_liner = findViewById(R.id.login_yanzhengma_liner);
        login_password_liner = findViewById(R.id.login_password_liner);

        findpassword = findViewById(R.id.findpassword);

        findpassword.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        password_tab = findViewById(R.id.password_tab);
        password_tab.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                type = "1";

                login_yanzhengma_liner.setVisibility(View.GONE);
                red2.setVisibility(View.GONE);
                red1.setVisibility(View.VISIBLE);
                login_password_liner.setVisibility(View.VISIBLE);
                password_tab.setTextColor(Color.parseColor("#000000"));
                password_tab.setTypeface(null, Typeface.BOLD);
                mobile_tab.setTextColor(Color.parseColor("#CC000000"));
                mobile_tab.setTypeface(null, Typeface.NORMAL);
            }
        });
        // The tab listeners above use red1, red2 and mobile_tab; these are assigned here, still
        // before any click can run those listeners.
        red1 = findViewById(R.id.red1);
        red2 = findViewById(R.id.red2);

        mobile_tab = findViewById(R.id.mobile_tab);
        mobile_tab.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                type = "2";
                login_password_liner.setVisibility(View.GONE);
                red2.setVisibility(View.VISIBLE);
                red1.setVisibility(View.GONE);
                login_yanzhengma_liner.setVisibility(View.VISIBLE);
                mobile_tab.setTextColor(Color.parseColor("#000000"));
                mobile_tab.setTypeface(null, Typeface.BOLD);
                password_tab.setTextColor(Color.parseColor("#CC000000"));
                password_tab.setTypeface(null, Typeface.NORMAL);
            }
        });

        //发送验证码
        login_sendyzm = findViewById(R.id.login_sendyzm);
        login_mobile = findViewById(R.id.login_mobile);
        login_password = findViewById(R.id.login_password);
        login_smsCode = findViewById(R.id.login_smsCode);
        login_sendyzm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The label reads "发送" only when no countdown is shown, so taps while it reads "N
                // s" do nothing.
                if (login_sendyzm.getText().equals("发送")) {
                    yanzhengma();
                }
            }
        });

        check_fuwuxieyi = findViewById(R.id.check_fuwuxieyi);

        txt_login = findViewById(R.id.txt_login);
        txt_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // The agreement box must be ticked; otherwise only an alert is shown and no
                // request is sent.
                if (!check_fuwuxieyi.isChecked()) {

                    common.alert(Login.this, "温馨提示", "请勾选阅读并同意协议");

                } else {
                    Login(type);
                }
            }
        });


        fuwuxieyi = findViewById(R.id.fuwuxieyi);
        fuwuxieyi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(Login.this, ReadXieYi.class);
                startActivity(intent);
            }
        });

        txt_register = findViewById(R.id.txt_register);
        txt_register.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(Login.this, Register.class);
                startActivity(intent);
            }
        });

        img_wx = findViewById(R.id.img_wx);
        img_wx.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WXLogin();
            }
        });

        xianshi = findViewById(R.id.xianshi);
        xianshi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Tag "1" switches the field to plain visible text and stores "2"; tag "2"
                // restores password masking and stores "1"; any other tag leaves it unchanged.
                if (xianshi.getTag().equals("1")) {
                    xianshi.setImageResource(R.mipmap.login_xianshi);
                    login_password.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    xianshi.setTag("2");
                } else if (xianshi.getTag().equals("2")) {
                    xianshi.setImageResource(R.mipmap.guanbi);
                    login_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    xianshi.setTag("1");
                }

            }
        });


        // Built once and reused: shown when a login request starts, dismissed when the "Login"
        // reply arrives in EventMsg.
        basePopupView=new XPopup.Builder(this).asLoading("正在登录中");


    }


    /**
     * Checks in order that WeChat is installed and the agreement is ticked, then sends a SendAuth
     * request for the snsapi_userinfo scope; the resulting code is expected back as a "WX_Code"
     * event, which EventMsg forwards to the server.
     */
    private void WXLogin() {
        boolean isWXAppInstalled = MyApplication.api.isWXAppInstalled();
        if (!isWXAppInstalled) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {

            if (!check_fuwuxieyi.isChecked()) {
                common.alert(this, "温馨提示", "请勾选阅读并同意协议");
                return;
            }

            kv.encode("wxData", "WX_Code");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_gowoli";
            MyApplication.api.sendReq(req);

        }


    }


    /**
     * loginType carries the mode ("1" or "2"). Mobile, password and SMS code are all sent
     * whatever the mode.
     */
    private void Login(String loginType) {

        // The popup stays up until EventMsg receives a "Login"-tagged event.
        basePopupView.show();

        String url = common.getHostUrl() + "/api/index/login";

        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("mobile", login_mobile.getText());
            jsonBody.put("type", loginType);
            jsonBody.put("password", login_password.getText());
            jsonBody.put("smsCode", login_smsCode.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The "Login" tag routes the reply to the matching branch of EventMsg.
        common.Post("Login", url, jsonBody);
    }



    /**
     * Sends the mobile number to the SMS endpoint and starts the countdown at once, without
     * waiting for the reply; an empty number is not checked here.
     */
    private void yanzhengma() {
        String url = common.getHostUrl() + "api/system/sms";

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", login_mobile.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        common.Post("register_yzm", url, jsonBody);

        DJS();
    }

    /**
     * Runs on the main thread, so it may touch views; events whose tag matches none of the three
     * branches are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {

        Log.i("网络请求成功", messageEBS.getMsg());
        if (messageEBS.getTag().equals("register_yzm")) {
            Toasty.success(this, "验证码已发送").show();
        } else if (messageEBS.getTag().equals("Login")) {


            basePopupView.dismiss();

            // Any msg other than "success" is taken as the error text to show.
            if (!messageEBS.getMsg().equals("success")) {
                Toasty.error(this, messageEBS.getMsg()).show();

            } else {
                // On success the reply's message is parsed into User, and its id, mobile and
                // identity type are stored in the default MMKV; the event is sticky so subscribers
                // registered later still receive it.
                User user = gson.fromJson(messageEBS.getMessage().toString(), User.class);
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode("userId", user.getUserId());
                mmkv.encode("mobile", user.getMobile());
                mmkv.encode("identityType", user.getIdentityType());
                EventBus.getDefault().postSticky(new MessageEBS("login_success", "login_success", null));

                finish();
            }
        } else if (messageEBS.getTag().equals("WX_Code")) {

            // Here the message is the WeChat code; it is posted under the "Login" tag so the
            // server's reply goes through the same success and error handling as a normal login.
            basePopupView.show();

            String url = common.getHostUrl() + "/api/index/wxLogin";

            JSONObject jsonBody = new JSONObject();
            try {

                jsonBody.put("code", messageEBS.getMessage().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            common.Post("Login", url, jsonBody);
        }


    }

    /**
     * Counts down 60 s in 1 s ticks, showing the remaining seconds on the send label and restoring
     * "发送" when done. The first tick, near 60000 ms, gives 60000 / 1001 = 59 in long division, so
     * the label starts at "59 s".
     */
    private void DJS() {


        if (mCountDownTimer != null) {
            return;
        }

        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                login_sendyzm.setText(millisUntilFinished / 1001 + " s");
            }

            @Override
            public void onFinish() {

                // Cleared before the label reset so that the next send can start a fresh timer.
                mCountDownTimer = null;
                login_sendyzm.setText("发送");

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);


        // Cancelling stops onTick and onFinish from writing to the label after the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


}
