/*
 * Shows an agreement text fetched from the server inside a WebView, with a loading popup until the
 * page finishes drawing. onCreate registers with EventBus, opens the popup and calls load, which
 * posts a request under the tag "record_ReadXieYi". EventMsg takes the reply on the main thread,
 * puts its HTML into the WebView, and the page-finished callback closes the popup. Agree opens
 * RuZhuXinXi, and a "RuZhuTiJiao_finish" event closes this screen.
 */
package com.zentenex.gowoli.Record;

import android.content.Intent;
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
    ImageView back;
    RelativeLayout Agree;
    WebView web_content;
    BasePopupView xPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_xie_yi);
        // Registration comes before load so the reply event has a subscriber when it is posted.
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);

        web_content = findViewById(R.id.web_content);
        // Kept in a field so the WebView client set in EventMsg can dismiss it once the page has
        // loaded.
        xPopup = new XPopup.Builder(ReadXieYi.this).asLoading("协议加载中...").show();
        load("8");

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                finish();
            }
        });

        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // This screen is not finished here. It stays open under RuZhuXinXi until a
                // "RuZhuTiJiao_finish" event arrives.
                Intent intent = new Intent(ReadXieYi.this,RuZhuXinXi.class);
                startActivity(intent);
            }
        });
    }


    Common common = new Common();
    Gson gson = new Gson();
    MMKV kv = MMKV.defaultMMKV();

    /**
     * 接收用户协议Message
     * @param Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS Event) {

        // Closes this screen when that tag is posted, for example after the agreement flow has
        // been submitted.
        if (Event.getTag().equals("RuZhuTiJiao_finish")) {
            finish();
        }else if (Event.getTag().equals("record_ReadXieYi")){
            // The reply is read as a JSON object whose "content" field holds the agreement as an
            // HTML string.
            JsonObject json = gson.fromJson(Event.getMessage().toString(), JsonObject.class);
            String content = json.get("content").getAsString();
            // With a null base URL the HTML is rendered as text/html in UTF-8.
            web_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            web_content.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only this callback closes the loading popup opened in onCreate.
                    xPopup.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);


                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 申请入驻公告
     * @param newsId
     */
    public void load(String newsId){

        String Url = common.getHostUrl()+"api/system/messageInfo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag given here is the one EventMsg matches to recognise the reply.
        common.Post("record_ReadXieYi", Url, jsonObject);
    }
}
