/*
 * Android screen where a user fills in a profile form (name, sex, phone with SMS code, region,
 * style label, bio, avatar and background image) and submits it. onCreate wires the widgets and
 * starts loadLabel. Network work goes through common.Post and common.uploadfile, each given a tag
 * string; EventMsg matches incoming MessageEBS tags against those same strings and updates the
 * screen. Fields such as tx_url, bg_url, labelIds, the area codes and the label arrays are filled
 * in as the user picks values or events arrive, and commit reads them all when it builds the
 * request. EventBus registration in onCreate and unregistration in onDestroy bracket this event
 * flow.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload request codes 1 and 2 are for the background image and 188 and 909 are for the avatar;
 * previewImage turns them into the upload tags my_upbg and my_uptx.
 */
public class ZhiZuoRen_XinXi extends AppCompatActivity {
  ImageView back, tx, bgimg;

  EditText zhizuoren_yanzhengma, txt_name, zhizuoren_youxiang, zhizuoren_phone,txt_jianjie, edit_address;// 制作人信息
  RelativeLayout Agree;//提交
  LinearLayout liner_bgphoto,//背景
      zhizuoren_Area,//地区
      zhizuoren_fenge, //风格
      liner_photo;//头像
  TextView txt_Type, txt_sex, txt_area, txt_shengfen, txt_fengge;//类型

  TextView send_yzm;

  /**
   * Default MMKV store; commit reads the userId and identityTypeselect keys from it.
   */
  MMKV kv = MMKV.defaultMMKV();
  Common common = new Common();
  /**
   * Parsed label list from the load_xinxi_label reply; it stays null until that reply arrives.
   */
  JsonArray labelArray;//标签数组

  /**
   * Titles built from labelArray in the same order, so a list position chosen in the popup is also
   * the index into labelArray.
   */
  String[] labelTitles; // 风格数据
  /**
   * Non-null only while the 60-second SMS countdown runs; DJS uses it as a guard against starting
   * a second timer.
   */
  private CountDownTimer mCountDownTimer;

  CityPickerView mPicker = new CityPickerView();
  /**
   * Hold the toString() of the picked province, city and district beans; commit passes them to
   * common.getcode to get area codes.
   */
  String provincecode, citycode, districtcode;
  Gson gson = new Gson();
  String TAG = "图片选择";
  String labelIds;//标签
  /**
   * Starts empty, so commit sends an empty bgImg when no background was uploaded; tx_url starts
   * null, and org.json drops a key whose put value is null, so headImg is then left out.
   */
  String bg_url = "";
  String tx_url;

  /**
   * Loading popup shown while uploads run and dismissed in EventMsg; commit replaces it with its
   * own submit popup.
   */
  BasePopupView xPopup;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zhi_zuo_ren_xin_xi);
    // Registration comes before loadLabel is called at the end of onCreate, so the label reply can
    // reach EventMsg.
    EventBus.getDefault().register(this);//注册
    StatusBarUtil.transparencyBar(ZhiZuoRen_XinXi.this);//透明化状态栏
    StatusBarUtil.StatusBarLightMode(ZhiZuoRen_XinXi.this, true);//状态栏深色字体

    // The city picker is initialised once here; the area listener only configures and shows it.
    mPicker.init(this);
    back = findViewById(R.id.back);
    back.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        finish();
      }
    });
    Agree = findViewById(R.id.Agree);//同意
    Agree.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        commit();
      }
    });
    tx = findViewById(R.id.tx);
    txt_name = findViewById(R.id.txt_name);
    txt_area = findViewById(R.id.txt_area);
    txt_jianjie = findViewById(R.id.txt_jianjie);






    //邮箱  手机号  验证码
    zhizuoren_youxiang = findViewById(R.id.zhizuoren_youxiang);
    zhizuoren_phone = findViewById(R.id.zhizuoren_phone);
    zhizuoren_yanzhengma = findViewById(R.id.zhizuoren_yanzhengma);
    send_yzm = findViewById(R.id.send_yzm);
    send_yzm.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        // Sending is allowed only while the button shows its idle text; during the countdown the
        // text is a number of seconds, so taps are ignored.
        if (send_yzm.getText().equals("获取验证码")) {
          if (zhizuoren_phone.getText().toString().equals("")) {
            common.alert(ZhiZuoRen_XinXi.this, "温馨提示", "请填写手机号码");
          } else {
            yanzhengma();
          }
        }
      }
    });






    txt_sex = findViewById(R.id.txt_sex);


    // Sex is chosen from a two-item bottom list, and the chosen text is written straight into the
    // TextView that commit later checks and sends.
    txt_sex.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        new XPopup.Builder(ZhiZuoRen_XinXi.this)
            .asBottomList("请选择一项", new String[]{"男", "女"},
                new OnSelectListener() {
                  @Override
                  public void onSelect(int position, String text) {
                    txt_sex.setText(text);
                  }
                })
            .show();
      }
    });
    liner_bgphoto = findViewById(R.id.liner_bgphoto);//背景
    bgimg = findViewById(R.id.bgimg);//背景
    liner_bgphoto.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        new XPopup.Builder(ZhiZuoRen_XinXi.this)
            .asBottomList("请选择一项", new String[]{"相册选取", "相机拍照"},
                new OnSelectListener() {
                  @Override
                  public void onSelect(int position, String text) {
                    if (text.equals("相册选取")) {
                      // Background from the gallery: cropped to a 1:1 ratio and not compressed,
                      // with result code 1.
                      PictureSelector.create(ZhiZuoRen_XinXi.this)
                          .openGallery(PictureMimeType.ofImage())
                          .isEnableCrop(true)// 是否裁剪
                          .isCompress(false)// 是否压缩
                          .synOrAsy(true)//同步true或异步false 压缩
                          .freeStyleCropMode(2)// 裁剪框拖动模式
                          .withAspectRatio(1, 1)// 裁剪比例
                          .cutOutQuality(90)// 裁剪输出质量
                          .isGif(true)// 是否显示gif图片
                          .selectionMode(1)// 单选或多选
                          .imageEngine(GlideEngine.createGlideEngine())
                          .forResult(1);
                    } else if (text.equals("相机拍照")) {
                      // Background from the camera, also cropped 1:1, with result code 2.
                      PictureSelector.create(ZhiZuoRen_XinXi.this)
                          .openCamera(PictureMimeType.ofImage())
                          .isEnableCrop(true)// 是否裁剪
                          .freeStyleCropMode(2)// 裁剪框拖动模式
                          .withAspectRatio(1, 1)// 裁剪比例
                          .selectionMode(1)// 单选或多选
                          .imageEngine(GlideEngine.createGlideEngine())
                          .forResult(2);
                    }
                  }
                })
            .show();

      }
    });

    zhizuoren_Area = findViewById(R.id.zhizuoren_Area);//地区
    zhizuoren_Area.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {

        // A fresh config is set on each tap, with nine visible wheel items.
        CityConfig cityConfig = new CityConfig.Builder().build();
        cityConfig.setVisibleItems(9);
        mPicker.setConfig(cityConfig);

        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
          @Override
          public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {


            // Only text forms of the beans are kept; the numeric codes come later from
            // common.getcode in commit.
            provincecode = province.toString();
            citycode = city.toString();
            districtcode = district.toString();

            // The address field shows the three names joined by spaces, and commit sends this text
            // as the address.
            txt_area.setText(province + " " + city + " " + district);


          }

          @Override
          public void onCancel() {

          }
        });
        //显示
        mPicker.showCityPicker();
      }
    });




    txt_fengge = findViewById(R.id.txt_fengge);
    zhizuoren_fenge = findViewById(R.id.zhizuoren_fenge);//风格、个人简介
    zhizuoren_fenge.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        // Until the label list has loaded the tap does nothing, since there are no titles to show.
        if (labelTitles == null) {
          return;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The popup is capped at 80% of the screen height, for example 2000 px gives 1600.0, which
        // Math.ceil and the int cast turn into 1600.
        double maxheight = wm.getDefaultDisplay().getHeight() * 0.8;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        decimalFormat.format(maxheight);

        new XPopup.Builder(ZhiZuoRen_XinXi.this).maxHeight((int) Math.ceil(maxheight))
          .asBottomList("请选择一项", labelTitles, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
              // Assumes labelTitles and labelArray are in the same order, which the loop in
              // EventMsg guarantees; only the chosen label's id is kept.
              labelIds = labelArray.get(position).getAsJsonObject().get("labelId").getAsString();
              txt_fengge.setText(text);
            }
          })
          .show();
      }
    });

    // One loading popup is built up front and reused for every image upload.
    xPopup = new XPopup.Builder(this)
        .asLoading("上传中...");

    liner_photo = findViewById(R.id.liner_photo);
    liner_photo.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        new XPopup.Builder(ZhiZuoRen_XinXi.this)
            .asBottomList("请选择一项", new String[]{"相册选取", "相机拍照"},
                new OnSelectListener() {
                  @Override
                  public void onSelect(int position, String text) {
                    if (text.equals("相册选取")) {
                      // Avatar from the gallery with cropping, result code 188; the camera branch
                      // below uses 909.
                      PictureSelector.create(ZhiZuoRen_XinXi.this)
                          .openGallery(PictureMimeType.ofImage())
                          .enableCrop(true)// 是否裁剪
                          .selectionMode(1)// 单选或多选
                          .loadImageEngine(GlideEngine.createGlideEngine())
                          .forResult(188);
                    } else if (text.equals("相机拍照")) {
                      PictureSelector.create(ZhiZuoRen_XinXi.this)
                          .openCamera(PictureMimeType.ofImage())
                          .enableCrop(true)// 是否裁剪
                          .selectionMode(1)// 单选或多选
                          .loadImageEngine(GlideEngine.createGlideEngine())
                          .forResult(909);
                    }
                  }
                })
            .show();
      }
    });


    // Requests the style labels; the reply fills labelArray and labelTitles in EventMsg.
    loadLabel();

  }
  private void loadLabel(){
    String url = common.getHostUrl() + "api/member/labelList";
    JSONObject object = new JSONObject();
    try {
      // isAll is sent as the string "1".
      object.put("isAll","1");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    common.Post("load_xinxi_label", url, object);
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed picker results are dropped, so no upload starts and no popup is shown.
    if (resultCode == RESULT_OK) {
      previewImage(requestCode, resultCode, data);
    }
  }

  /**
   * 上传选择的图片（1、2 为背景，188、909 为头像）
   */
  protected void previewImage(int requestCode, int resultCode, Intent data) {
    Log.i(TAG, "resultCode: " + resultCode);
    // Each case reads the picker result and uploads each item's cropped file; cases 1 and 2 tag
    // the upload my_upbg and cases 188 and 909 tag it my_uptx, which selects the EventMsg branch
    // that stores the returned URL.
    switch (requestCode) {
      case 1:

        List<LocalMedia> galleryBackgrounds = PictureSelector.obtainMultipleResult(data);

        for (LocalMedia media : galleryBackgrounds) {
          Log.i(TAG, "压缩::" + media.getCompressPath());
          Log.i(TAG, "原图::" + media.getPath());
          Log.i(TAG, "裁剪::" + media.getCutPath());
          Log.i(TAG, "是否开启原图::" + media.isOriginal());
          Log.i(TAG, "原图路径::" + media.getOriginalPath());
          Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
          String url = common.getHostUrl() + "uploadApi/img";
          try {

            // The popup is shown before the upload starts and is dismissed when the matching tag
            // arrives in EventMsg.
            xPopup.show();
            common.uploadfile(url, media.getCutPath(), media.getFileName(), "image", "my_upbg");

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 188:

        List<LocalMedia> galleryAvatars = PictureSelector.obtainMultipleResult(data);

        for (LocalMedia media : galleryAvatars) {
          Log.i(TAG, "压缩::" + media.getCompressPath());
          Log.i(TAG, "原图::" + media.getPath());
          Log.i(TAG, "裁剪::" + media.getCutPath());
          Log.i(TAG, "是否开启原图::" + media.isOriginal());
          Log.i(TAG, "原图路径::" + media.getOriginalPath());
          Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
          String url = common.getHostUrl() + "uploadApi/img";
          try {

            xPopup.show();
            common.uploadfile(url, media.getCutPath(), media.getFileName(), "image", "my_uptx");

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 909:

        List<LocalMedia> cameraAvatars = PictureSelector.obtainMultipleResult(data);

        for (LocalMedia media : cameraAvatars) {
          Log.i(TAG, "压缩::" + media.getCompressPath());
          Log.i(TAG, "原图::" + media.getPath());
          Log.i(TAG, "裁剪::" + media.getCutPath());
          Log.i(TAG, "是否开启原图::" + media.isOriginal());
          Log.i(TAG, "原图路径::" + media.getOriginalPath());
          Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
          String url = common.getHostUrl() + "uploadApi/img";
          try {
            xPopup.show();
            common.uploadfile(url, media.getCutPath(), media.getFileName(), "image", "my_uptx");


          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 2:
        List<LocalMedia> cameraBackgrounds = PictureSelector.obtainMultipleResult(data);

        for (LocalMedia media : cameraBackgrounds) {
          Log.i(TAG, "压缩::" + media.getCompressPath());
          Log.i(TAG, "原图::" + media.getPath());
          Log.i(TAG, "裁剪::" + media.getCutPath());
          Log.i(TAG, "是否开启原图::" + media.isOriginal());
          Log.i(TAG, "原图路径::" + media.getOriginalPath());
          Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
          String url = common.getHostUrl() + "uploadApi/img";
          try {
            xPopup.show();
            common.uploadfile(url, media.getCutPath(), media.getFileName(), "image", "my_upbg");

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
    }
  }

  /**
   * Runs on the main thread, so the handlers can touch views directly; each branch is picked by
   * the message tag.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void EventMsg(MessageEBS Message) {
    if (Message.getTag().equals("zhizuoren_yzm")) {
      if (Message.getMsg().equals("success")) {
        Toasty.success(ZhiZuoRen_XinXi.this, "验证码已发送", Toast.LENGTH_LONG).show();
      } else {
        // Any reply other than success is shown to the user as-is in an alert.
        common.alert(ZhiZuoRen_XinXi.this, "温馨提示", Message.getMsg().toString());
      }
    } else if (Message.getTag().equals("zhizuoren_commit")) {
      if (Message.getMsg().equals("successs")) {
        startActivity(new Intent(ZhiZuoRen_XinXi.this, IDYanZhengResult.class));
      }
    } else if (Message.getTag().equals("my_uptx")) {

      // getMsg is stored as the avatar URL for commit, and getMessage is what Glide loads into the
      // circular preview.
      tx_url = Message.getMsg().toString();
      RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
      Glide.with(this).load(Message.getMessage())
          .placeholder(R.mipmap.my_tx)
          .centerCrop()
          .apply(options)
          .into(tx);
      xPopup.dismiss();

    } else if (Message.getTag().equals("my_upbg")) {

      // Same as the avatar branch, but the result goes into bg_url and the preview has no circle
      // crop.
      bg_url = Message.getMsg().toString();

      Glide.with(this).load(Message.getMessage())
          .placeholder(R.mipmap.my_tx)
          .into(bgimg);
      xPopup.dismiss();

    } else if (Message.getTag().equals("save_ZhiZuoRenXinXi")) {
      // The submit popup is dismissed on every reply; only a success message goes on to the result
      // screen, and anything else is shown in an alert.
      xPopup.dismiss();
      if (!Message.getMsg().equals("success")) {
        common.alert(ZhiZuoRen_XinXi.this, "温馨提示", Message.getMsg());
        return;
      }
      Toasty.success(ZhiZuoRen_XinXi.this, "信息提交成功", Toast.LENGTH_LONG).show();
      startActivity(new Intent(ZhiZuoRen_XinXi.this, IDYanZhengResult.class));

    } else if(Message.getTag().equals("load_xinxi_label")){
      // The reply is expected to be a JSON array whose objects each have labelTitle and labelId.
      labelArray = gson.fromJson(Message.getMessage().toString(),JsonArray.class);
      labelTitles = new String[labelArray.size()];
      for(int i=0;i<labelArray.size();i++){
        labelTitles[i] =labelArray.get(i).getAsJsonObject().get("labelTitle").getAsString();

      }
    }
  }
  public void commit() {
    // Checks run in a fixed order (code, phone, bio, name, sex), and the first empty one shows the
    // same alert and stops the submit; area, label and images are not checked here.
    if (zhizuoren_yanzhengma.length() == 0) {
      common.alert(ZhiZuoRen_XinXi.this, "温馨提示", "信息请填写完整");
    } else if (zhizuoren_phone.length() == 0) {
      common.alert(ZhiZuoRen_XinXi.this, "温馨提示", "信息请填写完整");

    } else if (txt_jianjie.length() == 0) {
      common.alert(ZhiZuoRen_XinXi.this, "温馨提示", "信息请填写完整");

    }
    else if (txt_name.length() == 0) {
      common.alert(ZhiZuoRen_XinXi.this, "温馨提示", "信息请填写完整");

    } else if (txt_sex.length() == 0) {
      common.alert(ZhiZuoRen_XinXi.this, "温馨提示", "信息请填写完整");

    }
    else {


      // The loading popup is shown before the request and is dismissed by the save_ZhiZuoRenXinXi
      // branch of EventMsg.
      xPopup = new XPopup.Builder(this)
          .asLoading("提交处理中...").show();
      // Converts the stored picker names into an object with province_adcode, city_adcode and
      // county_adcode, which become the three code fields below.
      JsonObject areaCodes = common.getcode(ZhiZuoRen_XinXi.this, provincecode, citycode, districtcode);
      String url = common.getHostUrl() + "api/member/memberSave";
      JSONObject json = new JSONObject();
      try {
        json.put("userId",kv.decodeString("userId"));
        json.put("headImg",tx_url);
        json.put("name",txt_name.getText());//客户名称
        json.put("sex",txt_sex.getText());//性别
        json.put("mobile",zhizuoren_phone.getText());//手机号码
        json.put("smsCode",zhizuoren_yanzhengma.getText());//验证码
        json.put("provinceCode",areaCodes.get("province_adcode").getAsString());
        json.put("cityCode",areaCodes.get("city_adcode").getAsString());
        json.put("areaCode",areaCodes.get("county_adcode").getAsString());
        json.put("address",txt_area.getText());//客户地址

        json.put("bgImg",bg_url);
        json.put("desc",txt_jianjie.getText());
        json.put("labelIds",labelIds);
        // Identity type comes from MMKV, not from this form.
        json.put("identityType",kv.decodeString("identityTypeselect"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Log.i("codeobject","codeobject: "+areaCodes.toString());
      // The reply arrives tagged save_ZhiZuoRenXinXi.
      common.Post("save_ZhiZuoRenXinXi", url, json);

    }
  }


  //获取验证码
  private void yanzhengma() {
    String url = common.getHostUrl() + "api/system/sms";
    JSONObject object = new JSONObject();
    try {
      object.put("mobile", zhizuoren_phone.getText());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The send result comes back tagged zhizuoren_yzm and is shown as a toast or an alert; the
    // countdown starts at once, without waiting for that reply.
    common.Post("zhizuoren_yzm", url, object);
    DJS();
  }

  private void DJS() {
    if (mCountDownTimer != null) {
      return;
    }
    // The timer runs for 60 seconds and ticks once per second, replacing the button label with the
    // remaining seconds.
    mCountDownTimer = new CountDownTimer(60000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {


        send_yzm.setText((millisUntilFinished / 1001) + " s");
      }

      @Override
      public void onFinish() {
        // Clearing the field and restoring the idle text lets the next tap send a new code.
        mCountDownTimer = null;
        send_yzm.setText("获取验证码");

      }
    }.start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters so that replies arriving after the screen closes are not delivered to this
    // activity.
    EventBus.getDefault().unregister(this);
  }
}
