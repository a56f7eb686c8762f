/*
 * Shows the user's cloud-disk screen: three count labels and a paged list filled from one
 * api/membercenter/cloudDisk request, plus shortcuts to MyWork, MakeZhiZuoRen and an upload popup.
 * loadData posts the request under the tag load_MycloudDisk, and EventMsg, which runs on the main
 * thread, picks up events with that tag to fill the labels and the list. The page field is shared
 * by the refresh listeners, loadData's callers and EventMsg, which reads it to decide whether a
 * reply replaces or extends the list. The same EventMsg also handles the choice made in the
 * Uploadfile_Bottom popup.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.My.Adapter.MyYunPanAdapter;
import com.zentenex.gowoli.My.Bean.MyYunPanBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Uploadfile_Bottom;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYunPan extends AppCompatActivity {

    /**
     * Built on the first non-empty reply and then reused by every later reply.
     */
    MyYunPanAdapter myYunPanAdapter;
    RecyclerView rec_yunpan;
    ImageView back,img_up;
    SmartRefreshLayout refreshLayout;
    /**
     * Set only when img_up is tapped; the Uploadfile_Bottom events dismiss it, so they rely on
     * that tap having happened first.
     */
    BasePopupView xPopup;
    StateView stateView;
    Gson gson=new Gson();
    /**
     * Holds the latest parsed reply; each load_MycloudDisk event overwrites it.
     */
    MyYunPanBean MyYunPanBeanlist;
    TextView txt_fanchang, txt_yuanchuang, txt_myvideo,title;
    RelativeLayout my_fanchang, my_yuanchuang, my_video,liner_zhizuoren;
    MMKV kv = MMKV.defaultMMKV();
    Common common = new Common();
    /**
     * Zero-based page index sent with each request; pull-to-refresh resets it to 0 and load-more
     * raises it by one before requesting.
     */
    int page=0;
    LinearLayout txt_ruzhu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yun_pan);
        // Registered before loadData runs at the end of onCreate, so a subscriber is in place
        // before the request goes out.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        rec_yunpan=findViewById(R.id.rec_yunpan);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        img_up=findViewById(R.id.img_up);
        img_up.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                xPopup = new XPopup.Builder(MyYunPan.this)
                        .asCustom(new Uploadfile_Bottom(MyYunPan.this));
                xPopup.show();
            }
        });

        // Any identityType other than "0" hides liner_zhizuoren; with "0" it keeps the visibility
        // set in the layout.
        if (!kv.decodeString("identityType").equals("0")){
            liner_zhizuoren=findViewById(R.id.liner_zhizuoren);
            liner_zhizuoren.setVisibility(View.GONE);
        }

        title=findViewById(R.id.title);
        title.setText("我的云盘");
        // MMKV's decodeBool reads a missing key as false, so without an isShelf flag the title is
        // replaced by the second text.
        if (!kv.decodeBool("isShelf")){
            title.setText("我的资料");
        }

        txt_ruzhu=findViewById(R.id.txt_ruzhu);
        txt_ruzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyYunPan.this,MakeZhiZuoRen.class);
                startActivity(intent);
            }
        });

        // The three entries open the same MyWork screen and differ only in the item extra:
        // yuanchuang, fanchang or video.
        my_yuanchuang=findViewById(R.id.my_yuanchuang);
        my_yuanchuang.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyYunPan.this,MyWork.class);
                intent.putExtra("item","yuanchuang");
                startActivity(intent);
            }
        });
        my_fanchang=findViewById(R.id.my_fanchang);
        my_fanchang.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyYunPan.this,MyWork.class);
                intent.putExtra("item","fanchang");
                startActivity(intent);
            }
        });
        my_video=findViewById(R.id.my_video);
        my_video.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(MyYunPan.this,MyWork.class);
                intent.putExtra("item","video");
                startActivity(intent);
            }
        });

        stateView = findViewById(R.id.stateView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));//设置下拉头部
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));//底部
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after 2000 ms whether or not the reply has come; resetting
                // page to 0 makes EventMsg replace the list instead of appending.
                refreshLayout.finishRefresh(2000);
                page=0;
                loadData(page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request, so the reply is handled as a later page: from
                // page 0 the request sends "1" and EventMsg appends the items.
                refreshLayout.finishLoadMore(2000);
                page++;
                loadData(page);
            }
        });
        txt_yuanchuang=findViewById(R.id.txt_yuanchuang);
        txt_fanchang=findViewById(R.id.txt_fanchang);
        txt_myvideo=findViewById(R.id.txt_myvideo);
        loadData(page);
    }

    /**
     * Each branch is chosen by the event's tag, so events carrying other tags fall through without
     * touching this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("load_MycloudDisk")) {
            // The event's message is turned into a string and parsed with Gson into MyYunPanBean.
            MyYunPanBeanlist=gson.fromJson(event.getMessage().toString(),MyYunPanBean.class);
            // Counts and the list are touched only when the reply holds at least one item or is a
            // later page; an empty first page shows the empty state.
            if (MyYunPanBeanlist.getList().size()>0 || page>0){
                stateView.showContent();
                txt_yuanchuang.setText(MyYunPanBeanlist.getDemoNumber());
                txt_fanchang.setText(MyYunPanBeanlist.getSingNumber());
                txt_myvideo.setText(MyYunPanBeanlist.getVideoNumber());
                // The adapter is built once, on the first non-empty reply. A later page is
                // appended with addData, and a refresh to page 0 replaces the list.
                if (rec_yunpan.getAdapter()!=null){
                    if (page>0){
                        // A later page that comes back empty still lands here: addData receives an
                        // empty list and the items already shown stay.
                        myYunPanAdapter.addData(MyYunPanBeanlist.getList());
                    }else {
                        myYunPanAdapter.setNewData(MyYunPanBeanlist.getList());
                    }
                    myYunPanAdapter.notifyDataSetChanged();
                }else {
                    myYunPanAdapter = new MyYunPanAdapter(MyYunPan.this, MyYunPanBeanlist.getList());
                    // A span count of 1 lays the grid out as a single column.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(MyYunPan.this, 1);
                    rec_yunpan.setLayoutManager(gridLayoutManager);
                    rec_yunpan.setAdapter(myYunPanAdapter);

                    myYunPanAdapter.addChildClickViewIds(R.id.img_photo);
                    myYunPanAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // position is zero-based, so the message shows it plus one: tapping
                            // the first item's image reports 第1条.
                            Toast.makeText(MyYunPan.this,"点击了Demo第"+(position+1)+"条条目的图片",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }else {
                stateView.showEmpty();
            }

        }else if (event.getTag().equals("Uploadfile_Bottom")){
            // The popup reports the user's choice under the tag Uploadfile_Bottom: SongUpload
            // opens SongUpload, Publish_Video opens Publish_Video, and any other msg only closes
            // the popup.
            xPopup.dismiss();
            if (event.getMsg().equals("SongUpload")){
                Intent intent=new Intent(MyYunPan.this,SongUpload.class);
                startActivity(intent);
            }else if (event.getMsg().equals("Publish_Video")){
                Intent intent=new Intent(MyYunPan.this,Publish_Video.class);
                startActivity(intent);
            }
        }else if (event.getTag().equals("Uploadfile_Bottom_close")){
            // Closing without a choice only dismisses the popup.
            xPopup.dismiss();
        }
    }

    /**
     * Shows the loading state, then posts userId from MMKV and the page number as a string under
     * load_MycloudDisk, the tag that EventMsg listens for.
     */
    public void loadData( int page) {
        stateView.showLoading();
        String url = common.getHostUrl() + "api/membercenter/cloudDisk";
        JSONObject jsob = new JSONObject();
        try {
            jsob.put("userId", kv.decodeString("userId"));
            jsob.put("page", String.valueOf(page));
        } catch (JSONException e) {
            // If building the JSON fails, the trace is printed and the request still goes out with
            // whatever fields were already set.
            e.printStackTrace();
        }
        common.Post("load_MycloudDisk", url, jsob);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
