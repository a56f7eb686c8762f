/*
 * Shows the detail page for one record: it asks the server for the record named by the shedId
 * intent extra, then fills the header image, text fields and a one-column song list. When the
 * stored power flag is true, it also drops a map marker. loadData only posts the request under the
 * tag load_record_detail, and EventMsg takes the reply on the main thread, so the EventBus
 * registration in onCreate has to last until onDestroy. shedInfo stays null until that reply is
 * handled. Tapping a song row saves the play list to MMKV, and the row's menu button opens a
 * bottom popup that a bottom_cancel event closes.
 */
package com.zentenex.gowoli.Record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.Record.Adapter.RecordListAdapter;
import com.zentenex.gowoli.Record.Bean.RecordDetailBean;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//留照详情页
public class RecordDetail extends AppCompatActivity {
    TextView txt_name, txt_address, txt_mobile, txt_desc, txt_title;
    private RecyclerView rec_luzhi;
    private List<RecordDetailBean> RecordListBeanList;
    private RecordListAdapter recordListadapter;
    ImageView back, title_img;
    RelativeLayout titlebg, liner_lzgq;
    LinearLayout share;
    MapView MapView;
    BaiduMap mBaiduMap;
    Gson gson = new Gson();
    private Common common = new Common();
    /**
     * Shared key-value store: power, isShelf and userId are read from it, and player and
     * bottom-menu state is written to it.
     */
    MMKV kv = MMKV.defaultMMKV();
    double latitude, longitude;//地图位置
    /**
     * basePopupView is the loading dialog shown while sharing; xPopup is the bottom menu, created
     * only when a row's menu button is tapped.
     */
    BasePopupView basePopupView, xPopup;
    /**
     * Parsed server reply; null until the load_record_detail event arrives.
     */
    RecordDetailBean shedInfo;

    GeoCoder mCoder;
    /**
     * Row currently highlighted in the song list; it starts at 0, so the first tap resets row 0 to
     * normal style even if it was never highlighted.
     */
    int oldposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, false);

        //根据 power 选择布局
        if (kv.contains("power")) {
            if (kv.decodeBool("power")) {
                setContentView(R.layout.activity_record_detail);
            } else {
                setContentView(R.layout.activity_record_detailno);
            }
        } else {
            setContentView(R.layout.activity_record_detailno);
        }

        // Registered before loadData runs, so the reply handled by EventMsg reaches this activity.
        EventBus.getDefault().register(this);
        //检查定位服务
        openLocationService();
        liner_lzgq = findViewById(R.id.liner_lzgq);
        //分享加载框内容
        basePopupView = new XPopup.Builder(RecordDetail.this)
                .asLoading("分享处理中...");

        share = findViewById(R.id.share);
        share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A tap before the record has loaded does nothing, because the share data comes
                // from shedInfo.
                if (shedInfo == null) {
                    return;
                }
                basePopupView.show();
                // The title image is fetched as a Bitmap; the loading dialog opened just above is
                // closed only once the image is ready.
                Glide.with(RecordDetail.this).asBitmap().load(shedInfo.getTitleImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        basePopupView.dismiss();
                        Bitmap imgs = common.createBitmapThumbnail(resource, true);
                        // For example, shedId 42 and userId 7 give host +
                        // "wapShare/index.html?page=recorddetail&&sparam=42&&uparam=7", with the
                        // double ampersands kept as written.
                        String url = common.getHostUrl() + "wapShare/index.html?page=recorddetail&&sparam=" + shedInfo.getShedId() + "&&uparam=" + kv.decodeString("userId");
                        common.Share(url, common.bmpToByteArray(imgs, true), shedInfo.getTitle(), shedInfo.getRemark());
                    }
                });
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        titlebg = findViewById(R.id.titlebg);
        title_img = findViewById(R.id.title_img);
        txt_title = findViewById(R.id.txt_title);
        txt_name = findViewById(R.id.txt_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_address = findViewById(R.id.txt_address);
        txt_desc = findViewById(R.id.txt_desc);
        rec_luzhi = findViewById(R.id.rec_luzhi);
        // The record id comes from the shedId extra of the launching intent.
        loadData(getIntent().getStringExtra("shedId"));

        //地图
        MapView = findViewById(R.id.MapView);
        // The map object is taken only under the same power check that EventMsg uses before
        // touching mBaiduMap; with the other layout it stays null.
        if (kv.contains("power")) {
            if (kv.decodeBool("power")) {
                mBaiduMap = MapView.getMap();
            }
        }

        // MMKV returns false for a missing key, so without isShelf the list and its header keep
        // the visibility set in the layout.
        if (kv.decodeBool("isShelf")) {
            liner_lzgq.setVisibility(View.VISIBLE);
            rec_luzhi.setVisibility(View.VISIBLE);
        }

    }

    //检查是否开启定位功能
    public void openLocationService() {
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough; the settings screen opens
        // only when both are off.
        boolean gps = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {

        } else {
            common.alert(this, "提示", "请开启定位服务！");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK launches the system location settings as their own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void loadData(String shedId) {
        String url = common.getHostUrl() + "api/shed/shedInfo";
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's org.json, a null shedId removes the key, so a missing extra sends an
            // empty JSON object.
            jsonObject.put("shedId", shedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag is what EventMsg matches to recognise this reply.
        common.Post("load_record_detail", url, jsonObject);
    }

    /**
     * Sticky delivery on the main thread lets the handler update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("load_record_detail")) {
            //数据
            shedInfo = gson.fromJson(messageEBS.getMessage().toString(), RecordDetailBean.class);
            Glide.with(this).asBitmap().load(shedInfo.getTitleImg()).into(title_img);
            txt_title.setText(shedInfo.getTitle());
            txt_name.setText(shedInfo.getName());
            txt_mobile.setText(shedInfo.getMobile());
            // Province, city and street are joined with no separator.
            txt_address.setText(shedInfo.getProvinceName() + shedInfo.getCityName() + shedInfo.getAddress());
            txt_desc.setText(shedInfo.getRemark());
            loadrec_luzhi(shedInfo);
            //map
            LatLng point = new LatLng(Double.valueOf(shedInfo.getLatitude()), Double.valueOf(shedInfo.getLongitude()));
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            if (kv.contains("power")) {
                if (kv.decodeBool("power")) {
                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                    // The camera is centred on the marker at zoom level 18.
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(point)
                            .zoom(18)
                            .build();
                    //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                }
            }

        } else if (messageEBS.getTag().equals("mapload")) {
        } else if (messageEBS.getTag().equals("bottom_cancel")) {
            // Sent from the bottom menu's cancel action; it closes the popup opened in the row
            // click handler.
            xPopup.dismiss();
        }
    }

    //留照列表
    public void loadrec_luzhi(RecordDetailBean recordDetailBean) {
        //留照计划
        recordListadapter = new RecordListAdapter(this, recordDetailBean.getSingInfo());
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rec_luzhi.setLayoutManager(layoutManager);
        rec_luzhi.setAdapter(recordListadapter);

        // The menu button (bottom_list) opens the bottom menu; taps on the other two registered
        // views select and queue the song.
        recordListadapter.addChildClickViewIds(R.id.img_recordgequ);
        recordListadapter.addChildClickViewIds(R.id.liner_music);
        recordListadapter.addChildClickViewIds(R.id.bottom_list);
        recordListadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() != R.id.bottom_list) {
                    // The previous row may have scrolled off screen, in which case no holder is
                    // returned and its style is left as is.
                    RecyclerView.ViewHolder oldholder = rec_luzhi.findViewHolderForLayoutPosition(oldposition);
                    //上次选中的条目可能已滑出屏幕
                    if (oldholder != null) {
                        TextView txt_recordgequname = oldholder.itemView.findViewById(R.id.txt_recordgequname);
                        txt_recordgequname.setTextColor(Color.parseColor("#000000"));
                        txt_recordgequname.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        TextView txt_recordtime = oldholder.itemView.findViewById(R.id.txt_recordtime);
                        txt_recordtime.setTextColor(Color.parseColor("#99000000"));
                        txt_recordtime.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                        oldholder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    // Stored before highlighting, so the next tap knows which row to reset.
                    oldposition = position;

                    // The tapped row is on screen, so findViewByPosition returns its view.
                    TextView txt_recordgequname1 = rec_luzhi.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_recordgequname);
                    txt_recordgequname1.setTextColor(Color.parseColor("#4B79D1"));
                    txt_recordgequname1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    TextView txt_recordtime1 = rec_luzhi.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_recordtime);
                    txt_recordtime1.setTextColor(Color.parseColor("#4B79D1"));
                    txt_recordtime1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    rec_luzhi.getLayoutManager().findViewByPosition(position).setBackgroundColor(Color.parseColor("#0D4B79D1"));


                    // Player state goes to MMKV: the tapped index, a list type label and the whole
                    // song list as JSON.
                    kv.encode("Playindex", position);
                    kv.encode("playlisttype", "xinGeTuiJianBean");//歌曲类型
                    //初始化我们的播放器
                    kv.encode("playlist", gson.toJson(recordDetailBean.getSingInfo()));
                    CommonPlayer commonPlayer = new CommonPlayer(RecordDetail.this, RecordDetail.this);
                    // The player is initialised with the tapped song's singId under the key type
                    // singId.
                    commonPlayer.init("singId", recordDetailBean.getSingInfo().get(position).getSingId());
                    //构建播放页面的 Intent
                    Intent playnav = new Intent(RecordDetail.this, MusicPlayer.class);
                    playnav.putExtra("userId", kv.decodeString("userId"));
                    playnav.putExtra("type", "url");
                    playnav.putExtra("singId", recordDetailBean.getSingInfo().get(position).getSingId());
                } else {
                    //指定类型
                    kv.encode("bottom_music_type", "singId");
                    kv.encode("bottom_music_id", recordDetailBean.getSingInfo().get(position).getSingId());
                    String userid = recordDetailBean.getSingInfo().get(position).getMemberId();
                    kv.encode("bottom_music_memberId", userid);
                    xPopup = new XPopup.Builder(RecordDetail.this)
                            .asCustom(new Bottom_Menu(RecordDetail.this));
                    xPopup.show();
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so later events are no longer delivered to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
