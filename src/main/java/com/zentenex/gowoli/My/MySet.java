/*
 * Runs a settings screen whose rows open the MyUpdateXinXi, AboutMy and BanQuanBaoHu activities,
 * show the installed versionName, check for a newer version and log out. The version check starts
 * only when the app may install packages. getVersion then shows a loading popup and posts a
 * request tagged load_getVersion. EventMsg closes that popup, compares the server versionCode with
 * the installed one and hands an UpdateEntity from getUpdateEntity to XUpdate. Logging out clears
 * the stored user keys, posts a sticky Exit_login_success event and opens Login.
 */
package com.zentenex.gowoli.My;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.logs.ILogger;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MySet extends AppCompatActivity {


    RelativeLayout MyUpdateXinXi;

    RelativeLayout AboutMy;

    RelativeLayout Exit_login;

    /**
     * Shared MMKV store holding the login keys that logout removes.
     */
    MMKV kv = MMKV.defaultMMKV();

    Gson gson = new Gson();

    Common common = new Common();

    /**
     * Set only by getVersion and dismissed in EventMsg, so a load_getVersion answer is expected
     * only after getVersion has run.
     */
    BasePopupView xPopup;

    RelativeLayout  Version;

    
    ImageView back;

    RxPermissions rxPermissions = new RxPermissions(this);

    RelativeLayout BanQuanBaoHu;
    TextView txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);


        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);

        //注册evnetBus
        EventBus.getDefault().register(this);
        
        
        
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        MyUpdateXinXi = findViewById(R.id.MyUpdateXinXi);
        MyUpdateXinXi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The activity class is written with its full name because the field MyUpdateXinXi
                // hides the simple name; the AboutMy and BanQuanBaoHu rows below do the same.
                Intent intent = new Intent(MySet.this, com.zentenex.gowoli.My.MyUpdateXinXi.class);

                startActivity(intent);
            }
        });
        AboutMy = findViewById(R.id.AboutMy);
        AboutMy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MySet.this, com.zentenex.gowoli.My.AboutMy.class);

                startActivity(intent);
            }
        });


        BanQuanBaoHu = findViewById(R.id.BanQuanBaoHu);
        BanQuanBaoHu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MySet.this, com.zentenex.gowoli.My.BanQuanBaoHu.class);

                startActivity(intent);
            }
        });
        
        
        //版本更新
        Version = findViewById(R.id.Version);
        Version.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // If the app may install packages the check runs; otherwise a dialog offers the
                // settings screen where that permission is granted, and no check is made.
                if(getPackageManager().canRequestPackageInstalls()){
                    getVersion();
                }else {
                    new AlertDialog.Builder(MySet.this)
                            .setTitle("温馨提示")
                            .setMessage("请设置开启安装未知来源应用权限，否则无法正常使用系统中应用版本自动检测更新功能")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 设置未知来源
                                    Intent intent =new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    startActivity(intent);
                                }
                            }).show();

                }

            }
        });
        //获取版本号
        txt_version = findViewById(R.id.txt_version);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flag 0 asks for basic package info, which includes versionName; on
            // NameNotFoundException the text stays as set in the layout.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            txt_version.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }



        Exit_login = findViewById(R.id.Exit_login);
        Exit_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Logout acts only when a userId is stored, and then removes the four keys userId,
                // mobile, identityType and UserInfo.
                if (kv.contains("userId")) {
                    kv.remove("userId");
                    kv.remove("mobile");
                    kv.remove("identityType");
                    kv.remove("UserInfo");

                    Toasty.normal(MySet.this,"退出成功").show();

                    // Posted sticky, so subscribers that register later still receive it.
                    EventBus.getDefault().postSticky(new MessageEBS("Exit_login_success","Exit_login_success",""));

                    Intent intent = new Intent(MySet.this, Login.class);
                    // Login is started without finishing this screen.
                    startActivity(intent);
                } else {
                    Toasty.normal(MySet.this,"未登录").show();
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS MessageEBS) {

        // Handles only the version answer, which must hold versionCode, force, content, fileUrl,
        // fileSize and versionName.
        if (MessageEBS.getTag().equals("load_getVersion")){

            JsonObject version = gson.fromJson(MessageEBS.getMessage().toString(), JsonObject.class);

            String versionCode = version.get("versionCode").getAsString();

            //强制更新，1-强制
            boolean isIgnorable = true ;
            // force equal to 1 makes the update mandatory; any other value leaves it ignorable.
            if (version.get("force").getAsString().equals("1")){
                isIgnorable = false;
            }

            //更新内容--
            String content = version.get("content").getAsString();
            //安装包url
            String fileUrl = version.get("fileUrl").getAsString();

            String fileSize = version.get("fileSize").getAsString();

            String versionName = version.get("versionName").getAsString();

            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = null;
            int localversionCode = 0;
            try {
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                // If the lookup fails, localversionCode stays 0, so any server code above 0 counts
                // as newer.
                localversionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Closes the loading popup opened by getVersion before either outcome is shown.
            xPopup.dismiss();

            // Only a strictly greater server code triggers the update: installed 5 against server
            // 7 updates, while 5 against 5 shows the up-to-date toast.
            if (localversionCode < Integer.valueOf(versionCode)){
                XUpdate.newBuild(this)
                        .supportBackgroundUpdate(true)
                        .build()
                        .update(getUpdateEntity(isIgnorable,versionCode,versionName,content,fileUrl,fileSize));

                // Installs a logger that discards every message; it is set after the update call.
                XUpdate.get().setILogger(new ILogger() {
                    @Override
                    public void log(int priority, String tag, String msg, Throwable tr) {

                    }
                });
            }else{
                Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Wraps the server values for XUpdate with hasUpdate always true; versionCode and fileSize go
     * through Integer.valueOf, so both must be whole-number strings or NumberFormatException is
     * thrown.
     */
    public UpdateEntity getUpdateEntity(boolean isIgnorable , String versionCode ,String versionName ,String content,String fileDownUrl,String fileSize) {

        return new UpdateEntity()
                .setHasUpdate(true)//true-有更新，false-没有更新
                .setIsIgnorable(isIgnorable)//是否可忽略
                .setVersionCode(Integer.valueOf(versionCode))//新版本versionCode
                .setVersionName(versionName)//新版本的“名字”
                .setUpdateContent(content)//更新信息
                .setDownloadUrl(fileDownUrl)
                .setSize(Integer.valueOf(fileSize));

    }

    /**
     * Starts the version check; the loading popup stays open until EventMsg dismisses it.
     */
    public void getVersion(){
        //检测版本更新
        xPopup = new XPopup.Builder(this)
                .asLoading("版本检查中...")
                .show();

        String url = common.getHostUrl() + "api/system/getVersion";

        // The request body is an empty JSON object.
        JSONObject object = new JSONObject();
        common.Post("load_getVersion",url,object);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
