/*
 * Screen for editing the signed-in member's profile: name, sex, description, region, identity,
 * label, head image and background image. load() fills the form from the member JSON cached in
 * MMKV and posts requests for the identity and label lists. EventMsg handles MessageEBS events
 * whose tags match the tags given to Post and uploadfile, and fills the popup arrays, the image
 * URLs and the success toast from them. Image picks go through PictureSelector, and
 * onActivityResult uploads each returned file under a tag that says which image it is for. The
 * save button gathers the fields, region codes, uploaded URLs and picked IDs into one JSON body
 * and posts it. The EventBus registration in onCreate is undone in onDestroy.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.My.Bean.Member;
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
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyUpdateXinXi extends AppCompatActivity {
    ImageView back;
   TextView txt_qufeng;
    /**
     * Shared helper used here for the host URL, every post, every upload and the region-code
     * lookup on save.
     */
    Common common = new Common();
    Gson gson = new Gson();
    /**
     * Created and initialised once in onCreate; its config and listener are set again on each
     * click of the address field.
     */
    CityPickerView mPicker = null;
    TextView edit_address;
    /**
     * Default MMKV store, read for the cached member JSON under "UserInfo" and the "userId" sent
     * on save.
     */
    MMKV kv = MMKV.defaultMMKV();
    /**
     * TitleArray and label are rebuilt together from the identity list, and TitleArrayqufeng and
     * labelqufeng from the label list. A popup position indexes both arrays of a pair, so each
     * pair must keep the same length and order.
     */
    JsonArray TitleArray = new JsonArray();
    JsonArray TitleArrayqufeng = new JsonArray();
    TextView txt_shengfen;
    TextView txt_sex;
    EditText txt_jianjie;
    TextView txt_finish;
    ImageView my_headImg;
    EditText txt_name;
    ImageView img_bg;
    /**
     * Set only by the region picker. Until a region is picked here they stay null, and the save
     * request sends empty codes.
     */
    String provincecode,citycode,districtcode;
    /**
     * These stay empty strings until an upload event for this screen arrives, so a save with no
     * new pick sends empty headImg and bgImg.
     */
    String tx_url="";
    String bg_url="";
    /**
     * Null until a popup item is picked. org.json's put removes the key for a null value, so a
     * save before any pick sends no identityType or labelIds key.
     */
    String identityType;
    String labelId_qufeng;
    String TAG="图片选择";
    /**
     * Popup item texts, rebuilt in EventMsg from the list responses; null until the matching
     * response arrives.
     */
    String[] label ;
    String[] labelqufeng ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_update_xin_xi);
        // Registered before load() runs at the end of onCreate, so the list responses it requests
        // have a subscriber.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        my_headImg = findViewById(R.id.my_headImg);
        my_headImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The branch is chosen by the item text, so these strings must match the array
                // passed to asBottomList.
                new XPopup.Builder(MyUpdateXinXi.this).asBottomList("请选择一项", new String[]{"相册选取", "相机拍照"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        if (text.equals("相册选取")){
                            // Head image from the gallery with a square crop. Result code
                            // CHOOSE_REQUEST is uploaded by onActivityResult under tag my_uptx.
                            PictureSelector.create(MyUpdateXinXi.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .isEnableCrop(true)
                                    .isCompress(false)
                                    .synOrAsy(true)
                                    .freeStyleCropMode(2)//裁剪框是否可拖拽
                                    .withAspectRatio(1, 1)
                                    .cutOutQuality(90)
                                    .isGif(true)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                        else if (text.equals("相机拍照")){
                            // Head image from the camera. Result code REQUEST_CAMERA is handled
                            // the same way as CHOOSE_REQUEST.
                            PictureSelector.create(MyUpdateXinXi.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .isEnableCrop(true)
                                    .freeStyleCropMode(2)//裁剪框是否可拖拽
                                    .withAspectRatio(1, 1)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.REQUEST_CAMERA);
                        }
                    }
                }).show();
            }
        });

        // Initialised with this activity before any showCityPicker call from the address field.
        mPicker=new CityPickerView();
        mPicker.init(MyUpdateXinXi.this);
        txt_name = findViewById(R.id.txt_name);
        txt_sex = findViewById(R.id.txt_sex);
        edit_address = findViewById(R.id.edit_address);
        edit_address.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A default CityConfig is built on every click, so the picker always opens with
                // default settings.
                CityConfig cityConfig = new CityConfig.Builder().build();
                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // The picked names make up the address text; save turns them into codes.
                        provincecode = province.toString();
                        citycode=city.toString();
                        districtcode=district.toString();
                        edit_address.setText(province+" "+city+" "+district);
                    }
                    @Override
                    public void onCancel() { }
                });
                mPicker.showCityPicker();
            }
        });
        
        
        img_bg = findViewById(R.id.img_bg);
        img_bg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new XPopup.Builder(MyUpdateXinXi.this).asBottomList("请选择一项", new String[]{"相册选取", "相机拍照"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        if (text.equals("相册选取")){
                            // Background image from the gallery. The plain request code 1 sends it
                            // to the my_upbg branch of onActivityResult, not to the head-image
                            // branch.
                            PictureSelector.create(MyUpdateXinXi.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .isEnableCrop(true)
                                    .isCompress(false)
                                    .synOrAsy(true)
                                    .freeStyleCropMode(2)//裁剪框是否可拖拽
                                    .withAspectRatio(1, 1)
                                    .cutOutQuality(90)
                                    .isGif(true)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(1);
                        }
                        else if (text.equals("相机拍照")){
                            // Background image from the camera. Request code 2 is uploaded under
                            // tag my_upbg like code 1.
                            PictureSelector.create(MyUpdateXinXi.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .isEnableCrop(true)
                                    .freeStyleCropMode(2)//裁剪框是否可拖拽
                                    .withAspectRatio(1, 1)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .forResult(2);
                        }
                    }
                }).show();
            }
        });
        txt_jianjie = findViewById(R.id.txt_jianjie);
        txt_sex.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only the displayed text changes; save sends that text as sex, so the values sent
                // are "男" or "女" or whatever load() showed.
                new XPopup.Builder(MyUpdateXinXi.this).asBottomList("请选择一项", new String[]{"男", "女"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        txt_sex.setText(text);
                    }
                }).show();
            }
        });
        txt_shengfen = findViewById(R.id.txt_shengfen);
        txt_shengfen.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // label was filled index for index from TitleArray, so the picked position selects
                // the matching identityId; txt_shengfen shows the title while identityType holds
                // the ID.
                new XPopup.Builder(MyUpdateXinXi.this).asBottomList("请选择一项", label, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        txt_shengfen.setText(text);
                        identityType=TitleArray.get(position).getAsJsonObject().get("identityId").getAsString();
                    }
                }).show();
            }
        });
        txt_qufeng = findViewById(R.id.txt_qufeng);
        txt_qufeng.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new XPopup.Builder(MyUpdateXinXi.this).asBottomList("请选择一项", labelqufeng, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        txt_qufeng.setText(text);
                        // position indexes labelqufeng, which was filled index for index from
                        // TitleArrayqufeng, so it picks the matching labelId.
                        labelId_qufeng=TitleArrayqufeng.get(position).getAsJsonObject().get("labelId").getAsString();
                    }
                }).show();
            }
        });
        txt_finish = findViewById(R.id.txt_finish);
        txt_finish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Every field is read at click time, so the body reflects the current form and the
                // latest picks and uploads.
                String Url = common.getHostUrl()+"api/member/memberSave";
                // Region names from the picker go in, and the provinceCode, cityCode and areaCode
                // below come from the returned object's province_adcode, city_adcode and
                // county_adcode keys.
                JsonObject code_jsonobj=common.getcode(MyUpdateXinXi.this,provincecode,citycode,districtcode);
                JSONObject jsonObject=new JSONObject();
                try {
                    // Text fields are put as their current Editable contents, while headImg and
                    // bgImg come from the URLs set by upload events.
                    jsonObject.put("userId",kv.decodeString("userId"));
                    jsonObject.put("headImg",tx_url);
                    jsonObject.put("name",txt_name.getText());
                    jsonObject.put("sex",txt_sex.getText());
                    jsonObject.put("provinceCode",code_jsonobj.get("province_adcode").getAsString());
                    jsonObject.put("cityCode",code_jsonobj.get("city_adcode").getAsString());
                    jsonObject.put("areaCode",code_jsonobj.get("county_adcode").getAsString());
                    jsonObject.put("address",edit_address.getText());
                    jsonObject.put("bgImg",bg_url);
                    jsonObject.put("desc",txt_jianjie.getText());
                    jsonObject.put("labelIds",labelId_qufeng);
                    jsonObject.put("identityType",identityType);
                    jsonObject.put("desc",txt_jianjie.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response comes back as tag load_memberSave, and EventMsg shows a toast for
                // it.
                common.Post("load_memberSave",Url,jsonObject);
            }
        });

        // Runs after every view is bound, because load() writes into the text and image views.
        load();

    }
    /**
     * Delivered on the main thread, so each branch can update views and fields directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        // tx_url feeds headImg on save.
        if (event.getTag().equals("my_uptx")){
            // getMsg() is kept as the URL sent on save, while getMessage() is what gets loaded
            // into the view.
            tx_url=event.getMsg().toString();
            // Same CircleCrop options that load() uses, so a new head image looks like the one
            // shown at start.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this)
                    .load(event.getMessage())
                    .placeholder(R.mipmap.my_tx)
                    .centerCrop()
                    .apply(requestOptions)
                    .into(my_headImg);
        }
        else if (event.getTag().equals("my_upbg")){
            // bg_url feeds bgImg on save. The new background is shown without a crop transform, as
            // in load().
            bg_url=event.getMsg().toString();
            Glide.with(this)
                    .load(event.getMessage())
                    .placeholder(R.mipmap.my_tx)
                    .into(img_bg);
        }
        else if (event.getTag().equals("load_identityList")){
            // Each response replaces both TitleArray and label. For example, a two-element array
            // gives a label of length 2, and picking position 1 reads identityId from element 1.
            TitleArray = gson.fromJson(event.getMessage().toString(), JsonArray.class);
            label = new String[TitleArray.size()];
            for (int i=0;i<TitleArray.size();i++){
                JsonObject jsonObject2 = gson.fromJson(TitleArray.get(i), JsonObject.class);
                label[i]=jsonObject2.get("title").getAsString();
            }
        }else if (event.getTag().equals("load_labelList")){
            // For the label popup, labelqufeng[i] is rebuilt from the labelTitle of
            // TitleArrayqufeng element i.
            TitleArrayqufeng = gson.fromJson(event.getMessage().toString(), JsonArray.class);
            labelqufeng = new String[TitleArrayqufeng.size()];
            for (int i=0;i<TitleArrayqufeng.size();i++){
                JsonObject jsonObject2 = gson.fromJson(TitleArrayqufeng.get(i), JsonObject.class);
                labelqufeng[i]=jsonObject2.get("labelTitle").getAsString();
            }
        }else if (event.getTag().equals("load_memberSave")){
            // Only a toast. The screen stays open, and the cached UserInfo is not changed here.
            Toasty.normal(this,"修改信息成功！").show();
        }
    }

    /**
     * Expects a member JSON cached under "UserInfo", because every field below is read from the
     * parsed Member.
     */
    public void load(){
        Member member = gson.fromJson(kv.decodeString("UserInfo"), Member.class);
        txt_name.setText(member.getName());
        txt_jianjie.setText(member.getDesc());
        txt_sex.setText(member.getSex());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this)
                .load(member.getHeadImg())
                .centerCrop()
                .apply(requestOptions)
                .into(my_headImg);
        Glide.with(this)
                .load(member.getBgImg())
                .placeholder(R.drawable.no_img)
                .into(img_bg);

        // Only the identity name is shown; identityType stays null until the user picks from the
        // popup.
        txt_shengfen.setText(member.getIdentityTypeName());

        String url = common.getHostUrl()+"api/member/identityList";
        JSONObject jsonObject=new JSONObject();
        // Empty body; the list comes back under tag load_identityList and fills TitleArray and
        // label.
        common.Post("load_identityList",url,jsonObject);

        String url1 = common.getHostUrl()+"api/member/labelList";
        JSONObject jsonObject1=new JSONObject();
        try {
            // isAll is sent as the string "1"; the response under tag load_labelList fills
            // TitleArrayqufeng and labelqufeng.
            jsonObject1.put("isAll","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_labelList",url1,jsonObject1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early, so nothing is uploaded and the old URLs are
        // kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes CHOOSE_REQUEST and REQUEST_CAMERA are head-image picks, uploaded under tag my_uptx.
        // Codes 1 and 2 are background picks, uploaded under tag my_upbg. Every returned item is
        // uploaded in turn.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i(TAG, "压缩::" + media.getCompressPath());
                    Log.i(TAG, "原图::" + media.getPath());
                    Log.i(TAG, "裁剪::" + media.getCutPath());
                    Log.i(TAG, "是否开启原图::" + media.isOriginal());
                    Log.i(TAG, "原图路径::" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    String Url = common.getHostUrl() + "uploadApi/img";
                    try {
                        // The cut path is uploaded because every request here enables cropping;
                        // the last argument is the tag the result comes back with.
                        common.uploadfile(Url,media.getCutPath(), media.getFileName(), "image","my_uptx");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList1) {
                    Log.i(TAG, "压缩::" + media.getCompressPath());
                    Log.i(TAG, "原图::" + media.getPath());
                    Log.i(TAG, "裁剪::" + media.getCutPath());
                    Log.i(TAG, "是否开启原图::" + media.isOriginal());
                    Log.i(TAG, "原图路径::" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    String Url = common.getHostUrl() + "uploadApi/img";
                    try {
                        // Same upload as the head-image case, but the tag my_upbg makes EventMsg
                        // set bg_url and img_bg.
                        common.uploadfile(Url,media.getCutPath(), media.getFileName(), "image","my_upbg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList2) {
                    Log.i(TAG, "压缩::" + media.getCompressPath());
                    Log.i(TAG, "原图::" + media.getPath());
                    Log.i(TAG, "裁剪::" + media.getCutPath());
                    Log.i(TAG, "是否开启原图::" + media.isOriginal());
                    Log.i(TAG, "原图路径::" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    String Url = common.getHostUrl() + "uploadApi/img";
                    try {
                        // Camera result for the background, uploaded under my_upbg exactly like
                        // request code 1.
                        common.uploadfile(Url,media.getCutPath(), media.getFileName(), "image","my_upbg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PictureConfig.REQUEST_CAMERA:
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList3 = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList3) {
                    Log.i(TAG, "压缩::" + media.getCompressPath());
                    Log.i(TAG, "原图::" + media.getPath());
                    Log.i(TAG, "裁剪::" + media.getCutPath());
                    Log.i(TAG, "是否开启原图::" + media.isOriginal());
                    Log.i(TAG, "原图路径::" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    String Url = common.getHostUrl() + "uploadApi/img";
                    try {
                        // Camera result for the head image, uploaded under my_uptx like
                        // CHOOSE_REQUEST.
                        common.uploadfile(Url,media.getCutPath(), media.getFileName(), "image","my_uptx");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events for this tag set stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
