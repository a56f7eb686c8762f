/*
 * Signs up a new account with a mobile number, SMS code and password. Both the code request and
 * the sign-up go through Common.Post with a tag, and the replies come back as MessageEBS events
 * that EventMsg routes by tag, so the activity stays registered on EventBus from onCreate to
 * onDestroy. Re-sending the code is gated by a 60 s countdown, as on the login screen. A
 * successful sign-up stores the user in MMKV and closes both this screen and the login screen.
 */
package com.zentenex.gowoli.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zentenex.gowoli.Login.Bean.User;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {


    TextView fuwuxieyi;

    ImageView back;

    EditText txt_mobile, txt_password;

    EditText txt_smsCode;

    TextView register_zhuce, login_sendyzm;

    Common common=new Common();

    private OkHttpClient mClient = new OkHttpClient();

    private CountDownTimer mCountDownTimer;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        EventBus.getDefault().register(this);

        fuwuxieyi = findViewById(R.id.fuwuxieyi);
        fuwuxieyi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(Register.this, ReadXieYi.class);
                startActivity(intent);
            }
        });


        back = findViewById(R.id.back);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_smsCode = findViewById(R.id.txt_smsCode);
        txt_password = findViewById(R.id.txt_password);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        register_zhuce = findViewById(R.id.register_zhuce);
        register_zhuce.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                register();
            }
        });

        //发送验证码
        login_sendyzm = findViewById(R.id.login_sendyzm);
        login_sendyzm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only acts while the label reads "发送", that is while no countdown is running.
                if (login_sendyzm.getText().equals("发送")) {
                    yanzhengma();
                }
            }
        });

    }




    private void register() {

        // Only truly empty fields are rejected; a field holding spaces passes this check.
        if (txt_mobile.getText().toString().equals("") || txt_smsCode.getText().toString().equals("") || txt_password.getText().toString().equals("")) {
            common.alert(this, "提示", "请正确填写注册信息");
        } else {

            String url = common.getHostUrl() + "api/index/memberRegister";

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("mobile", txt_mobile.getText());
                jsonBody.put("smsCode", txt_smsCode.getText());
                jsonBody.put("password", txt_password.getText());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonBody.toString();

            // The "register" tag routes the reply to the matching branch of EventMsg.
            common.Post("register", url, jsonBody);

        }

    }


    /**
     * Starts the countdown right after posting, without waiting for the reply; an empty mobile
     * number is sent as is.
     */
    private void yanzhengma() {
        String url = common.getHostUrl() + "api/system/sms";

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mobile", txt_mobile.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        common.Post("register_yzm", url, jsonBody);

        DJS();
    }


    /**
     * sticky = true makes registration also deliver the last sticky MessageEBS posted, such as
     * Login's "login_success"; its tag matches neither branch, so it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS messageEBS) {

        if (messageEBS.getTag().equals("register_yzm")) {
            Toasty.success(this, "验证码已发送").show();
        } else if (messageEBS.getTag().equals("register")) {

            // Any msg other than "success" is shown as the alert text.
            if (!messageEBS.getMsg().equals("success")) {
                common.alert(this, "提示", messageEBS.getMsg());

            } else {
                // The reply's message is parsed into User; id, mobile and identity type go to the
                // default MMKV under the same keys the login screen writes.
                User user = gson.fromJson(messageEBS.getMessage().toString(), User.class);
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode("userId", user.getUserId());
                mmkv.encode("mobile", user.getMobile());
                mmkv.encode("identityType", user.getIdentityType());
                Toasty.success(this, "注册成功").show();
                // Login.instance is only set in Login.onCreate and is null if that never ran;
                // finishing it closes the login screen as well as this one.
                Login.instance.finish();
                finish();
            }


        }

    }


    /**
     * Same 60 s countdown with 1 s ticks as the login screen: the label shows millisUntilFinished
     * / 1001, so about 60000 ms reads "59 s".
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

                // Cleared first so the next send is allowed to start a new timer.
                mCountDownTimer = null;
                login_sendyzm.setText("发送");

            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
