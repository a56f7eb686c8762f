/*
 * Lets the user pick a virtual-currency package and pay for it with Alipay or WeChat Pay, with
 * each step driven by a tagged EventBus message. onCreate registers on EventBus, titles the screen
 * from the cached member and requests the package list, and each reply comes back to EventMsg by
 * its tag. A grid tap records the package id and arms the Chongzhi button, which opens the payment
 * menu. The "alipay" or "weipay" tag then sets paymentType and calls loadpay. The top-up reply is
 * then paid through the Alipay SDK on a worker thread, with the result returned through mHandler,
 * or through a WeChat PayReq.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Login.ReadXieYi;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Adapter.GiftListAdapter;
import com.zentenex.gowoli.ZhiZuoRen.Bean.GiftListBean;
import com.zentenex.gowoli.utils.AuthResult;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.PayResult;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Bottom_Pay_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftList extends AppCompatActivity {
    /**
     * Message.what value the Alipay worker thread sets, so mHandler knows the payload is a pay
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    ImageView back;
    RecyclerView rec_giftlistlist;
    Gson gson = new Gson();
    Common common = new Common();
    TextView title;
    RelativeLayout Chongzhi;
    CheckBox check_fuwuxieyi;
    MMKV kv = MMKV.defaultMMKV();
    List<GiftListBean> GiftListBeanList;
    GiftListAdapter giftListAdapter;
    /**
     * Adapter position of the highlighted package; -1 means no package has been tapped yet.
     */
    int currentPosition = -1;
    /**
     * "-1" in either field means not chosen yet: the Chongzhi check rejects a virtualCurrencyId of
     * "-1", and paymentType is set to "1" (Alipay) or "2" (WeChat) just before loadpay.
     */
    String paymentType = "-1", virtualCurrencyId = "-1";
    TextView fuwuxieyi, txt_virtualCurrency;
    /**
     * Loading dialog created by loadpay and dismissed when the top-up reply arrives.
     */
    BasePopupView basePopupView;
    /**
     * Payment-method menu shown by Chongzhi; it is dismissed on the "weipay", "alipay" and
     * "Bottom_Pay_Menu_close" tags.
     */
    BasePopupView xPopup;
    int[] img_id = new int[]{R.mipmap.gift_hb, R.mipmap.gift_yh, R.mipmap.gift_yp, R.mipmap.gift_s, R.mipmap.gift_bp, R.mipmap.gift_tgb
            , R.mipmap.gift_six, R.mipmap.gift_hb, R.mipmap.gift_zj, R.mipmap.gift_ax, R.mipmap.gift_xnb, R.mipmap.gift_ccd};
    String[] Name = new String[]{"40", "80", "210", "420", "1316", "2018", "4000", "6868", "9898"};
    String[] price = new String[]{"6元", "12元", "30元", "60元", "188元", "288元", "588元", "888元", "288元"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);
        // Registered before loadVirtualCurrencyList sends its request so the reply tag can reach EventMsg.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        title = findViewById(R.id.title);
        // Requires UserInfo to be cached in MMKV as Member JSON with a non-null nickname. An empty
        // nickname falls back to the real name, so nickname "" with name "A" titles the page
        // "A的礼物墙".
        Member member = gson.fromJson(kv.decodeString("UserInfo"), Member.class);
        String name = member.getNickname().equals("") ? member.getName() : member.getNickname();
        title.setText(name + "的礼物墙");
        rec_giftlistlist = findViewById(R.id.rec_giftlist);
        txt_virtualCurrency = findViewById(R.id.txt_virtualCurrency);
        // Only an extra that is present replaces the layout's balance text; without it the
        // layout's default text stays.
        if (this.getIntent().getStringExtra("virtualCurrency") != null) {
            txt_virtualCurrency.setText(this.getIntent().getStringExtra("virtualCurrency"));
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        Chongzhi = findViewById(R.id.Chongzhi);
        check_fuwuxieyi = findViewById(R.id.check_fuwuxieyi);
        fuwuxieyi = findViewById(R.id.fuwuxieyi);
        fuwuxieyi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(GiftList.this, ReadXieYi.class);
                startActivity(intent);
            }
        });

        // Sends the package-list request; the grid is built when the "virtualCurrencyList" reply
        // reaches EventMsg.
        loadVirtualCurrencyList();

    }

    /**
     * With sticky = true, registering also delivers the latest sticky MessageEBS posted earlier,
     * so a tag posted before this screen opened can still land here. Each tag below is a separate
     * step of the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS msg) {

        if (msg.getTag().equals("virtualCurrencyList")) {
            // The reply payload is parsed as a JSON array of packages. The adapter and its click
            // handler are rebuilt on every such reply.
            GiftListBeanList = gson.fromJson(msg.getMessage().toString(), new TypeToken<List<GiftListBean>>() {
            }.getType());
            giftListAdapter = new GiftListAdapter(this, GiftListBeanList);
            // Three packages per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            rec_giftlistlist.setLayoutManager(layoutManager);
            rec_giftlistlist.setAdapter(giftListAdapter);
            giftListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The tapped package id is what loadpay later sends, once a payment method is
                    // chosen.
                    virtualCurrencyId = GiftListBeanList.get(position).getVirtualCurrencyId();
                    if (currentPosition != -1) {
                        // Reset the previously selected cell to the plain background before the
                        // tapped one gets gift_radius_select. currentPosition is an adapter position;
                        // its cell has no view once it has scrolled off screen.
                        View old = rec_giftlistlist.getLayoutManager().findViewByPosition(currentPosition);
                        if (old != null) {
                            old.setBackgroundResource(R.drawable.gift_radius);
                        }
                    }
                    view.setBackgroundResource(R.drawable.gift_radius_select);
                    currentPosition = position;

                    // Chongzhi gets its listener only here, so it does nothing before the first
                    // package tap. Each later tap replaces the listener with an identical one.
                    Chongzhi.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // The agreement box is checked before the selection, so with neither
                            // done the user sees the agreement alert first.
                            if (check_fuwuxieyi.isChecked() == false) {
                                common.alert(GiftList.this, "温馨提示", "请勾选阅读并同意协议");
                                return;
                            }
                            if (virtualCurrencyId.equals("-1")) {
                                common.alert(GiftList.this, "温馨提示", "请选择充值额度");
                                return;
                            }

                            // A new menu popup is built on each tap; its reply tags are handled
                            // further down in this method.
                            xPopup = (new XPopup.Builder(GiftList.this)
                                    .asCustom(new Bottom_Pay_Menu(GiftList.this)));
                            xPopup.show();

                        }
                    });
                }
            });
        } else if (msg.getTag().equals("virtualCurrencyTopUp")) {
            // Relies on loadpay having created basePopupView before the request was sent.
            basePopupView.dismiss();
            JsonObject data = gson.fromJson(msg.getMessage().toString(), JsonObject.class);
            String virtualCurrencyOrderId = data.get("virtualCurrencyOrderId").toString();

            // paymentType picks which field of the reply to use: "1" reads the Alipay order string
            // from "zfb", and "2" reads the WeChat parameters from "wx".
            if (paymentType.equals("1")) {
                String orderInfo = data.get("zfb").getAsString();

                // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
                // result map is posted to mHandler to be handled on the main thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(GiftList.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                if (paymentType.equals("2")) {
                    JsonObject wx = data.get("wx").getAsJsonObject();
                    basePopupView.dismiss();
                    // Each PayReq field is copied from the "wx" object under the key named beside
                    // it; if a key is missing, the get call returns null and getAsString throws
                    // before the request is sent.
                    PayReq request = new PayReq();
                    request.appId = wx.get("appid").getAsString();
                    request.partnerId = wx.get("partnerid").getAsString();
                    request.prepayId = wx.get("prepayid").getAsString();
                    request.packageValue = wx.get("package").getAsString();
                    request.nonceStr = wx.get("noncestr").getAsString();
                    request.timeStamp = wx.get("timestamp").getAsString();
                    request.sign = wx.get("sign").getAsString();
                    // The stored value equals the "WX_Pay_Code_virtualCurrency" tag, which this
                    // method treats as a WeChat success.
                    kv.encode("payData", "WX_Pay_Code_virtualCurrency");
                    common.Pay(request);
                }
            }
        } else if (msg.getTag().equals("WX_Pay_Code_virtualCurrency")) {
            // Success on either payment path posts a sticky "login_success"; this method refreshes
            // the balance when it receives "load_login_success_Member".
            EventBus.getDefault().postSticky(new MessageEBS("login_success", "login_success", null));
            common.alert(GiftList.this, "温馨提示", "充值成功");
        } else if (msg.getTag().equals("load_login_success_Member")) {
            // Re-reads the cached member so the balance shown matches the stored UserInfo.
            Member member = gson.fromJson(kv.decodeString("UserInfo"), Member.class);
            txt_virtualCurrency.setText(member.getVirtualCurrency());
        } else if (msg.getTag().equals("weipay")) {
            // xPopup is created by the Chongzhi tap, which has to come before any of these three
            // menu tags.
            xPopup.dismiss();
            paymentType = "2";
            // The method is stored first because the top-up reply branch reads paymentType to
            // choose between Alipay and WeChat handling.
            loadpay(virtualCurrencyId, "2");
        } else if (msg.getTag().equals("alipay")) {
            xPopup.dismiss();
            paymentType = "1";
            loadpay(virtualCurrencyId, "1");
        } else if (msg.getTag().equals("Bottom_Pay_Menu_close")) {
            xPopup.dismiss();
        }
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs there, where alerts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            int i = msg.what;
            switch (i) {
                case SDK_PAY_FLAG: {
                    // SDK_PAY_FLAG messages carry the Map returned by payV2 as obj.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posts the same sticky success event as the WeChat path, then shows the
                        // success alert.
                        EventBus.getDefault().postSticky(new MessageEBS("login_success", "login_success", null));

                        common.alert(GiftList.this, "温馨提示", "充值成功");
                    } else {
                        // 非9000的状态一律按支付失败提示
                        common.alert(GiftList.this, "温馨提示", "支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 授权结果在此处不做处理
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

    /**
     * Shows a loading dialog and posts the top-up order with the tag "virtualCurrencyTopUp".
     * EventMsg handles the reply, dismissing the dialog and starting payment. The values come in
     * as parameters, though both callers pass the current fields.
     */
    public void loadpay(String virtualCurrencyId1, String paymentType1) {
        basePopupView = new XPopup.Builder(this).asLoading("正在加载中").show();
        String url = common.getHostUrl() + "api/membermoney/virtualCurrencyTopUp";
        JSONObject params = new JSONObject();
        try {
            params.put("userId", kv.decodeString("userId"));
            params.put("virtualCurrencyId", virtualCurrencyId1);
            params.put("paymentType", paymentType1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("virtualCurrencyTopUp", url, params);
    }

    /**
     * Requests the package list with an empty JSON body; the reply tag is "virtualCurrencyList".
     */
    private void loadVirtualCurrencyList() {
        String url = common.getHostUrl() + "api/membermoney/virtualCurrencyList";
        JSONObject params = new JSONObject();
        common.Post("virtualCurrencyList", url, params);
    }

    /**
     * Unregisters so EventBus holds no reference to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
