/*
 * Shows a server-side document as HTML in a WebView behind a loading popup. onCreate registers
 * with EventBus, shows the popup and calls load, which posts newsId "2" under the tag
 * "ZhiZuoRen_ReadXieYi". EventMsg runs on the main thread and reacts only to events carrying that
 * tag: it renders their content field and installs a WebViewClient whose onPageFinished dismisses
 * the popup. The registration made in onCreate is undone in onDestroy.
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

public class yinsizhengce extends AppCompatActivity {
    Common common=new Common();
    WebView web_content;
    ImageView back;
    RelativeLayout Agree;
    BasePopupView xPopup;
    Gson gson=new Gson();
    MMKV kv=MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsizhengce);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        // Registered before load posts its request, so a reply event with the matching tag can
        // reach EventMsg.
        EventBus.getDefault().register(this);
        web_content=findViewById(R.id.web_content);
        // Nothing here hides this popup; only onPageFinished in the client set by EventMsg
        // dismisses it.
        xPopup=new XPopup.Builder(this).
                asLoading("隐私政策加载中...").show();
        load("2");

        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event){
        // Every other tag is ignored, so this string must stay identical to the one passed to
        // common.Post in load.
        if(event.getTag().equals("ZhiZuoRen_ReadXieYi")){
            // The message's toString must be a JSON object with a string content field; without it
            // jb.get returns null and getAsString throws.
            JsonObject jb=gson.fromJson(event.getMessage().toString(),JsonObject.class);
            // The HTML string is loaded with no base or history URL and is read as UTF-8.
            web_content.loadDataWithBaseURL(null, jb.get("content").getAsString(), "text/html", "utf-8", null);

            web_content.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Closes the loading popup shown in onCreate once the injected HTML has been
                    // rendered.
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
     * Builds the body {"newsId": newsId} and posts it to the host's api/system/messageInfo path. A
     * JSONException from put is only logged, and the post still goes out.
     */
    public void load(String newsId){
        String url=common.getHostUrl()+"api/system/messageInfo";
        JSONObject object=new JSONObject();
        try {
            object.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("ZhiZuoRen_ReadXieYi",url,object);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
