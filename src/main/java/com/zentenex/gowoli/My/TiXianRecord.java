/*
 * Shows the current user's withdrawal records as a paged list, requested ten at a time. onCreate
 * registers on EventBus and asks for page 0, and each load-more gesture increments page and asks
 * for the next one. Every request is tagged "withdrawList", and EventMsg turns each reply into a
 * WithdrawList. The first reply builds the adapter and layout, and later replies append to it.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zentenex.gowoli.My.Adapter.TiXianAdapter;
import com.zentenex.gowoli.My.Bean.WithdrawList;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TiXianRecord extends AppCompatActivity {
    ImageView back;
    RecyclerView rec_list;
    RefreshLayout refreshLayout;
    Common common=new Common();
    MMKV kv=MMKV.defaultMMKV();
    WithdrawList withdrawList;
    private TiXianAdapter tiXianAdapter;
    Gson gson=new Gson();
    /**
     * Page index sent to the server. It starts at 0 and grows by one on each load-more, before
     * that page's reply arrives.
     */
    int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_record);
        EventBus.getDefault().register(this);
        rec_list=findViewById(R.id.rec_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));//设置样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after two load-more gestures the requests sent so far carry pages "0",
                // "1" and "2".
                page++;
                load(String.valueOf(page));
            }
        });

        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        load(String.valueOf(page));
    }
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS){
        if (messageEBS.getTag().equals("withdrawList")){
            withdrawList=gson.fromJson(messageEBS.getMessage().toString(),WithdrawList.class);
            // A missing adapter marks the first reply. After that, replies append, so page 0 shows
            // up to 10 rows and page 1 adds up to 10 more.
            if (rec_list.getAdapter()!=null){
                // finishLoadMore(2000) closes the load-more footer after a 2000 ms delay.
                refreshLayout.finishLoadMore(2000);
                tiXianAdapter.addData(withdrawList.getList());
                tiXianAdapter.notifyDataSetChanged();
            }else{
                tiXianAdapter=new TiXianAdapter(this,withdrawList.getList());
                // A span count of 1 lays the records out in a single column.
                GridLayoutManager manager=new GridLayoutManager(this, 1);
                rec_list.setLayoutManager(manager);
                rec_list.setAdapter(tiXianAdapter);
            }
        }
    }
    public void load(String page){
        String Url= common.getHostUrl()+"api/membermoney/withdrawList";
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("userId",kv.decodeString("userId"));
            // page arrives already as a string, and "sum" fixes the page size at 10.
            jsonObject.put("page",page);
            jsonObject.put("sum","10");
        }catch (JSONException e){
            e.printStackTrace();
        }
        common.Post("withdrawList",Url,jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no replies reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
