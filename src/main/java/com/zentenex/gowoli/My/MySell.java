/*
 * Lists the user's sold items page by page, six per page: loaddata posts a request tagged
 * load_MyBuy_record through Common, and EventMsg takes the answer from EventBus on the main
 * thread. page starts at 0 and each load-more gesture raises it by one before the next request.
 * The first answer creates the MyListAdapter and a one-column grid, and every later answer is
 * appended to that adapter. EventBus registration lasts from onCreate to onDestroy.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.My.Adapter.MyListAdapter;
import com.zentenex.gowoli.My.Bean.MyListBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MySell extends AppCompatActivity {


    Gson gson = new Gson();


    Common common = new Common();
    Context mContext;

    MMKV kv = MMKV.defaultMMKV();

    StateView stateView;

    RecyclerView rec_mysell_list;

    /**
     * Holds only the most recently parsed page; the adapter keeps all rows loaded so far.
     */
    MyListBean MyListBeanList;
    MyListAdapter mylistadapter;

    ImageView back;
    /**
     * Zero-based page index; EventMsg also reads it to choose between the content and empty views.
     */
    int page = 0;

    SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sell);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        
        EventBus.getDefault().register(this);
        
        mContext = this;
        
        rec_mysell_list = findViewById(R.id.rec_mysell_list);
        
        back = findViewById(R.id.back);


        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each pull-up asks for the next page: 1 after the first load, then 2.
                page = page + 1;
                loaddata();
            }
        });

        // Bound before loaddata because loaddata immediately calls showLoading on it.
        stateView = findViewById(R.id.stateView);
        loaddata();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS ebs) {
        //出售列表
        if (ebs.getTag().equals("load_MyBuy_record")){

            refreshLayout.finishLoadMore();
            MyListBeanList = gson.fromJson(ebs.getMessage().toString(), MyListBean.class);
            // An empty first page shows the empty view, but an empty later page (page above 0)
            // keeps the rows already loaded visible.
            if (MyListBeanList.getList().size()>0 || page>0){
                stateView.showContent();
            }else{
                stateView.showEmpty();
            }
            // No adapter yet means this is the first answer, so the list is set up with that page;
            // later pages are appended, so two pages of 6 give 12 rows.
            if (rec_mysell_list.getAdapter() == null) {
                //rec初始化
                mylistadapter = new MyListAdapter(MySell.this,MyListBeanList.getList());
                GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                rec_mysell_list.setLayoutManager(manager);
                rec_mysell_list.setAdapter(mylistadapter);
            }else{
                mylistadapter.addData(MyListBeanList.getList());
                mylistadapter.notifyDataSetChanged();
            }

        }
    }
    private void loaddata(){

        stateView.showLoading();

        String url = common.getHostUrl()+"api/membercenter/sellList";

        JSONObject object = new JSONObject();
        try {
            object.put("userId",kv.decodeString("userId"));
            // page and sum are both sent as strings here.
            object.put("page",String.valueOf(page));
            object.put("sum","6");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        common.Post("load_MyBuy_record",url,object);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
