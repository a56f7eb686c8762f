/*
 * Fetches an agreement text from the server and shows it as HTML in a WebView behind a loading
 * popup. The intent's "tag" extra selects the text, since load sends it as newsId, and it also
 * decides what agreeing does. The reply arrives in EventMsg under tag "ZhiZuoRen_ReadXieYi", which
 * loads the HTML. The popup closes when the WebView finishes the page.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ZhiZuoRen_ReadXieYi extends AppCompatActivity {
    ImageView back;
    TextView  txt_content;
    RelativeLayout Agree;
    WebView web_content;
    BasePopupView xPopup;
    Common common = new Common();
    Gson gson  = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_zuo_ren_read_xie_yi);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        // Registered before load is called, so the "ZhiZuoRen_ReadXieYi" reply reaches EventMsg.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        web_content = findViewById(R.id.web_content);
        // Shown before the request goes out; only onPageFinished dismisses it.
        xPopup = new XPopup.Builder(this).asLoading("协议加载中...").show();
        findViewById(R.id.back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Agreeing to the processing agreement (tag "4") ticks the consent screen behind it;
                // any other agreement leads on to that screen.
                if ("4".equals(getIntent().getStringExtra("tag"))) {
                    // The receiver gets only the tag; both other arguments are empty strings.
                    EventBus.getDefault().post(new MessageEBS("Agree_ZhiZuoRen_ReadXieYi","",""));
                } else {
                    Intent intent  = new Intent(ZhiZuoRen_ReadXieYi.this,IDYanZhengReadXieYi.class);
                    startActivity(intent);
                }
                // Closing here returns to the consent screen, or means Back from the next screen
                // skips the agreement.
                finish();
            }
        });
        // Sends the tag extra unchanged; ZhiZuoRenSelect passes "5".
        load(getIntent().getStringExtra("tag"));
    }

    /**
     * 回调mseeage
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        if(msg.getTag().equals("ZhiZuoRen_ReadXieYi")){
            JsonObject jsonObject = gson.fromJson(msg.getMessage().toString(),JsonObject.class);
            // A null base URL makes the WebView treat the HTML as loaded from about:blank, so
            // relative links in the content do not resolve against the server.
            web_content.loadDataWithBaseURL(null, jsonObject.get("content").getAsString(),  "text/html",  "utf-8", null);
            // The client is set right after the load starts; its onPageFinished hides the loading
            // popup, while onPageStarted and onReceivedError only call super.
            web_content.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url){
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
    public  void load(String messageid){
        String url = common.getHostUrl() + "api/system/messageInfo";
        JSONObject object = new JSONObject();
        try {
            // newsId chooses which stored text the server returns, and the reply comes back
            // through EventMsg.
            object.put("newsId", messageid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("ZhiZuoRen_ReadXieYi", url, object);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the closed screen receives no more replies.
        EventBus.getDefault().unregister(this);
    }
}
