/*
 * Receives callbacks from the WeChat SDK after a login or share request. onCreate passes the
 * launch intent to MyApplication.api, which calls back onReq or onResp. onResp relays successful
 * results over EventBus, and the activity then finishes whatever the outcome.
 */
package com.zentenex.gowoli.wxapi;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    String extData = "";
    MMKV kv = MMKV.defaultMMKV();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the extras the SDK attached to the intent and calls back onReq or
        // onResp on this activity.
        MyApplication.api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        //监听器
        if (req instanceof SendAuth.Req) {

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.i("WXTest", "onResp OK");
            //判断是否授权登录
            if (resp instanceof SendAuth.Resp) {
                final String code = ((SendAuth.Resp)resp).code;
                // The login code is forwarded in a MessageEBS whose first value is whatever is
                // stored under the MMKV key "wxData", so only a subscriber matching that value
                // acts on the code.
                EventBus.getDefault().post(new MessageEBS(kv.decodeString("wxData"), "OK", code));
            } else if (resp instanceof SendMessageToWX.Resp) {
                // A share WeChat confirms is recorded by the screen that shared (MusicPlayer).
                EventBus.getDefault().post(new MessageEBS("WX_Share", "OK", ""));
            }
        }
        // This is reached for every response, including failed or cancelled ones, which post
        // nothing.
        finish();
    }
}
