/*
 * Drives the purchase screen for a song or a sing entry: it loads the item, lets the user pick one
 * option from each of several groups and a recording city, keeps a server-computed total, and then
 * creates and pays an order. Every request goes out through Common.Post with a string tag, and
 * each reply comes back as a MessageEBS event with that same tag into EventMsg, which updates
 * fields and views. The option setters and the city picker fill shared selection fields, and the
 * buy button refuses to continue until all six are set and certification data is present. Payment
 * starts only on a "pay_now" event; the Alipay result returns through mHandler and the WeChat
 * result returns as a "WX_Pay_Code" event, and both lead to OrderSuccess.
 */
package com.zentenex.gowoli.Home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Home.Bean.MemberCertBean;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.Bean.Order_WX_Bean;
import com.zentenex.gowoli.Home.Bean.Order_ZFB_Bean;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.AuthResult;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.PayResult;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GouMaiSheZhe extends AppCompatActivity {
    /**
     * Shared key-value store: userId is read from it, and paymentType, orderId and payData are
     * written to it during checkout.
     */
    MMKV kv = MMKV.defaultMMKV();
    TextView txt_price, txt_Title, txt_fans, txt_name, txt_desc;
    ImageView img_music_player_guangpan, img_touxiang, back;
    Common common = new Common();
    Gson gson = new Gson();
    MusicInfoBean musicInfoBean;
    SuperTextView lijigoumai, MV_Need, MV_noNeed, banquan_all, banquan_year, haibao_need, haibao_noneed, bianqu_tianwang, bianqu_zhimin, bianqu_qianyue, faxin_all, faxin_zhiding, city_select;
    /**
     * Price as a string: null until the detail reply sets it to the retail price, then replaced by
     * each repricing reply, and sent with the order.
     */
    String totalPrice;
    String certifyId, RequestId;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    CityPickerView mPicker = new CityPickerView();
    /**
     * Each selection starts empty, which means "not chosen"; the buy button rejects the purchase
     * while any of these or cityCode is still empty.
     */
    String buyType = "";
    String cityCode = "";//录音城市code
    String isMv = "";
    String isPoster = "";
    String arrangerOptions = "";
    String songIssue = "";
    String provincecode, citycode, districtcode;
    /**
     * Raw city list from the "load_buyCity" reply; entry i matches array[i], so a picker position
     * indexes both.
     */
    JsonArray CityjsonArray;
    /**
     * City names for the picker, null until the city reply arrives; the picker click does nothing
     * while it is null.
     */
    String[] array;
    BasePopupView xPopup;
    /**
     * Certification number and name from the "loadUserInfo" reply; while either is empty, buying
     * leads to certification.
     */
    String CertNo = "";
    String CertName = "";
    /** What each option group's choice added to the total, and the group last sent for pricing. */
    Map<String, Double> chosenPrices = new HashMap<>();
    String pricedName;
    double pricedBase;

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gou_mai_she_zhe);
        // The face-verification SDK is installed before its device meta info is read on the next
        // line.
        ZIMFacade.install(this);

        String infos = ZIMFacade.getMetaInfos(this);
        JsonObject metaInfoJson = gson.fromJson(infos, JsonObject.class);

        // The nine fields are copied into an org.json object because request bodies in this class
        // are built with org.json; load() sends it as metaInfo.
        JSONObject metaInfo = new JSONObject();
        try {
            metaInfo.put("apdidToken", metaInfoJson.get("apdidToken").getAsString());
            metaInfo.put("appName", metaInfoJson.get("appName").getAsString());
            metaInfo.put("appVersion", metaInfoJson.get("appVersion").getAsString());
            metaInfo.put("bioMetaInfo", metaInfoJson.get("bioMetaInfo").getAsString());
            metaInfo.put("deviceModel", metaInfoJson.get("deviceModel").getAsString());
            metaInfo.put("deviceType", metaInfoJson.get("deviceType").getAsString());
            metaInfo.put("osVersion", metaInfoJson.get("osVersion").getAsString());
            metaInfo.put("sdkVersion", metaInfoJson.get("sdkVersion").getAsString());
            metaInfo.put("zimVer", metaInfoJson.get("zimVer").getAsString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);

        // Registered before any request is posted so the replies reach EventMsg; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        city_select = findViewById(R.id.city_select);
        city_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show until the "load_buyCity" reply has filled the name list.
                if (array == null) {
                    return;
                }
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight();// 屏幕高度（像素）

                // The list may take up to 80% of the screen height, e.g. a 2000 px display gives
                // 1600 px.
                double dpHeight = height * 0.8;//80%高度
                DecimalFormat fnum = new DecimalFormat("0");
                String CityName_height = fnum.format(dpHeight);
                new XPopup.Builder(GouMaiSheZhe.this)
                        .maxHeight((int) Math.ceil(dpHeight))
                        .asBottomList("请选择录音城市", array,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The position indexes CityjsonArray directly, since the
                                        // names were built from it in the same order.
                                        cityCode = CityjsonArray.get(position).getAsJsonObject().get("cityCode").getAsString();
                                        city_select.setText(text);
                                        city_select.setSolid(Color.parseColor("#ffffe5e9"));
                                        city_select.setTextColor(Color.parseColor("#C8102E"));
                                    }
                                }).show();
            }
        });

        txt_price = findViewById(R.id.txt_price);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        img_music_player_guangpan = findViewById(R.id.img_music_player_guangpan);
        img_touxiang = findViewById(R.id.img_touxiang);
        txt_desc = findViewById(R.id.txt_desc);
        txt_Title = findViewById(R.id.txt_Title);
        txt_fans = findViewById(R.id.txt_fans);
        txt_name = findViewById(R.id.txt_name);
        lijigoumai = findViewById(R.id.lijigoumai);


        // object_Id_type decides which id slot receives object_Id; load() sends the other slot as
        // an empty string.
        if (getIntent().getStringExtra("object_Id_type").equals("songId")) {
            load(kv.decodeString("userId"), getIntent().getStringExtra("object_Id"), "", metaInfo);
        } else if (getIntent().getStringExtra("object_Id_type").equals("singId")) {
            load(kv.decodeString("userId"), "", getIntent().getStringExtra("object_Id"), metaInfo);
        }

        // Fetches the city list now so the picker has names by the time the user opens it.
        buyCity();

        MV_Need = findViewById(R.id.MV_Need);
        MV_noNeed = findViewById(R.id.MV_noNeed);
        // Each call wires one option group as mutually exclusive buttons; the last argument is
        // null for two-option groups.
        Bindonclick(MV_Need, MV_noNeed, null);

        banquan_all = findViewById(R.id.banquan_all);
        banquan_year = findViewById(R.id.banquan_year);
        Bindonclick(banquan_all, banquan_year, null);

        haibao_need = findViewById(R.id.haibao_need);
        haibao_noneed = findViewById(R.id.haibao_noneed);
        Bindonclick(haibao_need, haibao_noneed, null);

        bianqu_tianwang = findViewById(R.id.bianqu_tianwang);
        bianqu_zhimin = findViewById(R.id.bianqu_zhimin);
        bianqu_qianyue = findViewById(R.id.bianqu_qianyue);
        Bindonclick(bianqu_tianwang, bianqu_zhimin, bianqu_qianyue);

        faxin_all = findViewById(R.id.faxin_all);
        faxin_zhiding = findViewById(R.id.faxin_zhiding);
        Bindonclick(faxin_all, faxin_zhiding, null);

        // Fetches the certification number and name that the buy button checks.
        loadUserInfo();
    }

    /**
     * Makes two or three buttons act as one choice group. Each view tag holds "name*value"; a
     * click stores the value in the matching selection field, shows the clicked button as selected
     * and the others as unselected, and asks Parameter to reprice.
     */
    private void Bindonclick(SuperTextView first, SuperTextView second, SuperTextView three) {
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                // The '*' is escaped because split takes a regex; e.g. a tag "isPoster*x" gives
                // name "isPoster" and value "x".
                String[] tag2 = tag.split("\\*");
                if (tag2[0].equals("buyType")) {
                    buyType = tag2[1];
                } else if (tag2[0].equals("isMV")) {
                    isMv = tag2[1];
                } else if (tag2[0].equals("isPoster")) {
                    isPoster = tag2[1];
                } else if (tag2[0].equals("arrangerOptions")) {
                    arrangerOptions = tag2[1];
                } else if (tag2[0].equals("songIssue")) {
                    songIssue = tag2[1];
                }
                first.setSolid(Color.parseColor("#ffffe5e9"));
                first.setTextColor(Color.parseColor("#C8102E"));

                // Resetting the other buttons keeps exactly one button of the group looking
                // selected.
                second.setSolid(Color.parseColor("#A6A6A6"));
                second.setTextColor(Color.parseColor("#ff242524"));
                if (three != null) {
                    three.setSolid(Color.parseColor("#A6A6A6"));
                    three.setTextColor(Color.parseColor("#ff242524"));
                }

                String one = first.getTag().toString().split("\\*")[0].toString();
                String two = first.getTag().toString().split("\\*")[1].toString();
                // Sends the price as it currently stands; Parameter takes this group's earlier
                // choice off it. The "load_GouMaiSheZh_buyParameter" reply replaces totalPrice.
                // Before the detail reply arrives, totalPrice is still null.
                Parameter(totalPrice, one, two);


            }
        });
        // Same steps as the first button, with the roles of the buttons swapped.
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                String[] tag2 = tag.split("\\*");
                if (tag2[0].equals("buyType")) {
                    buyType = tag2[1];
                } else if (tag2[0].equals("isMV")) {
                    isMv = tag2[1];
                } else if (tag2[0].equals("isPoster")) {
                    isPoster = tag2[1];
                } else if (tag2[0].equals("arrangerOptions")) {
                    arrangerOptions = tag2[1];
                } else if (tag2[0].equals("songIssue")) {
                    songIssue = tag2[1];
                }
                second.setSolid(Color.parseColor("#ffffe5e9"));
                second.setTextColor(Color.parseColor("#C8102E"));

                first.setSolid(Color.parseColor("#A6A6A6"));
                first.setTextColor(Color.parseColor("#ff242524"));

                if (three != null) {
                    three.setSolid(Color.parseColor("#A6A6A6"));
                    three.setTextColor(Color.parseColor("#ff242524"));
                }

                String one = second.getTag().toString().split("\\*")[0].toString();
                String two = second.getTag().toString().split("\\*")[1].toString();
                Parameter(totalPrice, one, two);

            }
        });

        if (three != null) {
            // Third button of a three-option group, with the same steps.
            three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    String[] tag2 = tag.split("\\*");
                    if (tag2[0].equals("buyType")) {
                        buyType = tag2[1];
                    } else if (tag2[0].equals("isMV")) {
                        isMv = tag2[1];
                    } else if (tag2[0].equals("isPoster")) {
                        isPoster = tag2[1];
                    } else if (tag2[0].equals("arrangerOptions")) {
                        arrangerOptions = tag2[1];
                    } else if (tag2[0].equals("songIssue")) {
                        songIssue = tag2[1];
                    }
                    three.setSolid(Color.parseColor("#ffffe5e9"));
                    three.setTextColor(Color.parseColor("#C8102E"));

                    first.setSolid(Color.parseColor("#A6A6A6"));
                    first.setTextColor(Color.parseColor("#ff242524"));

                    second.setSolid(Color.parseColor("#A6A6A6"));
                    second.setTextColor(Color.parseColor("#ff242524"));

                    String one = three.getTag().toString().split("\\*")[0].toString();
                    String two = three.getTag().toString().split("\\*")[1].toString();
                    Parameter(totalPrice, one, two);


                }
            });

        }

    }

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
                        Intent intent = new Intent(GouMaiSheZhe.this, OrderSuccess.class);
                        intent.putExtra("code", "0");
                        intent.putExtra("object_Id", getIntent().getStringExtra("object_Id"));
                        intent.putExtra("object_IdType", getIntent().getStringExtra("object_Id_type"));
                        intent.putExtra("Title", musicInfoBean.getTitle());
                        intent.putExtra("TitleImg", musicInfoBean.getTitleImg());
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(GouMaiSheZhe.this, OrderSuccess.class);
                        intent.putExtra("code", "1");
                        intent.putExtra("object_Id", getIntent().getStringExtra("object_Id"));
                        intent.putExtra("object_IdType", getIntent().getStringExtra("object_Id_type"));
                        intent.putExtra("Title", musicInfoBean.getTitle());
                        intent.putExtra("TitleImg", musicInfoBean.getTitleImg());
                        startActivity(intent);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Single dispatch point for every tagged reply and screen event, run on the main thread. Being
     * sticky, it also receives the last event of this type posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS body) {
        // Reply to loadUserInfo: keeps the certification number and name.
        if (body.getTag().equals("loadUserInfo")) {
            MemberCertBean bean = gson.fromJson(body.getMessage().toString(), MemberCertBean.class);
            CertNo = bean.getCertNo();
            CertName = bean.getCertName();

        } else if (body.getTag().equals("load_GouMaiSheZhe_detail")) {
            // Detail reply: fills the cover, the author's avatar (circle-cropped with a
            // cross-fade), the title and name, then requests the author's fan count.
            musicInfoBean = gson.fromJson(body.getMessage().toString(), MusicInfoBean.class);
            RequestOptions RequestOptions_center = RequestOptions.bitmapTransform(new CircleCrop());//圆形
            Glide.with(GouMaiSheZhe.this).load(musicInfoBean.getTitleImg()).into(img_music_player_guangpan);
            Glide.with(GouMaiSheZhe.this).load(musicInfoBean.getMemberInfo().getHeadImg()).centerCrop().apply(RequestOptions_center).transition(DrawableTransitionOptions.withCrossFade()).into(img_touxiang);
            txt_Title.setText(musicInfoBean.getTitle());
            loaduserinfo(String.valueOf(musicInfoBean.getMemberInfo().getMemberId()));
            txt_name.setText(musicInfoBean.getMemberInfo().getName());

            // The retail price becomes the starting total shown on screen.
            totalPrice = musicInfoBean.getRetailPrice();
            txt_price.setText("¥ " + totalPrice);
            lijigoumai.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // All six choices, the recording city included, must be set before anything
                    // else happens.
                    if (buyType.equals("") || cityCode.equals("") || isMv.equals("") || isPoster.equals("") || arrangerOptions.equals("") || songIssue.equals("")) {
                        common.alert(GouMaiSheZhe.this, "温馨提示", "请选择购买选项，不要漏选！");
                    } else {
                        // Without certification data the user is offered the certification screen;
                        // Cancel just closes the dialog.
                        if (CertNo.equals("") || CertName.equals("")) {
                            new AlertDialog.Builder(GouMaiSheZhe.this).setTitle("您还未认证过，继续购买请先认证为制作人或者歌手")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(GouMaiSheZhe.this, MakeZhiZuoRen.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();

                        } else {
                            // With certification data the buy button opens the face verification
                            // screen; the pay menu here opens only on a later "pay_now" event.
                            Intent intent = new Intent(GouMaiSheZhe.this, ZIMFacadeYanZheng.class);
                            intent.putExtra("CertNo", CertNo);
                            intent.putExtra("CertName", CertName);
                            startActivity(intent);
                        }


                    }
                }
            });

        } else if (body.getTag().equals("load_GouMaiSheZh_memberInfo")) {
            Member member = gson.fromJson(body.getMessage().toString(), Member.class);
            // Fan count of the item's author, requested from the detail handler.
            txt_fans.setText(member.getFansMemberNumber() + " 粉丝");
        } else if (body.getTag().equals("load_GouMaiSheZh_memberCertification")) {
            JsonObject jsonObject = gson.fromJson(body.getMessage().toString(), JsonObject.class);
            // Certification ids from the request made in load().
            certifyId = jsonObject.get("certifyId").getAsString();
            RequestId = jsonObject.get("RequestId").getAsString();
        } else if (body.getTag().equals("load_GouMaiSheZh_buyParameter")) {
            // Repricing reply: the change from pricedBase to the new total is stored as what the
            // group in pricedName now adds. E.g. pricedBase 100 and a reply of "130" store 30 for
            // that group.
            JsonObject jsonObject = gson.fromJson(body.getMessage().toString(), JsonObject.class);
            totalPrice = jsonObject.get("totalPrice").getAsString();
            chosenPrices.put(pricedName, Double.parseDouble(totalPrice) - pricedBase);
            txt_price.setText("¥ " + totalPrice);
        } else if (body.getTag().equals("pay_now")) {
            // The label text, not the position, picks the platform; paymentType goes into MMKV
            // before OrderAdd because the order reply reads it back to decide how to parse the
            // body.
            new XPopup.Builder(GouMaiSheZhe.this)
                    .asBottomList("请选择支付平台", new String[]{"微信支付", "支付宝支付"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (text.equals("微信支付")) {
                                        kv.encode("paymentType", "2");
                                        OrderAdd("2");
                                    } else if (text.equals("支付宝支付")) {
                                        kv.encode("paymentType", "1");
                                        OrderAdd("1");
                                    }
                                }
                            }).show();
        } else if (body.getTag().equals("load_buyCity")) {
            // Builds the picker names in the same order as CityjsonArray so positions line up.
            JsonArray jsonArray = gson.fromJson(body.getMessage().toString(), JsonArray.class);
            CityjsonArray = jsonArray;
            array = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject object = jsonArray.get(i).getAsJsonObject();
                array[i] = object.get("cityName").getAsString();
            }
        } else if (body.getTag().equals("load_OrderAdd")) {
            // getMsg carries the server's text while getMessage carries the payload; this text
            // means the item is no longer available, so the buy button is greyed and the user is
            // told.
            if (body.getMsg().equals("此歌典已被购买")) {
                lijigoumai.setSolid(Color.parseColor("#A6A6A6"));
                common.alert(GouMaiSheZhe.this, "温馨提示", "此歌典已被购买！");
            } else {
                //1支付宝2微信
                if (kv.decodeString("paymentType").equals("1")) {
                    Order_ZFB_Bean order_zfb_bean = gson.fromJson(body.getMessage().toString(), Order_ZFB_Bean.class);
                    kv.encode("orderId", order_zfb_bean.getOrderId());
                    String orderInfo = order_zfb_bean.getZfb();
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and
                    // the result goes back to the UI thread through mHandler as SDK_PAY_FLAG; the
                    // true argument asks the SDK to show its loading indicator.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(GouMaiSheZhe.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            // The result map is cast back to Map<String, String> in the handler.
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (kv.decodeString("paymentType").equals("2")) {
                    Order_WX_Bean order_wx_bean = gson.fromJson(body.getMessage().toString(), Order_WX_Bean.class);
                    // The WeChat result does not come back here. The order id (stored on both
                    // paths, for OrderSuccess) and the "WX_Pay_Code" marker are stored in MMKV for
                    // whatever handles the WeChat callback, and the outcome arrives later as the
                    // "WX_Pay_Code" event.
                    kv.encode("orderId", order_wx_bean.getOrderId());
                    // The prepay fields from the order reply are copied into the WeChat payment
                    // request, with the numeric timestamp turned into the string that PayReq
                    // holds.
                    PayReq request = new PayReq();
                    request.appId = order_wx_bean.getWx().getAppid();
                    request.partnerId = order_wx_bean.getWx().getPartnerid();
                    request.prepayId = order_wx_bean.getWx().getPrepayid();
                    request.packageValue = order_wx_bean.getWx().getPackageX();
                    request.nonceStr = order_wx_bean.getWx().getNoncestr();
                    request.timeStamp = String.valueOf(order_wx_bean.getWx().getTimestamp());
                    request.sign = order_wx_bean.getWx().getSign();
                    kv.encode("payData", "WX_Pay_Code");
                    common.Pay(request);
                }
            }
        } else if (body.getTag().equals("WX_Pay_Code")) {
            // The WeChat outcome's message becomes the code passed to OrderSuccess, with the same
            // item extras as the Alipay path.
            Intent intent = new Intent(GouMaiSheZhe.this, OrderSuccess.class);
            intent.putExtra("code", body.getMessage().toString());
            intent.putExtra("object_Id", getIntent().getStringExtra("object_Id"));
            intent.putExtra("object_IdType", getIntent().getStringExtra("object_Id_type"));
            intent.putExtra("Title", musicInfoBean.getTitle());
            intent.putExtra("TitleImg", musicInfoBean.getTitleImg());
            startActivity(intent);
        } else if (body.getTag().equals("finish")) {
            // Only a "finish" event whose message is "OrderSuccess" closes this screen.
            if (body.getMsg().equals("OrderSuccess")) {
                finish();
            }
        } else if (body.getTag().equals("weipay") && xPopup != null) {
            // This screen picks the platform in the "pay_now" list, so the pay menu's events
            // are another screen's while xPopup is unset.
            xPopup.dismiss();
            kv.encode("paymentType", "2");
            OrderAdd("2");
        } else if (body.getTag().equals("alipay") && xPopup != null) {
            // Same steps as the WeChat branch, with payment type "1" for Alipay.
            xPopup.dismiss();
            kv.encode("paymentType", "1");
            OrderAdd("1");
        } else if (body.getTag().equals("Bottom_Pay_Menu_close") && xPopup != null) {
            // Closes the pay menu without ordering anything.
            xPopup.dismiss();
        }
    }

    /**
     * Requests the user's certification number and name; the reply is handled under
     * "loadUserInfo".
     */
    public void loadUserInfo() {//个人信息
        String url = common.getHostUrl() + "/api/member/getMemberCert";//获取会员认证信息
        JSONObject o = new JSONObject();
        try {
            o.put("userId", kv.decodeString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("loadUserInfo", url, o);
    }
    /**
     * Creates the order with the chosen payment type ("1" Alipay, "2" WeChat) and the current
     * options and total. object_Id is sent under its own type, songId or singId. The reply comes
     * back under "load_OrderAdd".
     */
    private void OrderAdd(String paymentType) {//提交订单
        String url = common.getHostUrl() + "api/order/OrderAdd";
        JSONObject o = new JSONObject();
        try {
            o.put("userId", kv.decodeString("userId"));
            o.put(getIntent().getStringExtra("object_Id_type"), getIntent().getStringExtra("object_Id"));
            o.put("paymentType", paymentType);//1支付宝2微信
            // totalPrice is whatever the last reply set, so the server receives its own most
            // recent total.
            o.put("totalPrice", totalPrice);
            o.put("buyType", buyType);
            o.put("cityCode", cityCode);//录音城市code
            o.put("isMv", isMv);
            o.put("isPoster", isPoster);
            o.put("arrangerOptions", arrangerOptions);
            o.put("songIssue", songIssue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_OrderAdd", url, o);
    }

    /**
     * Posts an empty body; the reply, tagged "load_buyCity", fills the city picker.
     */
    public void buyCity() {
        String url = common.getHostUrl() + "api/order/buyCity";
        JSONObject o = new JSONObject();
        common.Post("load_buyCity", url, o);
    }

    /**
     * Asks the server to reprice totalPrice for one option, sent as parameterName/parameterValue,
     * e.g. "buyType" plus its value. The reply comes back under "load_GouMaiSheZh_buyParameter".
     * What the group's earlier choice added is taken off first, so a new choice replaces it.
     */
    public void Parameter(String totalPrice, String parameterName, String parameterValue) {
        String url = common.getHostUrl() + "api/order/buyParameter";
        JSONObject o = new JSONObject();
        // Before the detail reply totalPrice is null, so nothing is taken off; org.json drops a
        // key put with null, so no totalPrice is sent in that case.
        if (totalPrice != null) {
            pricedName = parameterName;
            // E.g. total "150" with 50 stored for this group gives pricedBase 100, which is sent
            // as "100"; a base of 99.5 would be sent as "99.5", since "0.##" drops trailing zeros.
            pricedBase = Double.parseDouble(totalPrice) - (chosenPrices.containsKey(parameterName) ? chosenPrices.get(parameterName) : 0);
            totalPrice = new DecimalFormat("0.##").format(pricedBase);
        }
        try {
            o.put("totalPrice", totalPrice);
            o.put("parameterName", parameterName);
            o.put("parameterValue", parameterValue);
        } catch (Exception e) {

        }
        common.Post("load_GouMaiSheZh_buyParameter", url, o);
    }

    /**
     * Requests the author's member info; the reply shows the fan count.
     */
    private void loaduserinfo(String memberId) {//获取会员信息
        String url = common.getHostUrl() + "api/member/memberInfo";//用户信息
        JSONObject o = new JSONObject();
        try {
            o.put("userId", kv.decodeString("userId"));
            o.put("memberId", memberId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_GouMaiSheZh_memberInfo", url, o);
    }

    /**
     * Posts two requests: the item detail, with the unused id slot empty, and a member
     * certification request carrying empty cert fields and the device meta info from onCreate.
     * Each reply is handled under its own tag.
     */
    public void load(String userId, String songId, String singId, JSONObject metaInfo) {
        String url = common.getHostUrl() + "api/song/info";
        JSONObject o = new JSONObject();
        try {
            o.put("userId", userId);
            o.put("songId", songId);//歌典id
            o.put("singId", singId);//唱典id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_GouMaiSheZhe_detail", url, o);


        String url1 = common.getHostUrl() + "api/member/memberCertification";
        JSONObject o1 = new JSONObject();
        try {
            o1.put("userId", kv.decodeString("userId"));
            o1.put("certName", "");
            o1.put("certNo", "");
            // metaInfo is nested as a JSON object, not as a string.
            o1.put("metaInfo", metaInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_GouMaiSheZh_memberCertification", url1, o1);


    }

    public void memberCertificationThan() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, the default bus would keep delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
