/*
 * Runs real-name face verification for the name and ID number passed in the Intent. On agreement
 * it posts them, together with device meta info read from ZIMFacade, to the server through
 * common.Post. Replies come back as MessageEBS events whose tag equals the tag given to
 * common.Post. A successful first reply supplies certifyId, which starts ZIMFacade.verify. Result
 * code 1000 sends a follow-up check, and the reply to that check posts "pay_now" and closes the
 * screen. The EventBus registration in onCreate and unregistration in onDestroy bound when replies
 * are received.
 */
package com.zentenex.gowoli.Home;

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

public class ZIMFacadeYanZheng extends AppCompatActivity {
    Common common = new Common();
    Gson gson = new Gson();
    /**
     * Supplies the stored userId that every request sends.
     */
    MMKV kv = MMKV.defaultMMKV();
    TextView txt_name,txt_ID;
    /**
     * Set from the first server reply and later sent by memberCertificationThan, so that call is
     * only meaningful after EventMsg has filled it.
     */
    String certifyId;
    String RequestId;
    ImageView back;
    RelativeLayout Agree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zimfacade_yan_zheng);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        // Registered before any request is posted, so a reply cannot arrive while the activity is
        // not yet listening.
        EventBus.getDefault().register(this);
        //初始化采集数据
        String metals = ZIMFacade.getMetaInfos(this).replace("\\\"{","").replace("\\\"}","");
        // Copies nine named meta fields as strings into an org.json object. If a key is absent,
        // get returns null and getAsString throws a NullPointerException, which the JSONException
        // handler below does not catch.
        JsonObject jo_metals = gson.fromJson(ZIMFacade.getMetaInfos(this), JsonObject.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apdidToken",jo_metals.get("apdidToken").getAsString());
            jsonObject.put("appName",jo_metals.get("appName").getAsString());
            jsonObject.put("appVersion",jo_metals.get("appVersion").getAsString());
            jsonObject.put("bioMetaInfo",jo_metals.get("bioMetaInfo").getAsString());
            jsonObject.put("deviceModel",jo_metals.get("deviceModel").getAsString());
            jsonObject.put("deviceType",jo_metals.get("deviceType").getAsString());
            jsonObject.put("osVersion",jo_metals.get("osVersion").getAsString());
            jsonObject.put("sdkVersion",jo_metals.get("sdkVersion").getAsString());
            jsonObject.put("zimVer",jo_metals.get("zimVer").getAsString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        txt_name = findViewById(R.id.txt_name);
        txt_ID = findViewById(R.id.txt_ID);
        // If an extra is missing, setText receives null and the field shows empty.
        txt_name.setText(getIntent().getStringExtra("CertName"));
        txt_ID.setText(getIntent().getStringExtra("CertNo"));
        //同意开始认证
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // load is called only when both fields pass this emptiness check; otherwise an
                // alert is shown and nothing is sent.
                if (txt_name.getText().equals("")||txt_ID.getText().equals("")){
                    common.alert(ZIMFacadeYanZheng.this,"温馨提示","请完整填写信息");
                }else {
                    // The meta info object built once in onCreate is reused for every attempt.
                    load(jsonObject);
                }

            }
        });
        // Asks the server for the stored certification of this userId as soon as the screen opens.
        loadUserInfo();//查询真实性
    }

    /**
     * MAIN thread mode lets this method show alerts and call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("load_ZIMFacadeYanZheng_memberCertification")) {
            Log.i("TAG", "EventMsg: " + event.getMsg());
            // Any message other than "success" is treated as wrong input, and the user is asked to
            // correct name and ID.
            if (event.getMsg().equals("success")) {
                JsonObject jsonO = gson.fromJson(event.getMessage().toString(), JsonObject.class);
                //确定certifyId，本次认证唯一标识
                certifyId = jsonO.get("certifyId").getAsString();
                //requestId,请求唯一标识
                RequestId = jsonO.get("requestId").getAsString();
                //开启认证核实
                if (!certifyId.equals("")){

                    Log.i("save_ZhiZuoRenXinXi", "certifyId: " + certifyId);
                    final ZIMFacade facade = ZIMFacadeBuilder.create(ZIMFacadeYanZheng.this);
                    //第二个参数根据情况修改，如果控制台选择本地验证这里写true，服务端验证这里写false
                    facade.verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse response) {
                            // A null response or any code other than 1000 counts as failure and
                            // shows an alert.
                            if(response!=null&&1000==(response.code)){
                                //认证成功
                                memberCertificationThan();
                            }
                                    else{
                                // 认证失败
                                common.alert(ZIMFacadeYanZheng.this,"温馨提示","认证失败");
                            }
                            return true;
                        }
                    });
                }

            }else {
                common.alert(ZIMFacadeYanZheng.this,"温馨提示","请姓名和身份证填写正确");
            }
        }
        //认证完成后刷新
        else if (event.getTag().equals("load_GouMaiSheZh_memberCertificationThan")) {
            // Notifies another subscriber to go on to payment, then closes this screen. This
            // activity also receives "pay_now", but neither branch matches it.
            EventBus.getDefault().post(new MessageEBS("pay_now", "",""));
            finish();
        }
    }
    /**
     * 查询真实信息
     */
    public void loadUserInfo(){
        String url = common.getHostUrl()+"/api/member/getMemberCert";
        JSONObject requestDataJson = new JSONObject();
        try {
            requestDataJson.put("userId",kv.decodeString("userId"));

        }catch (JSONException e){
            e.printStackTrace();
        }
        common.Post("loadUserInfo",url,requestDataJson);
    }
    /**
     * 认证完成后核验
     */
    public void memberCertificationThan(){
        // Sends the userId together with the certifyId from the first reply, so that the server
        // can confirm the face check.
        String url = common.getHostUrl()+"api/member/memberCertificationThan";
        JSONObject requestDataJson = new JSONObject();
        try {
            requestDataJson.put("userId",kv.decodeString("userId"));
            requestDataJson.put("certifyId",certifyId);
            requestDataJson.put("type","2");
        }catch (JSONException e){
            e.printStackTrace();
        }
        common.Post("load_GouMaiSheZh_memberCertificationThan",url,requestDataJson);
    }
    /**
     * 实名实认证
     */
    public void load(JSONObject mestaInfo_object){
        // The meta info is nested as a JSON object inside the request body, next to the user's
        // name and ID number.
        String url = common.getHostUrl()+"api/member/memberCertification";
        JSONObject requestDataJson = new JSONObject();
        try {
            requestDataJson.put("userId",kv.decodeString("userId"));
            requestDataJson.put("certName",txt_name.getText());
            requestDataJson.put("certNo",txt_ID.getText());
            requestDataJson.put("metaInfo",mestaInfo_object);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // This tag is the one EventMsg matches to pick up the certifyId reply.
        common.Post("load_ZIMFacadeYanZheng_memberCertification",url,requestDataJson);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a closed activity from receiving replies and running alerts or
        // finish on it.
        EventBus.getDefault().unregister(this);
    }
}
