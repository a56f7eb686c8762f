/*
 * Hosts the app's main screen: a bottom navigation bar that swaps four tab fragments by hiding and
 * showing them, plus a spinning round cover with a circular progress ring for the current track.
 * State is shared through the default MMKV store, and updates arrive as EventBus events: UpdateUI
 * drives the progress ring, and MessageEBS tags drive everything else. Requests sent through
 * Common.Post carry tags such as "load_Member" and "load_getVersion", which are the same names
 * EventMsg branches on. On first launch an agreement popup is shown; the "xieyi" event dismisses
 * it and opens the splash advert, which every later launch shows directly. onResume refreshes the
 * shelf flag, the user info and a one-off network check each time the screen comes back.
 */
package com.zentenex.gowoli;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.FenLei.ClassificationFragment;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.HomeFragment;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.Music_Player_Commentlist;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.My.MyFragment;
import com.zentenex.gowoli.Record.ReadXieYi;
import com.zentenex.gowoli.Record.RecordFragment;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenDetail;
import com.zentenex.gowoli.utils.CircularProgressView;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.DownloadService;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.Message.UpdateUI;
import com.zentenex.gowoli.utils.OKHttpUpdateHttpService;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.AdvertPopup;
import com.zentenex.gowoli.utils.dialog.xieyi_Popup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;
import com.xuexiang.xupdate.utils.UpdateUtils;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public  class MainActivity extends AppCompatActivity{

    /**
     * Single key-value store read and written by every method here; keys such as "xieyi",
     * "isShelf", "power", "userId", "musicInfoBean", "duration" and "currentPosition" carry state
     * between launches and between the activity and other screens.
     */
    MMKV kv = MMKV.defaultMMKV();
    BottomNavigationView navView;
    /**
     * Refreshed by tag lookup in setTabSelect, so after recreation they point at the instances the
     * FragmentManager restored; hideTab hides whichever of them are non-null.
     */
    private Fragment homeFragment,classificationFragment,recordFragment,myFragment ,findFragment;
    Common common = new Common();
    private ImageView sing_logo;
    ObjectAnimator objectAnimator ;
    BasePopupView xPopup;
    private Context context;
    /**
     * Static, so duration and currentPosition outlive an activity instance within the process;
     * UIEvent and xuanzhuanUI both turn them into a 0–100 percentage.
     */
    private static int status,duration=0,currentPosition=0;
    private CircularProgressView CircularProgress;
HandlerThread mHandlerThread;
String mp3Url = "https://96.f.1ting.com/local_to_cube_202004121813/96kmp3/2021/04/19/19d_dq/01.mp3";
RxPermissions rxPermissions = new RxPermissions(this);
Gson gson = new Gson();
DownloadService mDownloadService;
   /**
    * Runs on the main thread for each playback UpdateUI event: flag 1 carries the total length,
    * flag 2 signals completion and flag 3 carries the current position.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void UIEvent(UpdateUI updateUI){
        int flag = updateUI.getFlag();

        Log.d("音频状态",status+" ---- "+flag);

        if(flag==1){
            // Kept so later flag 3 events can scale the position; a position event that arrives
            // before any flag 1 uses whatever duration was stored last, or 0.
            duration = (int) updateUI.getData();
            Log.d("音频状态","总长度"+duration);
        }else if(flag==2){
            Log.d("音频状态","播放完成～");
            // On completion the ring goes back to empty and the cover stops rotating; end() jumps
            // the animation to its final value instead of freezing it mid-turn.
            CircularProgress.setProgress(0);
            objectAnimator.end();
        }else if(flag==3){

            currentPosition = (int) updateUI.getData();

            Log.d("当前进度","首页获取当前进度"+currentPosition);
            // 总长度不足 100 时无法按百分比计算进度
            int progress = duration / 100 != 0 ? (currentPosition / (duration/100)) : 0;

            // Example: duration 240000 gives a step of 2400, so position 60000 shows 25; integer
            // division truncates, so positions below one step show 0.
            CircularProgress.setProgress(progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first call makes the status bar transparent; the second forces dark status-bar text,
        // overriding the automatic choice.
        StatusBarUtil.transparencyBar(this); //自动适配状态栏字体颜色 默认是黑色
        StatusBarUtil.StatusBarLightMode(this, true); //强制状态栏字体黑色

        setContentView(R.layout.activity_main);
        context = this;

        // EventMsg is a sticky subscriber, so the latest sticky MessageEBS already posted is
        // delivered during this registration; onDestroy removes it.
        EventBus.getDefault().register(this);//EventBus订阅者注册
        // 首次启动先弹协议，同意（"xieyi"）之后和以后每次启动弹开屏广告
        if (kv.decodeBool("xieyi")){
            advert();
        }else {
            // Outside touches cannot close this popup; it stays until the "xieyi" event dismisses
            // it. xPopup is later reused for the advert, so "advert_cancel" and "xieyi" both
            // dismiss whichever popup is current.
            xPopup = new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(new xieyi_Popup(this)).show();
        }

        sing_logo =  findViewById(R.id.sing_logo);
        //旋转动画
          objectAnimator = ObjectAnimator.ofFloat(sing_logo, "rotation", 0, 720F);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // A repeat count of 100 means 101 runs of 36 s, about an hour of rotation before it stops
        // by itself.
        objectAnimator.setRepeatCount(100);
        objectAnimator.setDuration(36000);


        CircularProgress = findViewById(R.id.CircularProgress);
        CircularProgress.setBackColor(R.color.backcolor);
        CircularProgress.setProgColor(R.color.startColor,R.color.firstColor);


        //首页播放器状态
        if (kv.contains("musicInfoBean")){
            // Restores the cover and progress from the last saved track, so the bottom player
            // looks the same after a restart.
            xuanzhuanUI();
        }

        navView = findViewById(R.id.nav_view);
        //取消影子
        navView.setElevation(0);

        //这2句话设置未选中和选中都是1个字号，主要是可以自适应屏幕，
        navView.setItemTextAppearanceActive(R.style.htab01_bottom_normal_text);
        navView.setItemTextAppearanceInactive(R.style.htab01_bottom_normal_text);
        // Called before the item listener is attached, so the home fragment is added directly and
        // the listener's icon swapping is not involved.
        setTabSelect(0);

        //让bottom_navigatio_view中图标使用原色不被修改
        navView.setItemIconTintList(null);


        //底部导航菜单项
        MenuItem navigation_home = navView.getMenu().findItem(R.id.navigation_home);
        MenuItem navigation_classification = navView.getMenu().findItem(R.id.navigation_classification);
        navView.getMenu().findItem(R.id.navigation_find);
        MenuItem navigation_record = navView.getMenu().findItem(R.id.navigation_record);
        MenuItem navigation_my = navView.getMenu().findItem(R.id.navigation_my);


        // Done after the menu is populated because it resizes the item views the menu has created.
        adjustNavigationIcoSize(navView);


        //底部导航点击事件
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each branch switches the fragment and then gives the tapped item its "_s" icon
                // and every other tab its "_d" icon. Returning true lets the bar mark the item as
                // selected.
                switch (item.getItemId()) {

                    case R.id.navigation_home:

                        setTabSelect(0);

                        item.setIcon(R.mipmap.nav_home_s);

                        navigation_classification.setIcon(R.mipmap.nav_fenlei_d);
                        navigation_record.setIcon(R.mipmap.nav_luyin_d);
                        navigation_my.setIcon(R.mipmap.nav_my_d);
                        break;
                    case R.id.navigation_classification:
                        // When isShelf is false, setTabSelect(1) opens ReadXieYi instead of a
                        // fragment, yet the tab still becomes selected with its active icon.
                        setTabSelect(1);

                        navigation_home.setIcon(R.mipmap.nav_home_d);

                        item.setIcon(R.mipmap.nav_fenlei_s);
                        navigation_record.setIcon(R.mipmap.nav_luyin_d);
                        navigation_my.setIcon(R.mipmap.nav_my_d);

                        break;

                    case R.id.navigation_find:
                        // Returning false leaves the previous tab selected; this item has no
                        // fragment and no icon change.
                        return false;

                    case R.id.navigation_record:

                        setTabSelect(2);

                        navigation_home.setIcon(R.mipmap.nav_home_d);
                        navigation_classification.setIcon(R.mipmap.nav_fenlei_d);
                        item.setIcon(R.mipmap.nav_luyin_s);

                        navigation_my.setIcon(R.mipmap.nav_my_d);

                        break;
                    case R.id.navigation_my:

                        setTabSelect(3);

                        navigation_home.setIcon(R.mipmap.nav_home_d);
                        navigation_classification.setIcon(R.mipmap.nav_fenlei_d);
                        navigation_record.setIcon(R.mipmap.nav_luyin_d);
                        item.setIcon(R.mipmap.nav_my_s);

                        break;
                }
                return true;
            }
        });


        // 添加intent-filter之后，获取intent的方式就不能单纯的使用intent.getXX()了，需要从
        // intent.getData()返回的Uri对象里面获取参数，如果不按照这个方式，获取到的数据会一直为null
        // 当前是跳转到MainActivity

        getScheme();
        // The application context is captured for the permission callback, which runs after the
        // user answers and is not tied to this activity.
        Context appcontext = getApplicationContext();

        //设置需求的权限
        rxPermissions.requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // `permission.name` is granted !
                    kv.encode("power",true);
                    ZIMFacade.install(appcontext);
                    SDKInitializer.initialize(appcontext);
                    SDKInitializer.setCoordType(CoordType.BD09LL);
                    xupdate();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                }
            }
        });
        // Both "power" checks are needed: contains guards against the key never having been
        // written, and decodeBool checks its stored value.
        if (kv.contains("power")&&kv.decodeBool("power")){
            ZIMFacade.install(appcontext);
            SDKInitializer.initialize(appcontext);
            SDKInitializer.setCoordType(CoordType.BD09LL);
            xupdate();
        }
    }


    /**
     * Configures XUpdate's global settings: GET checks on any network, manual mode, and
     * versionCode plus the package name (as appKey) attached to each request, with
     * OKHttpUpdateHttpService doing the HTTP work. The failure listener is empty, so check errors
     * produce no message.
     */
    private void xupdate(){
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)                                               //不限于wifi下检查版本更新
                .isGet(true)                                                     //使用get请求检查版本
                .isAutoMode(false)       //非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(this))//设置默认公共请求参数
                .param("appKey", getPackageName())//设置默认公共请求参数
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {           //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                    }
                })
                .supportSilentInstall(false)                                     //不支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //实现网络请求功能

                .init(getApplication());
    }

    /**
     * 调整底部导航图标的大小。
     *
     * @param navigationView BottomNavigationView
     */
    private void adjustNavigationIcoSize(BottomNavigationView navigationView) {
        // The cast relies on the BottomNavigationView's first child being its
        // BottomNavigationMenuView, which holds one child view per menu item.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, displayMetrics);
            // The changed params must be set back on the view for the new size to take effect.
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 切换fragment
     *
     */
    public void setTabSelect(int index) {
        // Builds one transaction per call: it hides every cached fragment, then adds the target
        // (tagged so it is found next time) or shows the existing one. An index outside 0–3
        // commits an empty transaction.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (index) {
            case 0:
                //当fragment已被实例化，就先隐藏掉
                homeFragment = fm.findFragmentByTag("homeFragment");
                // When the target already exists it is hidden here along with the others; the show
                // later in the same transaction leaves it visible.
                hideTab(transaction);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.flayout, homeFragment,"homeFragment");
                } else {
                    transaction.show(homeFragment);
                }
                break;

            case 1:
                // Tab 1 only shows a fragment while the shelf flag from the "getShelf" event is
                // true; otherwise nothing is added or hidden, and the current fragment stays
                // visible behind ReadXieYi.
                if (kv.decodeBool("isShelf")){
                classificationFragment = fm.findFragmentByTag("classificationFragment");
                hideTab(transaction);
                if (classificationFragment == null) {
                    classificationFragment = new ClassificationFragment();
                    transaction.add(R.id.flayout, classificationFragment,"classificationFragment");
                } else {
                    transaction.show(classificationFragment);
                }
                }else {
                    startActivity(new Intent(MainActivity.this, ReadXieYi.class));
                }
                break;

            case 2:
                recordFragment = fm.findFragmentByTag("recordFragment");
                hideTab(transaction);
                if (recordFragment == null) {
                    recordFragment = new RecordFragment();
                    transaction.add(R.id.flayout, recordFragment,"recordFragment");
                } else {
                    transaction.show(recordFragment);
                }
                break;

            case 3:

                myFragment = fm.findFragmentByTag("myFragment");

                hideTab(transaction);

                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.flayout, myFragment,"myFragment");
                } else {
                    transaction.show(myFragment);
                }
                break;

        }
        // commit() schedules the transaction rather than running it at once, so the fragment
        // change happens on a later main-thread pass.
        transaction.commit();
    }
    //隐藏碎片
    private void hideTab(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (classificationFragment != null) {
            transaction.hide(classificationFragment);
        }
        if (recordFragment != null) {
            transaction.hide(recordFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it, EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }


    public void xuanzhuan(){
    }

    /**
     * Handles links whose "page" query parameter is "videoplayer", "zhizuorendetail" or
     * "musicplayer", forwarding the relevant ids; any other page, or none, is only logged. The
     * userId extras come from MMKV and are null when nobody is logged in.
     */
    public void getScheme(){
        // 添加intent-filter之后，获取intent的方式就不能单纯的使用intent.getXX()了，需要从
        // intent.getData()返回的Uri对象里面获取参数，如果不按照这个方式，获取到的数据会一直为null
        // 当前是跳转到MainActivity
            Intent intent = this.getIntent();
            Uri data = intent.getData();
            if (data != null){
                String action = intent.getAction();
                String scheme = intent.getScheme();
                String page = data.getQueryParameter("page");
               if ("videoplayer".equals(page)){
                   Intent intent1 = new Intent(this, VideoPlayer.class);
                   intent1.putExtra("videoId",data.getQueryParameter("videoId"));
                   intent1.putExtra("userId",kv.decodeString("userId"));
                   startActivity(intent1);
               }else if("zhizuorendetail".equals(page)){
                   Intent intent1 = new Intent(this, ZhiZuoRenDetail.class);
                   intent1.putExtra("memberId",data.getQueryParameter("memberId"));
                   startActivity(intent1);
               }else if("musicplayer".equals(page)){
                   Intent intent1 = new Intent(this, MusicPlayer.class);
                   intent1.putExtra("userId",kv.decodeString("userId"));
                   intent1.putExtra("type","url");
                   intent1.putExtra("songId",data.getQueryParameter("songId"));
                   intent1.putExtra("singId",data.getQueryParameter("singId"));
                   startActivity(intent1);
               }
                // The "time" parameter is only logged and does not affect which screen opens.
                Log.e("TAG",page+"data==========="+data.getQueryParameter("time")+"===="+scheme +"==="+action);

            }
    }


    /**
     * Dispatches each MessageEBS by tag on the main thread. Because it is sticky, the last sticky
     * message can be delivered again to a new activity instance unless it is removed, as the
     * "xieyi" branch does.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        if (msg.getTag().equals("getShelf")){
            String msgs = msg.getMessage().toString();
            // The payload must be JSON with a boolean "isShelf"; the stored flag is read later by
            // setTabSelect and by the cover click handler.
            JsonObject jsonObject = gson.fromJson(msgs,JsonObject.class);
            boolean isShelf = jsonObject.get("isShelf").getAsBoolean();
            kv.encode("isShelf",isShelf);
            if (isShelf){
                navView.getMenu().getItem(1).setTitle("分类");
            }else {
                // With the shelf off, tapping the cover opens MakeZhiZuoRen; a later xuanzhuanUI
                // call replaces this listener with its own.
                sing_logo.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(MainActivity.this, MakeZhiZuoRen.class);
                        startActivity(intent);
                    }
                });
            }
        }else if(msg.getTag().equals("load_mian_xuanzhuanUI")){
                // The cover and ring are reloaded first from the saved track, then the rotation
                // follows the "playing" or "stop" state carried in the message.
                xuanzhuanUI();

            if (msg.getMsg().equals("playing")){
                // resume() continues from the paused angle; start() begins again from 0 degrees,
                // which is used for the first play or after the animation has ended.
                if (objectAnimator.isPaused()){
                    objectAnimator.resume();
                }else {
                    objectAnimator.start();
                }
            }else  if (msg.getMsg().equals("stop")){
                objectAnimator.pause();
            }
        }else if(msg.getTag().equals("record_more")){
            // Selecting the item programmatically fires the navigation listener, so the record
            // fragment and icons update as if the tab were tapped.
            navView.setSelectedItemId(R.id.navigation_record);
        }else if(msg.getTag().equals("advert_cancel")){
            xPopup.dismiss();
        }else if(msg.getTag().equals("xieyi")){
            // Removed so a later registration does not replay the acceptance, which would dismiss
            // a popup and show the advert again.
            EventBus.getDefault().removeStickyEvent(msg);
            xPopup.dismiss();
            advert();
        }else if(msg.getTag().equals("login_success")){
            loaduserinfo(kv.decodeString("userId"));

        } else if (msg.getTag().equals("load_Member")) {
            String msgData = msg.getMessage().toString();
            // The raw user JSON is stored first and then parsed back into Member, so other screens
            // can read "UserInfo" as well as the extracted memberId and identityType.
            kv.encode("UserInfo", msgData);
            Member member = gson.fromJson(kv.decodeString("UserInfo"), Member.class);
            kv.encode("memberId", member.getMemberId());
            kv.encode("identityType",member.getIdentityType());
            // The parsed Member is re-posted as sticky, so subscribers that register later still
            // receive the latest login data.
            EventBus.getDefault().postSticky(new MessageEBS("load_login_success_Member", "", member));

        }else if(msg.getTag().equals("load_getVersion")){
            String msgjson = msg.getMessage().toString();
            JsonObject jsonObject  = gson.fromJson(msgjson, JsonObject.class);
            String versionCode = jsonObject.get("versionCode").getAsString();
            // Only a "force" value of exactly "1" makes the update non-ignorable; any other value
            // lets the user skip it.
            boolean isIgnorable = jsonObject.get("force").getAsString().equals("1") ? false:true;
            String versioncontent = jsonObject.get("content").getAsString();
            String versionfileUrl = jsonObject.get("fileUrl").getAsString();
            String versionfileSize = jsonObject.get("fileSize").getAsString();
            String versionName = jsonObject.get("versionName").getAsString();
            PackageManager packageManager = context.getPackageManager();
            int versionCodeapp = 0;
            try {
                // If the package lookup fails, versionCodeapp stays 0, so any positive server
                // versionCode is treated as newer.
                versionCodeapp = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Example: installed 12 and server "13" shows the update dialog; equal or lower server
            // codes do nothing.
            if (versionCodeapp < Integer.valueOf(versionCode)){
                XUpdate.newBuild(this).supportBackgroundUpdate(true).build().update(getUpdateEntity(isIgnorable,versionCode,versionName,versioncontent,versionfileUrl,versionfileSize));
                // The empty logger is installed after the update call and discards XUpdate's log
                // output from then on.
                XUpdate.get().setILogger(new ILogger() {
                    @Override
                    public void log(int priority, String tag, String message, Throwable t) {
                    }
                });
            }
        }else if (msg.getTag().equals("bottom_Commentlist")){
            Intent intent = new Intent(MainActivity.this, Music_Player_Commentlist.class);
            // The ids of the track shown in the bottom player are stored under "bottom_music_id"
            // and "bottom_music_type" by other code and passed on to the comment list.
            intent.putExtra("object_Id",kv.decodeString("bottom_music_id"));
            intent.putExtra("object_Id_type",kv.decodeString("bottom_music_type"));

            startActivity(intent);
        }else if(msg.getTag().equals("bottom_login")){
            Intent intent = new Intent(MainActivity.this, Login.class);
            startActivity(intent);
        }else if (msg.getTag().equals("api_error")){

        }else if (msg.getTag().equals("bottom_home")){
            // Only logged-in users open the creator page for the bottom player's track; everyone
            // else is sent to Login.
            if (kv.contains("userId")){
            Intent intent = new Intent(MainActivity.this, ZhiZuoRenDetail.class);
            intent.putExtra("memberId",kv.decodeString("bottom_music_memberId"));
            startActivity(intent);
            }else {
                Intent intent = new Intent(MainActivity.this, Login.class);
                startActivity(intent);
            }
        }
    }
    /**
     * Builds the entity shown by the update dialog with hasUpdate forced to true; VersionCode and
     * fileSize must be numeric strings, because Integer.valueOf parses them.
     */
    public UpdateEntity getUpdateEntity(boolean isIgnorable , String VersionCode, String VersionName,String VersionContent ,String fileUrl,String fileSize) {
        return new UpdateEntity()
                .setHasUpdate(true)
                .setIsIgnorable(isIgnorable)
                .setVersionCode(Integer.valueOf(VersionCode))
                .setVersionName(VersionName)
                .setUpdateContent(VersionContent)
                .setDownloadUrl(fileUrl)
                .setSize(Integer.valueOf(fileSize));
    }
    /**
     * Requires "musicInfoBean" to be present in MMKV and reloads the cover image, the progress
     * ring and the cover click handler from it.
     */
    public void xuanzhuanUI(){
        String musicInfoBean = kv.decodeString("musicInfoBean");
        MusicInfoBean musicInfo = gson.fromJson(musicInfoBean, MusicInfoBean.class);
        String  singSrc= musicInfo.getTitleImg();

        duration = kv.decodeInt("duration");
        currentPosition = kv.decodeInt("currentPosition");
        int progress = 0;
        try{
             // A saved duration under 100 makes the step 0; the ArithmeticException is caught and
             // the ring stays at 0.
             progress = (currentPosition / (duration/100));
        }catch (Exception ex){

        }


        CircularProgress.setProgress(progress);

        //采用glide方式实现圆形
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        // Logged-in users see the track's title image, cropped into a circle; otherwise the
        // default avatar is shown.
        if (kv.contains("userId")){
            Glide.with(context)
                    .load(singSrc)
                    .centerCrop()
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(sing_logo);
        }else {
            Glide.with(context)
                    .load(R.mipmap.my_tx)
                    .centerCrop()
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(sing_logo);
        }

        // The saved track is parsed again at click time, so the latest track is used. Not logged
        // in opens Login; shelf off opens MakeZhiZuoRen; otherwise a track with a singId opens
        // MusicPlayer in "local" mode and one without opens Audition by songId.
        sing_logo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (kv.contains("userId")){
                    if (kv.decodeBool("isShelf")){
                    String musicInfoJson = kv.decodeString("musicInfoBean");
                    MusicInfoBean musicinfo = gson.fromJson(musicInfoJson, MusicInfoBean.class);

                    if (musicinfo.getSingId()!=null){
                        Intent intent = new Intent(MainActivity.this, MusicPlayer.class);
                        intent.putExtra("userId",kv.decodeString("userId"));
                        intent.putExtra("type","local");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(MainActivity.this, Audition.class);
                        intent.putExtra("userId",kv.decodeString("userId"));
                        intent.putExtra("type","url");
                        intent.putExtra("songId",musicinfo.getSongId());
                        startActivity(intent);
                    }
                    }else {
                        Intent intent = new Intent(MainActivity.this, MakeZhiZuoRen.class);
                        startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent(MainActivity.this, Login.class);
                    startActivity(intent);
                }

            }
        });


    }




    @Override
    protected void onResume() {
        //首次启动获取用户状态
        common.getShelf();
        if (kv.contains("userId")){
            loaduserinfo(kv.decodeString("userId"));
        }

        // Only checks connectivity at the moment of the call and shows a dialog when there is
        // none; no receiver is registered here.
        setNetBroadcast();
        super.onResume();
    }


    private void loaduserinfo(String userId){
        // Posted under the "load_Member" tag, which is the tag EventMsg handles to store the
        // returned user JSON.
        String url = common.getHostUrl() + "api/membercenter/userInfo";
        JSONObject js = new JSONObject();
        try {

            //转json
            js.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        common.Post("load_Member",url,js);
    }

    /**
     * 开屏广告; the image list arrives in AdvertPopup under the "load_advert" tag.
     */
    private void advert(){
        // The advert popup is shown before the request is sent, so it already exists when the
        // response arrives.
        xPopup = new XPopup.Builder(this).asCustom(new AdvertPopup(this)).show();
        String url = common.getHostUrl() + "api/system/imgAdvert";
        JSONObject js = new JSONObject();
        try {
            js.put("code", "A001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_advert",url,js);
    }

    //发送请求，获取版本更新信息
    public  void  getVersion(){
        String url = common.getHostUrl() + "api/system/getVersion";
        JSONObject js = new JSONObject();

        // The body is an empty JSON object; the tag "load_getVersion" matches the EventMsg branch
        // that compares versions.
        common.Post("load_getVersion",url,js);
    }
    private void setNetBroadcast() {
        //获取连接管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        //如果sdk版本在23及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //获取当前活动网络的能力
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // From API 23 on, null capabilities for the active network are treated as no network;
            // below that, a missing or unavailable NetworkInfo counts the same, and either case
            // shows the prompt again on every resume while offline.
            if (networkCapabilities == null) {
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("当前没有网络,请设置打开网络").setPositiveButton("确定", null).show();
            }
        } else {
            //如果sdk版本在22及以下;
            //获取网络信息
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("当前没有网络,请设置打开网络").setPositiveButton("确定", null).show();
            }
        }

    }
}
