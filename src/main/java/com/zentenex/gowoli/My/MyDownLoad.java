/*
 * Shows the user's downloads in two swipeable tabs, finished and unfinished, each filled from the
 * download library's task lists. onCreate inflates both pages from one layout, links the title
 * strip to the pager and loads the first tab. A page change first points the shared rec_my_list
 * and stateView fields at the selected page, then loaddata fills it. A tap on a finished item
 * finds its metadata in downloadListMap by real URL, then either writes the playback state to MMKV
 * and opens MusicPlayer, or opens the bottom menu. EventBus messages refresh the unfinished list
 * and close that menu.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.xingetuijiandetailViewPageAdapter;
import com.zentenex.gowoli.Home.Bean.DownloadListBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.My.Adapter.MyDowloadAdapter;
import com.zentenex.gowoli.My.Adapter.myDowloadNotCompleteAdapter;
import com.zentenex.gowoli.My.Bean.MyListBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.DownloadUpdateUI;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownLoad extends AppCompatActivity {

    ViewPager mViewPager;
    MagicIndicator   magicIndicator;
    xingetuijiandetailViewPageAdapter xingetuijiandetailViewPageadapter;
    ImageView back;
    Gson  gson=new Gson();
    RecyclerView rec_my_list;
    Context  mContext;
    MyDowloadAdapter  myDowloadAdapter;
    myDowloadNotCompleteAdapter   dowloadNotCompleteAdapter;
    /**
     * One MMKV store serves as both input and output here: it is read for "downloadListMap" and
     * "userId", and written with the playback and bottom-menu keys before the next screen or popup
     * opens.
     */
    MMKV kv= MMKV.defaultMMKV();
    StateView stateView;
    /**
     * Layout position of the last highlighted row in the finished list. It starts at 0, so the
     * first tap resets row 0's colours even if row 0 was never selected.
     */
    int  oldposition=0;
    /**
     * Item metadata keyed by a download's real URL, parsed from the MMKV JSON under
     * "downloadListMap". It is null when that key is absent, and it is parsed again each time the
     * finished tab is refreshed.
     */
    HashMap<String, DownloadListBean> downloadListMap;
    /**
     * Holds the bottom menu opened from a row, so that EventMsg can dismiss the same instance
     * later.
     */
    BasePopupView xPopup;

    List<DownloadListBean> DownloadListBeanList=new ArrayList<>();
    Map<String, List<MyListBean>> cacheList=new HashMap<>();
    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the adapter can be touched directly.
     * It only receives events between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DownloadUpdateUI ui){
        int  flag=ui.getFlag();
        Long.valueOf(ui.getData().toString());
        // Flag 3 comes while a download runs. The not-complete tab's adapter is then given the
        // current not-complete tasks if it exists.
        if(flag==3){
            //下载完成后刷新正在下载列表
            List<DownloadEntity> list=Aria.download(this).getAllNotCompleteTask();
            // This adapter only exists after loaddata has run for the second tab with a non-null
            // list, so an event that arrives before that point updates nothing.
            if (dowloadNotCompleteAdapter!=null){
                dowloadNotCompleteAdapter.setNewData(list);
                dowloadNotCompleteAdapter.notifyDataSetChanged();
            }
        }
    }





    /**
     * The order of steps matters: the fields that loaddata reads (kv, downloadListMap,
     * rec_my_list, stateView) must all be set before the first loaddata call at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_load);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        // Registration has to happen here for the Event and EventMsg subscribers to fire;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        mContext=this;
        // The titles are both the tab labels and the keys that loaddata compares against. Index 0
        // is the finished list and index 1 is the unfinished list.
        String[]  title={"已下载","正在下载"};
        mViewPager= findViewById(R.id.mViewPager);
        //初始化布局填充器
        LayoutInflater inflater= LayoutInflater.from(this);
        final List<View> viewList=new ArrayList<>();
        // Two pages are inflated from the same layout, so each page has its own rec_my_list and
        // stateView with the same ids. They can only be told apart through viewList.
        for (int i=1;i<=2;i++){
            View view=inflater.inflate(R.layout.my_viewpage,null);
            viewList.add(view);
        }
        back= findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        // With no saved map, downloadListMap stays null until the finished tab is refreshed a
        // second time.
        if (kv.contains("downloadListMap")){
            downloadListMap=gson.fromJson(kv.decodeString("downloadListMap"),new TypeToken<HashMap<String, DownloadListBean>>() {
            }.getType());
        }else {
            downloadListMap=null;
        }
        final List<String> mTitleDataList=new ArrayList<>();
        for (int i=0;i<2;i++){
            mTitleDataList.add(title[i]);
        }
        magicIndicator=findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator=new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView=new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setTextSize(17);
                // ARGB colour: the alpha byte 0x99 makes unselected titles a translucent black,
                // while the selected title is opaque black.
                pagerTitleView.setNormalColor(Color.parseColor("#99000000"));
                pagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                pagerTitleView.setText(mTitleDataList.get(index));
                pagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        mViewPager.setCurrentItem(index);

                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator=new LinePagerIndicator(context);

                // MODE_EXACTLY draws the line at the fixed width set below (45) whatever the
                // title's width, with a corner radius of half its height of 10.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.RED);
                //限制指示器长度
                linePagerIndicator.setLineHeight(10.0f);
                linePagerIndicator.setRoundRadius(5.0f);
                linePagerIndicator.setLineWidth(45);
                ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(10,1);
                linePagerIndicator.setLayoutParams(param);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //将MagicIndicator和ViewPager联动
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The fields are rebound before loaddata runs, because loaddata and its click
                // listener work on whatever rec_my_list and stateView currently point to.
                rec_my_list=viewList.get(position).findViewById(R.id.rec_my_list);
                stateView=viewList.get(position).findViewById(R.id.stateView);
                loaddata(title[position]);

                magicIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ViewPager状态
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        //初始化viewpage适配器
        xingetuijiandetailViewPageadapter=new xingetuijiandetailViewPageAdapter(viewList,title);
        mViewPager.setAdapter(xingetuijiandetailViewPageadapter);
        // The pager already sits at item 0, and ViewPager only reports onPageSelected when the
        // item changes, so the default page's views are bound and loaded by hand below.
        mViewPager.setCurrentItem(0);
        //默认初始化布局
        stateView=viewList.get(0).findViewById(R.id.stateView);
        rec_my_list=viewList.get(0).findViewById(R.id.rec_my_list);
        loaddata(title[0]);

    }

    /**
     * Branches on the tab title. Any title other than "已下载" takes the unfinished-download branch.
     */
    private void loaddata(String  title) {
        if (title.equals("已下载")){
                final  List<DownloadEntity>   list=Aria.download(this).getAllCompleteTask();
                // A non-null but empty list still shows the content view; only a null list shows
                // the empty state.
                if (list!=null){
                    stateView.showContent();
                }else {
                    stateView.showEmpty();
                }
                  // The first call sets a one-column grid, the child click ids and the listener.
                  // The listener reads the adapter's current list.
                  if (rec_my_list.getAdapter()==null){
                      //第一次加载
                      myDowloadAdapter=new MyDowloadAdapter(mContext,list);
                      // A span count of 1 makes the grid act as a vertical single-column list.
                      GridLayoutManager manager=new GridLayoutManager(mContext,1);
                      rec_my_list.setLayoutManager(manager);
                      rec_my_list.setAdapter(myDowloadAdapter);
                      // Of the three clickable child ids, bottom_list opens the bottom menu;
                      // img_myphoto and liner start playback.
                      myDowloadAdapter.addChildClickViewIds(R.id.img_myphoto);
                      myDowloadAdapter.addChildClickViewIds(R.id.bottom_list);
                      myDowloadAdapter.addChildClickViewIds(R.id.liner);
                      myDowloadAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                          @Override
                          public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                              // The adapter's own data is read at click time, so positions still
                              // match after a later setNewData refresh.
                              List<DownloadEntity> list=myDowloadAdapter.getData();
                              DownloadListBean bean=downloadListMap.get(list.get(position).getRealUrl()) ;
                              // Without a stored "userId", every child tap goes to the Login
                              // screen instead.
                              if (kv.contains("userId")){
                                  if (view.getId()!=R.id.bottom_list){
                                          // The holder is null when the old row is scrolled out of
                                          // the laid-out area; in that case there is nothing to
                                          // reset, and the row picks up its colours again when it
                                          // is next bound.
                                          RecyclerView.ViewHolder oldholder= rec_my_list.findViewHolderForLayoutPosition(oldposition);
                                          if (oldholder!=null){
                                              TextView  txt_myname1= oldholder.itemView.findViewById(R.id.txt_myname);
                                              txt_myname1.setTextColor(Color.parseColor("#000000"));
                                              TextView txt_mytime1=oldholder.itemView.findViewById(R.id.txt_mytime);
                                              txt_mytime1.setTextColor(Color.parseColor("#99000000"));
                                              oldholder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                          }
                                          oldposition=position;
                                          //选中模式
                                          TextView txt_myname=rec_my_list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_myname);
                                          txt_myname.setTextColor(Color.parseColor("#4B79D1"));
                                          TextView  txt_mytime=rec_my_list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_mytime);
                                          txt_mytime.setTextColor(Color.parseColor("#4B79D1"));
                                          rec_my_list.getLayoutManager().findViewByPosition(position).setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                          // Playback state is stored before player.init and before
                                          // MusicPlayer starts: the local file path, the index,
                                          // the list type "Download" and the whole list as JSON.
                                          kv.encode("localSrc",list.get(position).getFilePath());
                                          CommonPlayer   player=new CommonPlayer(MyDownLoad.this,MyDownLoad.this);
                                          //传入播放初始化歌曲信息
                                         String   type= "Song".equals(bean.getType())?"songId":"singId";
                                          kv.encode("Playindex",position);
                                          kv.encode("playlisttype","Download");
                                          kv.encode("playlist",gson.toJson(list));
                                          player.init(type,bean.getId());
                                          Intent intent=new Intent(mContext,MusicPlayer.class);
                                          intent.putExtra("userId",kv.decodeString("userId"));
                                          intent.putExtra("type","download");
                                          intent.putExtra("Musictype",bean.getType());
                                          intent.putExtra("MusicId",bean.getId());
                                          intent.putExtra("filesrc",list.get(position).getFilePath());
                                          startActivity(intent);
                                  }else {
                                          // Only "Sing" and "Song" update the stored type and id.
                                          // Any other type leaves the previous bottom_music_type
                                          // and bottom_music_id in place, while the member id
                                          // below is always overwritten.
                                          if (bean.getType().equals("Sing")){
                                              kv.encode("bottom_music_type","singId");
                                              kv.encode("bottom_music_id",bean.getId());
                                          }else  if (bean.getType().equals("Song")){
                                              kv.encode("bottom_music_type","songId");
                                              kv.encode("bottom_music_id",bean.getId());
                                          }
                                          String  memberId=bean.getMemberId();
                                          kv.encode("bottom_music_memberId",memberId);
                                          // The popup is kept in xPopup so that the
                                          // "bottom_cancel" event can close it.
                                          xPopup=new XPopup.Builder(MyDownLoad.this).asCustom(new Bottom_Menu(MyDownLoad.this));
                                          xPopup.show();
                                  }
                              }else {
                                  Intent intent=new Intent(MyDownLoad.this, Login.class);
                                  startActivity(intent);
                              }
                          }
                      });


                  }else {
                      //已经存在数据就刷新列表
                      downloadListMap=gson.fromJson(kv.decodeString("downloadListMap"),new TypeToken<HashMap<String, DownloadListBean>>() {
                      }.getType());
                      myDowloadAdapter.setNewData(list);
                      myDowloadAdapter.notifyDataSetChanged();
                  }

        }else {
            //正在下载暂停下载
            List<DownloadEntity>   list=Aria.download(this).getAllNotCompleteTask();
            // Reached for the "正在下载" title. Here rec_my_list refers to the second page, because
            // onPageSelected rebound it.
            if (list!=null){
                stateView.showContent();
            }else {
                stateView.showEmpty();
            }
            // When the list is null, no adapter is created or updated, so the Event refresh also
            // stays inactive.
            if (list!=null){
                if (rec_my_list.getAdapter()==null){
                    dowloadNotCompleteAdapter=new myDowloadNotCompleteAdapter(mContext,list);
                    GridLayoutManager manager=new GridLayoutManager(mContext,1);
                    rec_my_list.setLayoutManager(manager);
                    rec_my_list.setAdapter(dowloadNotCompleteAdapter);
                }else {
                    dowloadNotCompleteAdapter.setNewData(list);
                    dowloadNotCompleteAdapter.notifyDataSetChanged();
                }

            }

        }

    }
    /**
     * Only the "bottom_cancel" tag is handled; every other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void   EventMsg(MessageEBS ebs){
        switch (ebs.getTag()){
            case "bottom_cancel":
                //取消底部弹出窗口
                xPopup.dismiss();
        }
    }

    /**
     * Unregisters this activity so that EventBus stops delivering events to it once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
