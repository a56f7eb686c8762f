/*
 * Lists the user's purchase records page by page and opens MusicPlayer for a tapped record.
 * onCreate registers with EventBus, wires up the back button and load-more, then calls loaddata,
 * which posts a request tagged "load_MyBuy_record" through Common. EventMsg parses each reply into
 * a MyListBean. The first reply builds MyListAdapter, and later pages are appended to it. page
 * starts at 0, and each pull-up raises it before the next request.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.xingetuijiandetailViewPageAdapter;
import com.zentenex.gowoli.Home.MusicPlayer;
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

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBuy extends AppCompatActivity {
    Gson gson = new Gson();
    Common common = new Common();
    MMKV kv = MMKV.defaultMMKV();
    int page = 0;
    MyListBean MyListBeanList;
    MagicIndicator magicIndicator;
    ImageView back;
    SmartRefreshLayout refreshLayout;
    ViewPager mViewPager;
    xingetuijiandetailViewPageAdapter xingetuijiandetailViewPageadapter;
    MyListAdapter mylistadapter;
    RecyclerView rec_mybuy_list;
    StateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy);
        StatusBarUtil.transparencyBar(MyBuy.this);
        StatusBarUtil.StatusBarLightMode(MyBuy.this, true);
        // Registered before loaddata so the reply can reach EventMsg; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rec_mybuy_list = findViewById(R.id.rec_mybuy_list);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Each pull-up raises page first, e.g. the first pull-up requests page 1.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loaddata();
            }
        });
        stateView = findViewById(R.id.stateView);
        loaddata();

    }

    //    接受消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS ebs) {
        if (ebs.getTag().equals("load_MyBuy_record")) {
            // Unlike MyBoFang, this ends the footer animation at once, without a delay.
            refreshLayout.finishLoadMore();
            MyListBeanList = gson.fromJson(ebs.getMessage().toString(), MyListBean.class);
            // An empty first page shows the empty view; an empty later page keeps the earlier
            // items shown.
            if (MyListBeanList.getList().size() > 0 || page > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }
            // Only the first reply creates the adapter, layout manager and click listener.
            if (rec_mybuy_list.getAdapter() == null) {
                mylistadapter = new MyListAdapter(MyBuy.this, MyListBeanList.getList());
                GridLayoutManager manager = new GridLayoutManager(this, 1);
                rec_mybuy_list.setLayoutManager(manager);
                rec_mybuy_list.setAdapter(mylistadapter);
                mylistadapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent intent = new Intent(MyBuy.this, MusicPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("type", "url");
                        // Both ids are passed exactly as they are on the record, where MyBoFang
                        // passes only one.
                        intent.putExtra("songId", mylistadapter.getData().get(position).getSongId());
                        intent.putExtra("singId", mylistadapter.getData().get(position).getSingId());
                        startActivity(intent);
                    }
                });
            } else {
                // Later pages are appended, so a tapped position indexes into all pages received
                // so far.
                mylistadapter.addData(MyListBeanList.getList());
                mylistadapter.notifyDataSetChanged();
            }
        }
    }


    //    加载购买记录
    private void loaddata() {
        // Loading shows on every call, including load-more, until EventMsg switches to content or
        // empty.
        stateView.showLoading();
        String url = common.getHostUrl() + "api/membercenter/buyList";
        JSONObject jsonObject = new JSONObject();
        try {
            // userId is read here without first checking that it is stored.
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("sum", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag given here is the one EventMsg matches to handle the reply.
        common.Post("load_MyBuy_record", url, jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
