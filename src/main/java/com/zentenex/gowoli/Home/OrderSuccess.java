/*
 * Shows a placed order and its state after checkout, and lets the user pay again. The order query
 * goes through Common.Post tagged "load_orderInfo", and EventMsg fills the card from the reply; a
 * state above zero hides the pay button and may expose a contract screen. Paying first asks the
 * server for payment data under "load_orderPayment", then hands it to Alipay or WeChat according
 * to the stored paymentType. A successful payment shows the loading popup and queries the order
 * again one second later through the shared runnable; a failed one shows the pay button again. The
 * order id and user id come from MMKV, not from the intent.
 */
package com.zentenex.gowoli.Home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Home.Bean.Order_WX_Bean;
import com.zentenex.gowoli.Home.Bean.Order_ZFB_Bean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.AuthResult;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.PayResult;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccess extends AppCompatActivity {

    ImageView back, title_img;
    TextView createdTime, songTitle;
    /**
     * Checkboxes serve as labelled rows; EventMsg sets their text from the order reply.
     */
    CheckBox buyTypeName, cityCodeName, isMvName, isPosterName, arrangerOptionsName, songIssueName;
    Gson gson = new Gson();
    Common common = new Common();
    MMKV kv = MMKV.defaultMMKV();
    LinearLayout order_chakn, order_back;

    /**
     * Value of Message.what for an Alipay result handed to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    BasePopupView xPopup;
    /**
     * The runnable only calls orderInfo, once per post, so each delayed post makes exactly one
     * query.
     */
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        title_img = findViewById(R.id.title_img);
        songTitle = findViewById(R.id.songTitle);
        createdTime = findViewById(R.id.createdTime);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closes through the bus instead of calling finish() directly. Any subscriber
                // checking tag "finish" with msg "OrderSuccess" reacts, this activity included. Not
                // sticky, so a purchase screen opened later does not close itself at once.
                EventBus.getDefault().post(new MessageEBS("finish", "OrderSuccess", ""));
            }
        });

        buyTypeName = findViewById(R.id.buyTypeName);
        cityCodeName = findViewById(R.id.cityCodeName);
        isMvName = findViewById(R.id.isMvName);
        isPosterName = findViewById(R.id.isPosterName);
        arrangerOptionsName = findViewById(R.id.arrangerOptionsName);
        songIssueName = findViewById(R.id.songIssueName);
        // A no-argument Handler made on the main thread posts to the main looper, so the delayed
        // orderInfo runs there.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                orderInfo();
            }
        };
        order_chakn = findViewById(R.id.order_chakn);
        order_chakn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                orderPayment();
            }
        });
        // The loading popup stays up until an order reply arrives and dismisses it.
        xPopup = new XPopup.Builder(this)
                .asLoading("订单加载中...");
        xPopup.show();
        // The intent must carry a "code" extra. "0" waits one second before the first query, the
        // same delay used after a successful payment; any other value shows the pay button and
        // queries at once.
        if (getIntent().getStringExtra("code").equals("0")) {
            handler.postDelayed(runnable, 1000);
        } else {
            order_chakn.setVisibility(View.VISIBLE);
            orderInfo();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS MessageEBS) {
        if (MessageEBS.getTag().equals("load_orderInfo")) {
            xPopup.dismiss();
            // Read as a raw JsonObject; every field read below must be present and non-null, since
            // get returns null for a missing key and getAsString on that throws.
            JsonObject bean = gson.fromJson(MessageEBS.getMessage().toString(), JsonObject.class);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

            Glide.with(this)
                    .load(bean.get("songTitleImg").getAsString())
                    .centerCrop()
                    .apply(options)
                    .into(title_img);
            songTitle.setText(bean.get("songTitle").getAsString());
            createdTime.setText("下单时间：" + bean.get("createdTime").getAsString());
            buyTypeName.setText("版权购买形式：" + bean.get("buyTypeName").getAsString());
            cityCodeName.setText("录音城市：" + bean.get("cityCodeName").getAsString());
            isMvName.setText("是否MV：" + bean.get("isMvName").getAsString());
            isPosterName.setText("是否海报：" + bean.get("isPosterName").getAsString());
            arrangerOptionsName.setText("编曲选项：" + bean.get("arrangerOptionsName").getAsString());
            songIssueName.setText("歌曲发行：" + bean.get("songIssueName").getAsString());
            // "state" is a numeric string. Above zero, the pay button hides, the contract entry may
            // show and the pending query is cancelled. Exactly zero shows the pay button. Below
            // zero changes neither.
            if (Integer.valueOf(bean.get("state").getAsString()) > 0) {
                order_chakn.setVisibility(View.GONE);
                // The contract entry appears only when isSignature is the string "1"; its listener
                // forwards the four extras this screen was opened with.
                if (bean.get("isSignature").getAsString().equals("1")) {
                    order_back = findViewById(R.id.order_back);
                    order_back.setVisibility(View.VISIBLE);
                    order_back.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            Intent intent = new Intent(OrderSuccess.this, HeTong.class);
                            intent.putExtra("object_Id", getIntent().getStringExtra("object_Id"));
                            intent.putExtra("object_IdType", getIntent().getStringExtra("object_IdType"));
                            intent.putExtra("Title", getIntent().getStringExtra("Title"));
                            intent.putExtra("TitleImg", getIntent().getStringExtra("TitleImg"));
                            startActivity(intent);
                        }
                    });
                }
                handler.removeCallbacks(runnable);
            } else if (Integer.valueOf(bean.get("state").getAsString()) == 0) {
                order_chakn.setVisibility(View.VISIBLE);
            }
        } else if (MessageEBS.getTag().equals("load_orderPayment")) {
            // paymentType "1" takes the Alipay branch and "2" the WeChat branch; any other value
            // does nothing, and a missing value makes equals throw.
            if (kv.decodeString("paymentType").equals("1")) {
                Order_ZFB_Bean bean = gson.fromJson(MessageEBS.getMessage().toString(), Order_ZFB_Bean.class);
                final String orderInfo = bean.getZfb();
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread; true asks
                // Alipay to show its loading view, and the result map returns to the main thread
                // through mHandler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderSuccess.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else if (kv.decodeString("paymentType").equals("2")) {
                Order_WX_Bean bean = gson.fromJson(MessageEBS.getMessage().toString(), Order_WX_Bean.class);
                // Stored so the later order query asks for this order.
                kv.encode("orderId", bean.getOrderId());
                // Copies the prepay fields into a WeChat PayReq; the timestamp arrives as a number
                // and PayReq takes a string.
                final PayReq req = new PayReq();
                req.appId = bean.getWx().getAppid();
                req.partnerId = bean.getWx().getPartnerid();
                req.prepayId = bean.getWx().getPrepayid();
                req.packageValue = bean.getWx().getPackageX();
                req.nonceStr = bean.getWx().getNoncestr();
                req.timeStamp = String.valueOf(bean.getWx().getTimestamp());
                req.sign = bean.getWx().getSign();
                // The stored value equals the tag that EventMsg handles below for the WeChat
                // result.
                kv.encode("payData", "WX_PaySecond_Code");
                common.Pay(req);
            }

        } else if (MessageEBS.getTag().equals("WX_PaySecond_Code")) {
            // "0" re-shows the popup and queries the order one second later; any other result
            // shows the pay button again.
            if (MessageEBS.getMessage().equals("0")) {
                xPopup.show();
                mHandler.postDelayed(runnable, 1000);
            } else {
                order_chakn.setVisibility(View.VISIBLE);
            }
        } else if (MessageEBS.getTag().equals("finish")) {
            // Only a finish message naming this screen closes it; finish messages meant for other
            // screens pass through.
            if (MessageEBS.getMsg().equals("OrderSuccess")) {
                finish();
            }
        }
    }

    /**
     * Queries the order stored in MMKV under orderId for the stored user; the reply returns to
     * EventMsg as "load_orderInfo".
     */
    public void orderInfo() {
        String url = common.getHostUrl() + "api/order/orderInfo";
        JSONObject object = new JSONObject();
        try {
            object.put("userId", kv.decodeString("userId"));
            object.put("orderId", kv.decodeString("orderId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_orderInfo", url, object);
    }

    /**
     * Asks the server for payment data for the stored order and method; EventMsg later picks the
     * payment branch from the same stored paymentType.
     */
    private void orderPayment() {
        String url = common.getHostUrl() + "api/order/orderPayment";
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", kv.decodeString("orderId"));
            object.put("paymentType", kv.decodeString("paymentType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_orderPayment", url, object);
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success reuses the delayed order query of the other paths, so the card
                        // is refreshed from the server one second after payment.
                        xPopup.show();
                        mHandler.postDelayed(runnable, 1000);
                    } else {
                        order_chakn.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
