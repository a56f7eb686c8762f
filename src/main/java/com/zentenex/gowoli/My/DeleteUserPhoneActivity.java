/*
 * Lets the signed-in user request an SMS code for their mobile number. onCreate reads the Member
 * stored as JSON under "UserInfo" in MMKV and fills txt_mobile with it. Tapping the send label
 * calls yanzhengma, which posts the field's number tagged "register_yzm" and starts DJS. DJS runs
 * a 60-second countdown on the label and restores it when the countdown ends. EventMsg shows a
 * success toast for events with that tag.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUserPhoneActivity extends AppCompatActivity {
    ImageView back;
    Gson gson=new Gson();
    MMKV kv=MMKV.defaultMMKV();
    Common common=new Common();
    EditText txt_mobile;
    Member member;
    TextView login_sendyzm;
    private CountDownTimer mCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user_phone);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        EventBus.getDefault().register(this);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txt_mobile=findViewById(R.id.txt_mobile);
        // "UserInfo" must hold a JSON Member. If it is absent, decodeString returns null, Gson
        // returns null for null input, and getMobile then throws.
        member=gson.fromJson(kv.decodeString("UserInfo"),Member.class);
        txt_mobile.setText(member.getMobile());

        login_sendyzm=findViewById(R.id.login_sendyzm);
        login_sendyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps go through only while the label shows the text onFinish restores; during
                // the countdown the label reads "N s", so the tap returns here.
                if(!login_sendyzm.getText().equals("发送")){
                    return ;
                }
                yanzhengma();
            }
        });
    }


    /**
     * Because sticky is true, registering also delivers the most recent sticky MessageEBS, not
     * only events posted later; only the register_yzm tag is handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event){
        if(event.getTag().equals("register_yzm")){
            Toasty.success(this,"验证码已发送").show();
        }
    }
    private void yanzhengma(){
        String url=common.getHostUrl()+"api/system/sms";
        JSONObject object=new JSONObject();
        try {
            // Sends whatever the field holds now; it starts as the stored mobile but the user can
            // edit it.
            object.put("mobile",txt_mobile.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("register_yzm",url,object);
        // The countdown starts as soon as the request is handed to common.Post, not when the reply
        // event arrives.
        DJS();
    }
    private void DJS(){

        // While a timer is running this returns early, so repeated calls cannot stack two timers;
        // onFinish clears the field to allow the next one.
        if (mCountDownTimer != null) {
            return;
        }
        // Runs 60000 ms in total and ticks about every 1000 ms.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division by 1001 sets the shown seconds: 59999 ms left gives 59 and
                // shows "59 s", and 1500 ms gives "1 s".
                login_sendyzm.setText(millisUntilFinished / 1001L + " s");
            }

            // Clearing mCountDownTimer lets DJS start again, and restoring the label reopens the
            // send tap.
            @Override
            public void onFinish() {

                //设置文本框的值
                mCountDownTimer=null;
                login_sendyzm.setText("发送");
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to login_sendyzm after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
