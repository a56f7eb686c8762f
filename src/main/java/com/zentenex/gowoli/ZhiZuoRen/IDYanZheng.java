/*
 * Runs a two-step identity check. The user types a name and an ID number, and load posts them
 * together with device metadata from the face-verification SDK. The reply comes back through
 * EventBus into EventMsg, which matches it by the tag string given to common.Post. A success reply
 * supplies certifyId, which starts the SDK's face check; a response with code 1000 then calls
 * memberCertificationThan, whose own tagged reply either opens ZhiZuoRen_XinXi or shows the
 * server's message. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Login.yinsizhengce;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证
 */
public class IDYanZheng extends AppCompatActivity {
    Common common = new Common();
    ImageView back;
    TextView txt_yinsizhengce,txt_name,txt_ID;
    RelativeLayout Agree;
    /**
     * Filled from the first server reply in EventMsg; memberCertificationThan sends certifyId
     * back, so it must be set before that call.
     */
    String certifyId,RequestId;
    Gson gson = new Gson();
    /**
     * Default MMKV store; both requests read the userId kept under the key "userId".
     */
    MMKV kv = MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhizuoren_idyan_zheng);
        StatusBarUtil.transparencyBar(IDYanZheng.this);//黑色字体
        StatusBarUtil.StatusBarLightMode(IDYanZheng.this,true);
        EventBus.getDefault().register(this);
        ZIMFacade.getMetaInfos(this).replace("\\\"{","").replace("\\\"}","");
         // Parses the SDK's metadata JSON string so that single fields can be copied into the
         // request object below.
         JsonObject sdkMetaInfo= gson.fromJson(ZIMFacade.getMetaInfos(IDYanZheng.this),JsonObject.class);
        // Built once here and captured by the Agree listener, so every submit from this activity
        // reuses the same metadata.
        JSONObject metaInfo = new JSONObject();
        try {
            // Each field is read as a string; if the SDK output lacks one of these keys, get
            // returns null and getAsString throws, which the JSONException catch does not handle.
            metaInfo.put("apdidToken", sdkMetaInfo.get("apdidToken").getAsString());
            metaInfo.put("appName", sdkMetaInfo.get("appName").getAsString());
            metaInfo.put("appVersion", sdkMetaInfo.get("appVersion").getAsString());
            metaInfo.put("bioMetaInfo", sdkMetaInfo.get("bioMetaInfo").getAsString());
            metaInfo.put("deviceModel", sdkMetaInfo.get("deviceModel").getAsString());
            metaInfo.put("deviceType", sdkMetaInfo.get("deviceType").getAsString());
            metaInfo.put("osVersion", sdkMetaInfo.get("osVersion").getAsString());
            metaInfo.put("sdkVersion", sdkMetaInfo.get("sdkVersion").getAsString());
            metaInfo.put("zimVer", sdkMetaInfo.get("zimVer").getAsString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatusBarUtil.transparencyBar(IDYanZheng.this);//黑色字体
        StatusBarUtil.StatusBarLightMode(IDYanZheng.this,true);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        txt_name = findViewById(R.id.txt_name);
        txt_ID = findViewById(R.id.txt_ID);
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only fully empty fields are rejected; text made only of spaces passes and is
                // sent as typed.
                if(txt_name.getText().toString().equals("") || txt_ID.getText().toString().equals("")){
                    common.alert(IDYanZheng.this,"温馨提示","请完整填写信息");
                }else {
                    load(metaInfo);//获取验证证书
                }

            }
        });
        txt_yinsizhengce = findViewById(R.id.txt_yinsizhengce);
        txt_yinsizhengce.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(IDYanZheng.this,yinsizhengce.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Called on the main thread, so alerts and startActivity can run directly here; replies are
     * only handled when their tag equals a string passed to common.Post in load or
     * memberCertificationThan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        if (msg.getTag().equals("load_IDYanZhengReadXieYi_memberCertification")) {
            Log.i("TAG", "EventMsg: "+msg.getMsg());
            if(msg.getMsg().equals("success")){
                JsonObject reply ;
                // The reply payload is turned to text and parsed again with Gson, and it must hold
                // certifyId and requestId as strings.
                reply = gson.fromJson(msg.getMessage().toString(), JsonObject.class);
                certifyId = reply.get("certifyId").getAsString();
                RequestId = reply.get("requestId").getAsString();
                //阿里云实名
                if (!certifyId.equals("")) {
                    Log.i("save_ZhiZuoRenXinXi", "certifyId: " + certifyId);
                    //调用核身认证服务，并使用入口函数接入
                    ZIMFacadeBuilder.create(IDYanZheng.this).verify(certifyId,true,new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // Only code 1000 counts as a pass; a null response or any other code
                            // shows the failure alert.
                            if (zimResponse != null && 1000 == zimResponse.code){
                                //认证通过
                               memberCertificationThan();
                            } else {
                                //认证未通过
                               common.alert(IDYanZheng.this,"温馨提示","认证失败");
                            }
                            return true;
                        }
                    });
                }
            }else{
                // Any first-step reply other than "success" is treated as a wrong name or ID
                // number.
                common.alert(IDYanZheng.this,"温馨提示","请填写正确的姓名和身份证");
            }
        }else if(msg.getTag().equals("load_IDYanZheng_memberCertificationThan")){
            Log.i("TAG", "EventMsg: "+msg.getMsg());
            if(msg.getMsg().equals("success")){
                Intent intent = new Intent(this,ZhiZuoRen_XinXi.class);
                startActivity(intent);
            }else{
                common.alert(IDYanZheng.this,"温馨提示",msg.getMsg());
            }
        }
    }

    /**
     * Second step: reports the passed face check for the current certifyId. A success reply opens
     * ZhiZuoRen_XinXi; a failure shows the server's message.
     */
    public void memberCertificationThan() {
        final String url = common.getHostUrl()+ "api/member/memberCertificationThan";
        JSONObject json = new JSONObject();
        try {
            json.put("userId", kv.decodeString("userId"));
            json.put("certifyId", certifyId);
            json.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This tag routes the reply to the second branch of EventMsg.
        common.Post("load_IDYanZheng_memberCertificationThan",url,json);
    }
    /**
     * First step: sends userId, the entered name and ID number, and the SDK metadata nested as an
     * object, and its tagged reply lands in the first branch of EventMsg.
     */
    public void load(JSONObject params) {
        final String url = common.getHostUrl()+ "api/member/memberCertification";
        JSONObject json = new JSONObject();
        try {
            json.put("userId", kv.decodeString("userId"));
            json.put("certName", txt_name.getText());
            json.put("certNo", txt_ID.getText());
            json.put("metaInfo", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_IDYanZhengReadXieYi_memberCertification",url,json);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep holding the
        // destroyed activity and delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
