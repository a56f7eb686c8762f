/*
 * Registers with EventBus in onCreate and requests song info through Common under the
 * "load_MyBuyDetail" tag. EventMsg sets txt_title from the parsed MusicInfoBean when the reply
 * arrives, and onDestroy unregisters.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests song info for the songId it was started with and shows the song's title from the
 * "load_MyBuyDetail" EventBus message.
 */
public class MyBuyDetail extends AppCompatActivity {
    MMKV kv = MMKV.defaultMMKV();
    Common common = new Common();
    Gson gson = new Gson();
    TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_detail);
        StatusBarUtil.transparencyBar(MyBuyDetail.this);
        StatusBarUtil.StatusBarLightMode(MyBuyDetail.this, true);
        txt_title = findViewById(R.id.txt_title);
        // Registered before loadData so the reply can reach EventMsg.
        EventBus.getDefault().register(this);
        // If the activity was started without a songId extra, null is passed, and Android's
        // JSONObject.put then leaves the songId key out.
        loadData(getIntent().getStringExtra("songId"));
    }

    //    接受消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS ebs) {
        // Other tags are ignored. As a sticky subscriber, this may also get the latest sticky
        // MessageEBS at register time.
        if (ebs.getTag().equals("load_MyBuyDetail")) {
            MusicInfoBean musicInfoBean = gson.fromJson(ebs.getMessage().toString(), MusicInfoBean.class);
            txt_title.setText(musicInfoBean.getTitle());
        }
    }

    /**
     * Each call posts one request, and txt_title changes only when the matching reply reaches
     * EventMsg.
     */
    public void loadData(String songId) {
        String url = common.getHostUrl() + "api/song/info";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("songId", songId);
            // singId is always sent as an empty string.
            jsonObject.put("singId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_MyBuyDetail", url, jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
