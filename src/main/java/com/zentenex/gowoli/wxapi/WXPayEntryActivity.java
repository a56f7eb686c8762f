/*
 * Receives WeChat Pay results from the SDK and reports them over EventBus. Both onCreate and
 * onNewIntent hand the intent to MyApplication.api, which calls back onReq or onResp. onResp acts
 * only on pay responses. It posts a MessageEBS whose first value is read from the MMKV key
 * "payData" and whose third value is "0" for success or "1" for any other outcome, then finishes.
 * Responses of other types leave the activity open.
 */
package com.zentenex.gowoli.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果接收界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    String extData = "1";
    MMKV kv = MMKV.defaultMMKV();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        MyApplication.api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result now being handled.
        setIntent(intent);
        // A result delivered to an instance that is already running arrives here instead of
        // onCreate, so it must be passed to the SDK too.
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            extData = ((SendAuth.Req) req).extData;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // For example, ERR_OK yields "0", ERR_USER_CANCEL yields "1" plus a toast, and an
            // unlisted code yields "1" through default with the code logged.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // A denied authorisation is reported as "1", like a cancel, but shows no
                    // toast.
                    EventBus.getDefault().post(new MessageEBS(kv.decodeString("payData"), "", "1"));
                    Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new MessageEBS(kv.decodeString("payData"), "", "1"));
                    Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                    Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // This is the only branch that reports "0".
                    EventBus.getDefault().post(new MessageEBS(kv.decodeString("payData"), "", "0"));
                    break;
                default:
                    EventBus.getDefault().post(new MessageEBS(kv.decodeString("payData"), "", "1"));
                    Log.i("WXTest", "onResp default errCode " + resp.errCode);
                    break;
            }
            finish();
        }
    }
}
