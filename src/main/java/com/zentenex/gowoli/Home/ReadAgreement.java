/*
 * Fetches a block of HTML from the server and renders it in a WebView, with an Agree control that
 * moves on to GouMaiSheZhe. onCreate registers with EventBus, shows an XPopup loading dialog and
 * posts a request tagged "load_ReadAgreement". EventMsg then dismisses the dialog and renders the
 * reply's "content" field. The object_Id and object_Id_type extras this screen was started with
 * are passed on unchanged to the next screen.
 */
package com.zentenex.gowoli.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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

public class ReadAgreement extends AppCompatActivity {
    ImageView back;
    WebView web_content;
    Common common = new Common();
    Gson gson = new Gson();
    TextView txt_content;
    RelativeLayout Agree;
    BasePopupView
            basePopupView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_agreement);
        EventBus.getDefault().register(ReadAgreement.this);
        StatusBarUtil.transparencyBar(ReadAgreement.this);
        StatusBarUtil.StatusBarLightMode(ReadAgreement.this, true);
        web_content = findViewById(R.id.web_content);
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(ReadAgreement.this, GouMaiSheZhe.class);
                // The extras are read from this activity's launching intent at click time, so
                // whatever it carried, including nothing, is forwarded.
                intent.putExtra("object_Id", getIntent().getStringExtra("object_Id"));
                intent.putExtra("object_Id_type", getIntent().getStringExtra("object_Id_type"));
                startActivity(intent);
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        basePopupView = new XPopup.Builder(ReadAgreement.this)
                .asLoading("正在加载中");
        basePopupView.show();
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {

        // Events with any other tag are ignored, and in that case the loading dialog stays on
        // screen.
        if (event.getTag().equals("load_ReadAgreement")) {
            basePopupView.dismiss();
            JsonObject jsonObject = gson.fromJson(event.getMessage().toString(), JsonObject.class);
            // The reply must be a JSON object with a string "content" field. With a null base URL,
            // relative links inside the HTML have nothing to resolve against.
            web_content.loadDataWithBaseURL(null, jsonObject.get("content").getAsString(), "text/html", "utf-8", null);
        }
    }

    public void load() {
        String url = common.getHostUrl() + "api/system/messageInfo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsId", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_ReadAgreement", url, jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
