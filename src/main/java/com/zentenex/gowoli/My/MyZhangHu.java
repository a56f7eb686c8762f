/*
 * Shows the user's points, virtual currency and balance, read from the UserInfo JSON cached in
 * MMKV, and links to withdrawal, the account record list and GiftList. load parses that JSON into
 * Member and writes the three values; it runs once in onCreate and again whenever a
 * load_login_success_Member event arrives on the main thread. The withdrawal and GiftList screens
 * receive the balance and the currency as the text currently shown in the labels.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.GiftList;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyZhangHu extends AppCompatActivity {

    ImageView back;
    Common common=new Common();
    MMKV kv=MMKV.defaultMMKV();
    Gson gson=new Gson();
    TextView txt_integral,txt_virtualCurrency,txt_balance;
    RelativeLayout zhanghu_list,jinzuan_chongzhi,tixian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhang_hu);
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        tixian=findViewById(R.id.tixian);
        tixian.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyZhangHu.this,MyTiXian.class);
                // The extra is the label's current text, so MyTiXian gets whatever load last
                // displayed, not a freshly fetched value.
                intent.putExtra("balance",txt_balance.getText());
                startActivity(intent);
            }
        });


        txt_integral=findViewById(R.id.txt_integral);
        txt_virtualCurrency=findViewById(R.id.txt_virtualCurrency);
        txt_balance=findViewById(R.id.txt_balance);

        // load runs only after the three labels have been found, because it writes into them.
        load();
        zhanghu_list=findViewById(R.id.zhanghu_list);
        zhanghu_list.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyZhangHu.this,MyZhangHuRecord.class);
                startActivity(intent);
            }
        });
        jinzuan_chongzhi=findViewById(R.id.jinzuan_chongzhi);
        jinzuan_chongzhi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyZhangHu.this, GiftList.class);
                // As with the balance, GiftList gets the virtualCurrency text currently displayed.
                intent.putExtra("virtualCurrency",txt_virtualCurrency.getText());
                startActivity(intent);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
       // A later load_login_success_Member event re-reads the cache, so the labels follow the most
       // recently stored UserInfo.
       if (event.getTag().equals("load_login_success_Member")){
           load();
       }
    }

    public void load(){
        // Reads UserInfo from MMKV on every call and parses it with Gson; no network request is
        // made here.
        Member member=gson.fromJson(kv.decodeString("UserInfo"),Member.class);
        txt_integral.setText(member.getIntegral());
        txt_virtualCurrency.setText(member.getVirtualCurrency());
        txt_balance.setText(member.getBalance());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
