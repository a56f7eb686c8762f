/*
 * Shows the text of one message: load sends the newsId from the launching Intent with the stored
 * userId under the tag load_messagedetail. EventMsg receives the answer on the main thread and
 * puts its content field into txt_content. EventBus registration lasts from onCreate to onDestroy.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageDetail extends AppCompatActivity {

    ImageView back;
    TextView txt_content;
    Common common = new Common();
    Gson gson = new Gson();
    MMKV kv = MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_detail);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);

        // Registered before load so the answer tagged load_messagedetail can reach EventMsg.
        EventBus.getDefault().register(this);

        txt_content=findViewById(R.id.txt_content);

        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        load();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS MessageEBS) {

        //消息详情
        if (MessageEBS.getTag().equals("load_messagedetail")){
            // Parsed into a generic JsonObject, so the answer must contain a content field for the
            // next line to read.
            JsonObject messageDetail = gson.fromJson(MessageEBS.getMessage().toString(), JsonObject.class);

            //消息内容
            String content = messageDetail.get("content").getAsString();
            txt_content.setText(content);
        }


    }

    public void load(){
        String url = common.getHostUrl() + "api/system/newsInfo";

        JSONObject object = new JSONObject();
        try {
            // newsId is the extra that MyMessageCenterActivity sets from the tapped row.
            object.put("newsId",getIntent().getStringExtra("newsId"));
            object.put("userId", kv.decodeString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag links this request to the matching branch in EventMsg.
        common.Post("load_messagedetail",url,object);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
