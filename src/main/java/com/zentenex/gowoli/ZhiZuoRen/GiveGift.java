/*
 * Lets the user send a chosen number of one gift to another member. onCreate shows the user's own
 * avatar from the cached member and the recipient's name and avatar from Intent extras. It then
 * registers on EventBus and requests the gift list, and the "load_GiftList" reply fills a
 * four-column grid. Tapping a cell records giftId and moves the highlight. The send button posts
 * an order with that id, the recipient's memberId and the typed number, and the "load_giveGift"
 * reply is shown as an alert.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Adapter.GiftAdapter;
import com.zentenex.gowoli.ZhiZuoRen.Bean.GiftBean;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveGift extends AppCompatActivity {
    ImageView back;
    ImageView img_titleimg;
    TextView txt_name;
    ImageView img_touxiang;
    TextView txt_zengsong;
    RecyclerView rec_gift;
    EditText gift_number;
    Gson gson = new Gson();
    Common common = new Common();
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Adapter position of the highlighted gift. It starts at 0 rather than a no-selection value,
     * so the first tap repaints cell 0 white whichever cell was tapped.
     */
    int old_position = 0;
    int[] img_id = new int[]{R.mipmap.gift_hb, R.mipmap.gift_yh, R.mipmap.gift_yp, R.mipmap.gift_s, R.mipmap.gift_bp, R.mipmap.gift_tgb
            , R.mipmap.gift_six, R.mipmap.gift_hb, R.mipmap.gift_zj, R.mipmap.gift_ax, R.mipmap.gift_xnb, R.mipmap.gift_ccd};
    String[] Name = new String[]{"鲜花", "樱花", "玉佩", "伞", "鞭炮", "荧光棒", "玩的溜", "红包", "钻戒", "爱心", "仙女棒", "赌神到"};
    String[] price = new String[]{"50", "60", "80", "99", "100", "150", "199", "200", "300", "500", "800", "800"};
    List<GiftBean> GiftBeanList;
    GiftAdapter giftAdapter;
    /**
     * Null until a gift is tapped.
     */
    String giftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_gift);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        // Resizes the layout when the soft keyboard opens, rather than panning it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered before loadGiftList so the "load_GiftList" reply can be received.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        img_titleimg = findViewById(R.id.img_titleimg);
        txt_name = findViewById(R.id.txt_name);
        img_touxiang = findViewById(R.id.img_touxiang);
        gift_number = findViewById(R.id.gift_number);
        rec_gift = findViewById(R.id.rec_gift);
        txt_zengsong = findViewById(R.id.txt_zengsong);
        txt_zengsong.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                zengsong();
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        // Requires UserInfo cached in MMKV as Member JSON; it supplies the sender's avatar.
        String json = kv.decodeString("UserInfo");
        Member member = gson.fromJson(json, Member.class);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(GiveGift.this).load(member.getHeadImg())
                .centerCrop().apply(requestOptions).into(img_touxiang);

        // Recipient data comes from the "Nickname" and "HeadImg" extras, and zengsong reads
        // "memberId" the same way.
        txt_name.setText(this.getIntent().getStringExtra("Nickname"));
        Glide.with(GiveGift.this).load(this.getIntent().getStringExtra("HeadImg"))
                .centerCrop().apply(requestOptions).into(img_titleimg);

        loadGiftList();

    }

    /**
     * Posts the order built from the current giftId and number field. On Android's JSONObject,
     * putting a null value removes the key, so a send before any gift tap omits giftId.
     */
    public void zengsong() {
        String url = common.getHostUrl() + "api/gift/order";
        JSONObject params = new JSONObject();

        try {
            params.put("userId", kv.decodeString("userId"));
            params.put("memberId", this.getIntent().getStringExtra("memberId"));
            params.put("giftId", giftId);
            // getText returns the Editable itself, which is stored as the value; an empty field
            // sends empty text.
            params.put("number", gift_number.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply tag "load_giveGift" triggers the success alert, or the server's message, in EventMsg.
        common.Post("load_giveGift", url, params);
    }

    /**
     * Not sticky, unlike GiftList's handler, so only events posted while this activity is
     * registered arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        if (msg.getTag().equals("load_GiftList")) {
            GiftBeanList = gson.fromJson(msg.getMessage().toString(), new TypeToken<List<GiftBean>>() {
            }.getType());
            giftAdapter = new GiftAdapter(this, GiftBeanList);
            // Four gifts per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            rec_gift.setLayoutManager(layoutManager);
            rec_gift.setAdapter(giftAdapter);
            giftAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The next send uses this giftId.
                    giftId = GiftBeanList.get(position).getGiftId();
                    // Clear the previous selection before highlighting the new one; old_position is an
                    // adapter position, and its cell has no view once scrolled off screen
                    View old = rec_gift.getLayoutManager().findViewByPosition(old_position);
                    if (old != null) {
                        // Unselected cells are white and the selected one is #F9F9F8.
                        old.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    old_position = position;
                    view.setBackgroundColor(Color.parseColor("#F9F9F8"));

                }
            });
        } else if (msg.getTag().equals("load_giveGift")) {
            // A message of "success" shows the fixed thank-you text; any other message from the
            // reply is shown as it is.
            common.alert(GiveGift.this, "温馨提示", msg.getMsg().equals("success") ? "礼物已赠送成功！" : msg.getMsg());
        }

    }

    /**
     * Asks for the gift list with this user's id; the reply arrives as "load_GiftList".
     */
    private void loadGiftList() {
        String url = common.getHostUrl() + "api/gift/giftList";
        JSONObject params = new JSONObject();
        try {
            params.put("userId", kv.decodeString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_GiftList", url, params);
    }

    /**
     * Unregisters from EventBus, pairing with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
