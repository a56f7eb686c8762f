/*
 * Lists the user's messages page by page: loaddata posts a request tagged load_message through
 * Common, and the answer reaches EventMsg as a MessageEBS on the main thread. Page starts at 0 and
 * the load-more listener raises it before each further request of 10 items. EventMsg builds the
 * adapter on the first answer and appends later pages to it, while stateView moves between
 * loading, content and empty. Tapping a row opens MyMessageDetail with that row's newsId. EventBus
 * registration runs from onCreate to onDestroy.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.My.Adapter.MyMessageAdapter;
import com.zentenex.gowoli.My.Bean.MyMessageBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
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

public class MyMessageCenterActivity extends AppCompatActivity {


    ImageView back;

    RecyclerView rec_Message;

    RefreshLayout refreshLayout;

    StateView stateView;

    Common common = new Common();

    Gson gson = new Gson();

    /**
     * Zero-based page number sent as page; only the load-more listener changes it, so the first
     * request asks for page 0.
     */
    int Page=0;

    /**
     * Default MMKV store; the userId read from it goes into every request.
     */
    MMKV kv = MMKV.defaultMMKV();

    MyMessageBean myMessageBean;

    MyMessageAdapter myMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_center);
        
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        
        // Registered before the first loaddata so the answer can be received; as a sticky
        // subscriber it also gets the latest sticky MessageEBS already posted, which the tag check
        // then filters.
        EventBus.getDefault().register(this);


        rec_Message=findViewById(R.id.rec_Message);

        stateView = findViewById(R.id.stateView);

        refreshLayout=findViewById(R.id.refreshLayout);
        
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // Each pull-up raises Page by one and fetches the next page: after the first load, page 1
        // is requested, then page 2.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                Page = Page+1;
                loaddata();

            }
        });

        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        loaddata();
    }

    /**
     * Only answers tagged load_message are handled; other MessageEBS events share this type and
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS MessageEBS) {
        if (MessageEBS.getTag().equals("load_message")){


            // Ends the load-more animation, passing 2000 as the delay.
            refreshLayout.finishLoadMore(2000);

            // The payload's toString is parsed as JSON into MyMessageBean, whose list holds this
            // page's rows.
            myMessageBean = gson.fromJson(MessageEBS.getMessage().toString(), MyMessageBean.class);

            // An empty further page keeps the messages already shown.
            if (myMessageBean.getList().size()>0 || myMessageAdapter != null && !myMessageAdapter.getData().isEmpty()){
                stateView.showContent();
            }else{
                stateView.showEmpty();
            }


            // The adapter exists only after the first answer, so later pages take the addData
            // branch and grow the list; two pages of 10 give 20 rows.
            if (rec_Message.getAdapter() != null) {
                myMessageAdapter.addData(myMessageBean.getList());
                myMessageAdapter.notifyDataSetChanged();
            }else{
                myMessageAdapter = new MyMessageAdapter(this,myMessageBean.getList());

                GridLayoutManager manager = new GridLayoutManager(MyMessageCenterActivity.this, 1);
                rec_Message.setLayoutManager(manager);
                rec_Message.setAdapter(myMessageAdapter);

                // Attached once, together with the adapter, so pages appended later need no new
                // listener.
                myMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent intent = new Intent(MyMessageCenterActivity.this, MyMessageDetail.class);

                        // the adapter holds every loaded page, not only the latest one
                        intent.putExtra("newsId",myMessageAdapter.getData().get(position).getNewsId());

                        startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * Shows the loading state and sends the current Page; the result is not returned here but
     * arrives at EventMsg under the same tag.
     */
    public void loaddata(){

        stateView.showLoading();

        String url = common.getHostUrl() + "api/system/newsList";

        JSONObject object = new JSONObject();
        try {
            object.put("page", Page);
            // sum is the page size, sent as the string 10, while page is sent as a number and
            // isRead as an empty string.
            object.put("sum", "10");
            object.put("userId", kv.decodeString("userId"));
            object.put("isRead", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        common.Post("load_message",url,object);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
