/*
 * Shows a server-side document as HTML in a WebView while a loading popup is visible. onCreate
 * registers with EventBus, sets up the popup and back button, then calls load, which posts newsId
 * "9" tagged "record_ReadXieYi". EventMsg, on the main thread, handles only that tag: it renders
 * the content field and sets a WebViewClient whose onPageFinished closes the popup. onDestroy
 * unregisters from EventBus.
 */
package com.zentenex.gowoli.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BanQuanBaoHu extends AppCompatActivity {
    WebView web_content;
    Gson gson=new Gson();
    Common common=new Common();
    BasePopupView xPopup;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_quan_bao_hu);
        // Registered first so the subscriber is active before load sends its request at the end of
        // onCreate.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        web_content=findViewById(R.id.web_content);
        // Only onPageFinished in EventMsg's client dismisses this popup.
        xPopup=new XPopup.Builder(this).
                asLoading("协议加载中...").show();

        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        // Called last, after web_content and xPopup are assigned, because EventMsg uses both.
        load("9");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event){
        // Must match the tag passed to common.Post in load; any other tag is ignored.
        if(event.getTag().equals("record_ReadXieYi")){
            // The message's toString must be a JSON object whose content field is a string; a
            // missing field makes jb.get return null and getAsString throw.
            JsonObject jb=gson.fromJson(event.getMessage().toString(),JsonObject.class);
            web_content.loadDataWithBaseURL(null, jb.get("content").getAsString(), "text/html", "utf-8", null);

            web_content.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Closes the popup opened in onCreate once the loaded HTML finishes rendering.
                    xPopup.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }

            });
        }
    }

    /**
     * Sends {"newsId": newsId} to the host's api/system/messageInfo path under the
     * record_ReadXieYi tag. A JSONException from put is only logged.
     */
    public void load(String newsId){
        String url=common.getHostUrl()+"api/system/messageInfo";
        JSONObject object=new JSONObject();
        try {
            object.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("record_ReadXieYi",url,object);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
