/*
 * Shows an agreement document fetched from the server. onCreate shows a loading popup and calls
 * load, which posts the request tagged "login_ReadXieYi". EventMsg receives the reply as a
 * MessageEBS, takes the HTML from its "content" field and renders it in the WebView, and the popup
 * is dismissed when that page finishes loading. The activity must be registered on EventBus before
 * load runs, and it is unregistered in onDestroy.
 */
package com.zentenex.gowoli.Login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadXieYi extends AppCompatActivity {


    WebView web_content;

    ImageView back;

    RelativeLayout Agree;

    Common common=new Common();

    Gson gson=new Gson();

    BasePopupView xPopup;

    MMKV kv= MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_read_xie_yi);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        EventBus.getDefault().register(this);

        web_content=findViewById(R.id.web_content);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        // Dismissed only from onPageFinished, so it stays up if no matching reply arrives.
        xPopup=new XPopup.Builder(this).asLoading("协议加载中...").show();

        load("1");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS){

        if (messageEBS.getTag().equals("login_ReadXieYi")) {

            // The reply's message must be a JSON object with a string "content" field; that string
            // is treated as HTML.
            JsonObject jsonObject = gson.fromJson(messageEBS.getMessage().toString(), JsonObject.class);

            // A null base URL and the text/html, utf-8 arguments make the WebView render the
            // string directly as an HTML page.
            web_content.loadDataWithBaseURL(null, jsonObject.get("content").getAsString(), "text/html", "utf-8", null);

            // Set in the same main-thread pass as loadDataWithBaseURL, so it is in place before the
            // page can report finished.
            web_content.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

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
     * Posts newsId to the message-info endpoint; the reply comes back only through EventMsg under
     * the "login_ReadXieYi" tag.
     */
    public void load(String newsId) {

        String url=common.getHostUrl()+"api/system/messageInfo";

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        common.Post("login_ReadXieYi", url, jsonBody);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so no further events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
