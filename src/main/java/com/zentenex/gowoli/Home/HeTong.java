/*
 * Shows a contract in a WebView and lets the user sign it and submit the signature. onCreate
 * registers for EventBus events and calls loadhetong, which hands common.Post the tag
 * hetong_ReadXieYi; EventMsg handles that tag by rendering the returned HTML, and once the page
 * finishes the submit button appears. Tapping submit saves the SignatureView drawing to a cache
 * file and uploads it under the tag my_upqianzi, which EventMsg turns into an orderSignature call.
 * The hetong_orderSignature event then hides the submit button and shows a notice. Steps are
 * chained only through these event tags, so the tag strings must match between the senders and
 * EventMsg.
 */
package com.zentenex.gowoli.Home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.SignatureView;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HeTong extends AppCompatActivity {
    Common common = new Common();
    Gson gson = new Gson();
    ImageView back;
    WebView web_content;
    LinearLayout order_chakn,order_close;
    /**
     * Loading popup created by loadhetong and again by the submit click; EventMsg dismisses it, so
     * it must exist before the load-finished or submission events arrive.
     */
    BasePopupView xPopup;
    ImageView img_qianzi;
    SignatureView signatureView;


    /**
     * Default MMKV store from which orderSignature reads the userId and orderId values.
     */
    MMKV kv = MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_tong);
        // Registered before loadhetong starts the request, so the reply event can reach EventMsg;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        /*修改状态栏颜色*/
        StatusBarUtil.transparencyBar(this);
        /*修改状态栏反色*/
        StatusBarUtil.StatusBarLightMode(this, true);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        signatureView = findViewById(R.id.SignatureView);
        signatureView.setPaintColor(R.color.PaintColor);
        signatureView.setPaintWidth(10);

        order_close=findViewById(R.id.order_close);
        order_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close button posts a finish event tagged OrderSuccess instead of finishing
                // directly; EventMsg matches it and calls finish, and any other registered
                // subscriber also receives it.
                EventBus.getDefault().post(new MessageEBS("finish","OrderSuccess",""));
            }
        });

        order_chakn=findViewById(R.id.order_chakn);
        // Stays hidden until onPageFinished of the contract page makes it visible.
        order_chakn.setVisibility(View.GONE);
        order_chakn.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                xPopup = new XPopup.Builder(HeTong.this).asLoading("合同签署上传中...").show();
                // A file in the app's cache, so that the upload below can read it by its path;
                // save writes the signature bitmap into it.
                Uri bmpuri = Uri.fromFile(new File(getCacheDir(), "qianzi.jpeg"));

                try {
                    // Uploads only when save reports success; an exception is just printed, and
                    // nothing is uploaded.
                    if (signatureView.save(bmpuri)) {
                        Toasty.normal(HeTong.this,"保存本地成功",Toast.LENGTH_LONG).show();
                        String url = common.getHostUrl() + "uploadApi/img";
                        // The tag my_upqianzi given here is what EventMsg matches to pass the
                        // event's getMsg value to orderSignature.
                        common.uploadfile(url,bmpuri.getPath(),"qianzi.jpeg","image","my_upqianzi");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        web_content=findViewById(R.id.web_content);

        loadhetong();
    }
    /**
     * Runs on the main thread, as the annotation requests, and dispatches on the event tag; each
     * branch is the next step of the load, sign and submit flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS subscriberEvent) {
        if(subscriberEvent.getTag().equals("hetong_ReadXieYi")){
            // The event message is parsed as a JSON object whose content field holds the HTML,
            // loaded with no base URL.
            JsonObject obj = gson.fromJson(subscriberEvent.getMessage().toString(), JsonObject.class);
            web_content.loadDataWithBaseURL(null, obj.get("content").getAsString(), "text/html", "utf-8", null);
            web_content.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Dismisses the popup from loadhetong and only now shows the submit button, so
                    // the user cannot sign before the contract has rendered.
                    xPopup.dismiss();
                    order_chakn.setVisibility(View.VISIBLE);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }else if(subscriberEvent.getTag().equals("my_upqianzi")){
            orderSignature(subscriberEvent.getMsg().toString());
        }else if(subscriberEvent.getTag().equals("hetong_orderSignature")){
            // Closes the upload popup opened by the submit click and swaps the submit button for
            // the close button.
            xPopup.dismiss();
            order_chakn.setVisibility(View.GONE);
            order_close.setVisibility(View.VISIBLE);
            common.alert(HeTong.this,"温馨提示","合同签署已提交");
        }else if(subscriberEvent.getTag().equals("finish") && subscriberEvent.getMsg().equals("OrderSuccess")){
            finish();
        }
    }

    /**
     * Shows a loading popup and posts a fixed newsId to the messageInfo endpoint; the reply is
     * expected under the tag hetong_ReadXieYi.
     */
    public void loadhetong() {
        xPopup = new XPopup.Builder(HeTong.this).asLoading("合同加载中...").show();
        String url = common.getHostUrl() + "api/system/messageInfo";
        JSONObject childJs = new JSONObject();
        try {
            childJs.put("newsId", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("hetong_ReadXieYi", url, childJs);
    }

    /**
     * Submits the uploaded signature value together with the userId and orderId stored in MMKV;
     * the reply is expected under the tag hetong_orderSignature.
     */
    public void orderSignature(String imgUrl) {
        String url = common.getHostUrl() + "api/order/orderSignature";
        JSONObject childJs = new JSONObject();
        try {
            childJs.put("userId", kv.decodeString("userId"));
            childJs.put("orderId", kv.decodeString("orderId"));
            childJs.put("signatureImg", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("hetong_orderSignature", url, childJs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
