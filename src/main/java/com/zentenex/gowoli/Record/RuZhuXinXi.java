/*
 * Activity that collects an application form (name, description, phone plus SMS code,
 * province/city/district, a category label and an uploaded image) and posts it to the server. Each
 * network call goes through Common.Post or uploadfile with a tag string. Results come back as
 * MessageEBS events on EventBus, and EventMsg dispatches them by tag, so every request tag needs a
 * matching branch there. Labels are fetched at creation into label, which the type picker reads
 * when opened. A picked image is uploaded in onActivityResult, and its returned URL is kept in
 * tx_url for commit, while xPopup is a loading dialog shown by request paths and dismissed by
 * their result events.
 */
package com.zentenex.gowoli.Record;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.GlideEngine;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class RuZhuXinXi extends AppCompatActivity {
    Common common = new Common();
    EditText txt_lianxi_name, txt_jianjie, txt_name;
    EditText record_desc, record_phone, record_yanzhengma;
    /**
     * Must be initialised with this activity in onCreate, via mPicker.init(this), before any tap
     * on the area row can call showCityPicker.
     */
    CityPickerView mPicker = new CityPickerView();
    TextView txt_type, txt_area, txt_qufeng, txt_record_fenge;
    JsonArray TitleArray = new JsonArray();
    LinearLayout record_type, record_fenge, record_area;
    Gson gson = new Gson();
    ImageView img_select, back;
    RelativeLayout Agree;
    /**
     * tx_url stays empty until a "my_uptx" event arrives; commit sends whatever it holds as
     * titleImg, so a form submitted without an upload carries an empty string.
     */
    String tx_url = "", bg_url = "";
    BasePopupView xPopup;
    /**
     * These hold the toString() text of the picked province, city and district, not numeric codes;
     * they stay null until the area picker's onSelected runs, and commit hands them to
     * common.getcode to look up adcodes.
     */
    String provincecode, citycode, districtcode;
    EditText record_name;
    TextView send_yzm;

    /**
     * At most one countdown exists at a time: DJS returns early while this is non-null and
     * onFinish sets it back to null.
     */
    private CountDownTimer mCountDownTimer;
    MMKV kv =MMKV.defaultMMKV();
    String TAG = "图片选择";

    /**
     * Starts empty and is replaced when the label list response arrives; the type picker reads
     * this field at click time, so it shows whatever array is current then.
     */
    String[] label = {};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ru_zhu_xin_xi);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        // With sticky = true on the subscriber, registering also delivers the most recent sticky
        // MessageEBS at once, so EventMsg may run here before any request of this screen has been
        // made.
        EventBus.getDefault().register(this);
        txt_jianjie = findViewById(R.id.txt_jianjie);
        txt_name = findViewById(R.id.txt_name);
        txt_type = findViewById(R.id.txt_type);
        txt_qufeng = findViewById(R.id.txt_qufeng);
        mPicker.init(this);

        send_yzm=findViewById(R.id.send_yzm);
        send_yzm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                yanzhengma();
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        record_desc = findViewById(R.id.record_desc);
        record_phone = findViewById(R.id.record_phone);
        record_yanzhengma = findViewById(R.id.record_yanzhengma);
        txt_area = findViewById(R.id.txt_area);
        record_area = findViewById(R.id.record_area);
        record_area.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A fresh config is built on every tap, showing nine visible rows in the wheel.
                CityConfig cityConfig = new CityConfig.Builder().build();
                cityConfig.setVisibleItems(9);
                mPicker.setConfig(cityConfig);
                // The listener is set again on each open, and only onSelected writes state;
                // cancelling leaves the previous area and codes in place.
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        provincecode = province.toString();
                        citycode = city.toString();
                        districtcode = district.toString();
                        // This text is both what commit compares against the placeholder and what
                        // it sends as address.
                        txt_area.setText(province + " " + city + " " + district);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mPicker.showCityPicker();
            }
        });
        txt_record_fenge = findViewById(R.id.txt_record_fenge);
        record_fenge = findViewById(R.id.record_fenge);
        record_fenge.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new XPopup.Builder(RuZhuXinXi.this).asBottomList("请选择一项", new String[]{"天王级", "普通"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                txt_record_fenge.setText(text);
                            }
                        })
                        .show();
            }
        });
        record_name = findViewById(R.id.recor_name);

        record_type = findViewById(R.id.record_type);
        record_type.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Because label is read here at click time, tapping before the label response
                // arrives opens an empty list.
                new XPopup.Builder(RuZhuXinXi.this).asBottomList("请选择一项",label,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                txt_type.setText(text);
                            }
                        })
                        .show();
            }
        });
        // Initial loading dialog, used by the image upload path in onActivityResult until a submit
        // replaces it.
        xPopup = new XPopup.Builder(RuZhuXinXi.this).asLoading("上传中...");

        img_select = findViewById(R.id.img_select);
        img_select.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new XPopup.Builder(RuZhuXinXi.this).asBottomList("请选择一项",new String[]{"相册选取","相机拍照"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // The choice is made by item text; the two request codes let
                                // onActivityResult tell gallery and camera results apart, and both
                                // enable cropping because the upload sends the cropped path.
                                if(text.equals("相册选取")){
                                    PictureSelector.create(RuZhuXinXi.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .enableCrop(true)
                                            .selectionMode(PictureConfig.SINGLE)
                                            .loadImageEngine(GlideEngine.createGlideEngine())
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }else if(text.equals("相机拍照")){
                                    PictureSelector.create(RuZhuXinXi.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .enableCrop(true)
                                            .selectionMode(PictureConfig.SINGLE)
                                            .loadImageEngine(GlideEngine.createGlideEngine())
                                            .forResult(PictureConfig.REQUEST_CAMERA);
                                }
                            }
                        })
                        .show();

            }
        });
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Replacing the shared dialog before commit means the save response's dismiss
                // closes this submit dialog, not the upload one.
                xPopup = new XPopup.Builder(RuZhuXinXi.this).asLoading("提交处理中...");
                commit();
            }
        });
        // Runs once per creation; the result only lands later through the "load_rz_record_label"
        // event.
        loadLabel();
    }
    private void loadLabel(){
        String url=common.getHostUrl()+"api/shed/labelList";
        JSONObject params=new JSONObject();
        try {
            params.put("isAll","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag passed here is the one EventMsg matches to fill label.
        common.Post("load_rz_record_label",url,params);
    }

    /**
     * Delivered on the main thread, so each branch can update views and dialogs directly; a tag
     * that matches no branch is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("RuZhuTiJiao_finish")) {
            finish();
        } else if (event.getTag().equals("record_yzm")) {
            if(event.getMsg().equals("success")){
                Toasty.normal(this, "验证码已发送", Toast.LENGTH_LONG).show();
            }else{
                common.alert(RuZhuXinXi.this,"温馨提示",event.getMsg().toString());
            }
        } else if (event.getTag().equals("Record_shedAdd")) {
            if(event.getMsg().equals("successs")) {

                startActivity(new Intent(RuZhuXinXi.this, RuZhuTiJiao.class));
            }
        }else if(event.getTag().equals("my_uptx")){
            // Keeps the returned URL for commit, shows the uploaded image in img_select, then
            // closes the dialog opened before the upload.
            tx_url=event.getMsg().toString();
            RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(RuZhuXinXi.this).load(event.getMessage().toString()).into(img_select);
            xPopup.dismiss();
        }else if(event.getTag().equals("save_RuZhuXinXi")){
            // Dismissed before checking the result so the dialog closes on both success and
            // failure.
            xPopup.dismiss();
            if(event.getMsg().equals("success")) {
                Toasty.normal(RuZhuXinXi.this, "信息提交成功", Toast.LENGTH_LONG).show();
                startActivity(new Intent(RuZhuXinXi.this, RuZhuTiJiao.class));
            }else{
                common.alert(RuZhuXinXi.this,"温馨提示",event.getMsg().toString());
            }
        }else if(event.getTag().equals("load_rz_record_label")){
            // Expects the payload to be a JSON array of objects each carrying "labelTitle"; for
            // example, two objects give a label array of length 2 holding their two titles in
            // order.
            TitleArray=gson.fromJson(event.getMessage().toString(),JsonArray.class);
            label=new String [TitleArray.size()];
            for(int i=0;i<TitleArray.size();i++){
                JsonObject json=gson.fromJson(TitleArray.get(i),JsonObject.class);
                label[i]=json.get("labelTitle").getAsString();
            }
        }
    }

    public void commit() {
        // Phone, SMS code, description and name must be non-empty, and area and type must no
        // longer show the placeholder text; otherwise only an alert is shown and nothing is sent.
        if (record_phone.length() == 0 || record_yanzhengma.length() == 0 || record_desc.length() == 0 || txt_name.length() == 0||txt_area.getText().equals("请选择")||txt_type.getText().equals("请选择")) {
            common.alert(RuZhuXinXi.this,"温馨提示","信息请填写完整");
        } else {
            // Shown before posting; the "save_RuZhuXinXi" branch of EventMsg dismisses it.
            xPopup.show();
            // Converts the picker strings into adcodes; the keys province_adcode, city_adcode and
            // county_adcode read below must exist in the returned object.
            JsonObject code_jsonobj=common.getcode(RuZhuXinXi.this,provincecode,citycode,districtcode);
            String url = common.getHostUrl() + "api/shed/shedAdd";
            JSONObject params = new JSONObject();
            try {
                // The user id comes from the default MMKV store, written elsewhere in the app.
                params.put("userId",kv.decodeString("userId"));
                params.put("title",record_name.getText());
                params.put("titleImg",tx_url);
                params.put("name",txt_name.getText());
                params.put("mobile",record_phone.getText());
                params.put("smsCode",record_yanzhengma.getText());
                params.put("provinceCode",code_jsonobj.get("province_adcode").getAsString());
                params.put("cityCode",code_jsonobj.get("city_adcode").getAsString());
                params.put("areaCode",code_jsonobj.get("county_adcode").getAsString());
                params.put("address",txt_area.getText());
                // Coordinates are sent as empty strings, since this form gathers no location.
                params.put("longitude","");
                params.put("latitude","");
                params.put("desc",record_desc.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The outcome returns as a "save_RuZhuXinXi" event, which either toasts and opens
            // RuZhuTiJiao or shows the server message.
            common.Post("save_RuZhuXinXi", url, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so no upload starts and no dialog is shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Single selection mode was requested, but the loop still uploads each
                    // returned item, and each upload shows the same dialog.
                    for (LocalMedia media : selectList) {
                        Log.i(TAG, "压缩::" + media.getCompressPath());
                        Log.i(TAG, "原图::" + media.getPath());
                        Log.i(TAG, "裁剪::" + media.getCutPath());
                        Log.i(TAG, "是否开启原图::" + media.isOriginal());
                        Log.i(TAG, "原图路径::" + media.getOriginalPath());
                        Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                        String url = common.getHostUrl() + "uploadApi/img";

                        try {
                            //上传文件方法
                            xPopup.show();
                            // Uploads the cropped file; the result comes back tagged "my_uptx" and
                            // sets tx_url.
                            common.uploadfile(url,media.getCutPath(),media.getFileName(),"image","my_uptx");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Camera results are handled the same way as gallery results: upload the cropped
                // image under the same tag.
                case PictureConfig.REQUEST_CAMERA:
                    // 相机拍照
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList2) {
                        Log.i(TAG, "压缩::" + media.getCompressPath());
                        Log.i(TAG, "原图::" + media.getPath());
                        Log.i(TAG, "裁剪::" + media.getCutPath());
                        Log.i(TAG, "是否开启原图::" + media.isOriginal());
                        Log.i(TAG, "原图路径::" + media.getOriginalPath());
                        Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                        String url = common.getHostUrl() + "uploadApi/img";
                        try {
                            //上传文件方法
                            xPopup.show();
                            common.uploadfile(url,media.getCutPath(),media.getFileName(),"image","my_uptx");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
    private void yanzhengma(){
        // Only an empty field is rejected; the number's format is left to the server, whose reply
        // arrives as a "record_yzm" event.
        if(record_phone.getText().toString().equals("")){
            common.alert(RuZhuXinXi.this,"温馨提示","请填写手机号码");
        }else {
            String url =common.getHostUrl()+"api/system/sms";
            JSONObject params = new JSONObject();
            try {
                params.put("mobile",record_phone.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            common.Post("record_yzm",url, params);
            // The countdown starts as soon as the request is posted, not when the server confirms
            // the SMS was sent.
            DJS();
        }
    }
    //倒计时逻辑
    private void DJS() {
        // Repeated taps during a countdown still send the SMS request, but do not start a second
        // timer.
        if (mCountDownTimer != null){
            return;
        }
        // Counts down sixty seconds, updating the button label once per second.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send_yzm.setText(millisUntilFinished / 1001 + " s");
            }
            @Override
            public void onFinish() {
                // Cleared so the next tap after expiry can start a new countdown.
                mCountDownTimer = null;
                send_yzm.setText("获取验证码");
            }
        }.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate so that events no longer reach this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
