/*
 * Runs a withdrawal form. It shows a balance passed in through the Intent, lets the user pick one
 * of three payout methods, validates the amount, and posts a JSON request through Common. The
 * three checkboxes act as a single choice by unchecking each other. paymentType holds the chosen
 * code, or "-1" when none is picked, and choosing the card option also reveals the card detail
 * fields. A MessageEBS tagged "withdraw" shows a success alert; that subscription is registered in
 * onCreate and removed in onDestroy.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTiXian extends AppCompatActivity {

    ImageView back;
    EditText txt_money;
    TextView txt_blance;
    RelativeLayout tixian,cardinfo;
    TextView tixianjilu;

    Common common = new Common();
    MMKV kv= MMKV.defaultMMKV();

    CheckBox check_wx,check_zfb,check_wy;

    /**
     * Payout code sent as "type": "2" for check_wx, "1" for check_zfb, "11" for check_wy, and "-1"
     * for none selected, which both the tixian button and tixian() refuse.
     */
    String paymentType="-1";
    LinearLayout part2;
    EditText txt_toBank,txt_bank,txt_card,txt_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ti_xian);
        // Because EventMsg is a sticky subscriber, a sticky MessageEBS already posted is delivered
        // during this register call.
        EventBus.getDefault().register(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        tixianjilu = findViewById(R.id.tixianjilu);
        tixianjilu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        txt_money=findViewById(R.id.txt_money);
        txt_blance=findViewById(R.id.txt_blance);
        // The balance text comes from the "balance" extra. If it is missing or not a number,
        // parsing it in the tixian button fails and the user sees the amount prompt.
        txt_blance.setText(getIntent().getStringExtra("balance"));
        tixian=findViewById(R.id.tixian);
        tixian.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Empty or non-numeric text in either field is refused before any of the checks
                // below run.
                BigDecimal money, blance;
                try {
                    money= new BigDecimal(  txt_money.getText().toString());
                    blance= new BigDecimal(  txt_blance.getText().toString());
                } catch (NumberFormatException e) {
                    common.alert(MyTiXian.this, "温馨提示", "请输入提现金额" );
                    return;
                }

                if(paymentType.equals("-1"))
                {
                    common.alert(MyTiXian.this, "温馨提示", "请选择提现方式" );
                    return;
                }

                // compareTo returns 1 when money is larger, so 50 against a balance of 30.5 is
                // refused. compareTo ignores scale, so "0.00" counts as zero here, where equals
                // would not.
                if(money.compareTo(blance)==1)
                    common.alert(MyTiXian.this, "温馨提示", "提现金额大于余额" );
                else if ((money.compareTo(BigDecimal.ZERO)==0)){
                    common.alert(MyTiXian.this, "温馨提示", "提现金额不能为0" );
                 }
                 else
                     tixian(txt_money.getText().toString());

            }
        });
        cardinfo=findViewById(R.id.cardinfo);
        part2=findViewById(R.id.part2);
        check_wx = findViewById(R.id.check_wx);
        // Each listener unchecks the other two boxes before setting paymentType. Unchecking a box
        // that was checked fires that box's listener, which resets paymentType to "-1", so the
        // code has to be assigned last. Calling setChecked(false) on a box that is already
        // unchecked fires nothing. check_zfb and check_wy are assigned later in onCreate, but
        // these listeners only run on user taps after that.
        check_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_zfb.setChecked(false);
                    check_wy.setChecked(false);
                    paymentType="2";

                }
                else{paymentType="-1";}
            }
        });
        check_zfb = findViewById(R.id.check_zfb);
        check_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_wx.setChecked(false);
                    check_wy.setChecked(false);
                    paymentType="1";
                }
                else{paymentType="-1";}
            }
        });
        check_wy = findViewById(R.id.check_wy);
        check_wy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_wx.setChecked(false);
                    check_zfb.setChecked(false);
                    paymentType="11";
                    // Only the card option shows cardinfo and part2. Unchecking it, directly or
                    // because another box was picked, hides them again.
                    cardinfo.setVisibility(View.VISIBLE);
                    part2.setVisibility(View.VISIBLE);
                }
                else{
                    cardinfo.setVisibility(View.GONE);
                    part2.setVisibility(View.GONE);
                    paymentType="-1";
                }
            }
        });
        txt_toBank=findViewById(R.id.txt_toBank);
        txt_bank=findViewById(R.id.txt_bank);
        txt_card=findViewById(R.id.txt_card);
        txt_name=findViewById(R.id.txt_name);


    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        // Alerts only for messages tagged "withdraw"; other MessageEBS tags reaching this activity
        // are ignored.
        if(messageEBS.getTag().equals("withdraw")){
            common.alert(MyTiXian.this, "温馨提示", "提现成功！");
        }
    }

    /**
     * Sends a withdrawal for the amount string as typed, so no BigDecimal formatting changes it.
     * It re-checks the payout choice, and for the card option ("11") requires all four card fields
     * to be non-empty. Other options send those fields with whatever they contain.
     */
    public void  tixian(String  money   ){
        if(paymentType.equals("-1"))
        {
            common.alert(MyTiXian.this, "温馨提示", "请选择提现方式" );
            return;
        }
        if(paymentType.equals("11")){
            if(txt_toBank.getText().toString().equals("")
            ||txt_bank.getText().toString().equals("")
            || txt_card.getText().toString().equals("")
            || txt_name.getText().toString().equals(""))
            {
                common.alert(MyTiXian.this, "温馨提示", "信息请填写完整！" );
                return;
            }
        }
    String url = common.getHostUrl() + "api/membermoney/withdraw";

    JSONObject jsonObject = new JSONObject();
    try{
        // userId is read from the default MMKV instance under the key "userId".
        jsonObject.put( "userId", kv.decodeString("userId"));
        jsonObject.put( "type", paymentType);
        jsonObject.put( "money", money);
        jsonObject.put( "remark",  "");

        jsonObject.put( "toBank",  txt_toBank.getText());
        jsonObject.put( "bank",  txt_bank.getText());
        jsonObject.put( "bankCard",  txt_card.getText());
        jsonObject.put( "bankName",  txt_name.getText());


    } catch (JSONException e){
        // A JSONException is only logged, and the request is still posted with the fields added
        // before it.
        e.printStackTrace();
    }

    // The "withdraw" tag here is the same string that EventMsg checks for.
    common.Post("withdraw", url, jsonObject);

}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription made in onCreate when the activity goes away.
        EventBus.getDefault().unregister(this);
    }
}
