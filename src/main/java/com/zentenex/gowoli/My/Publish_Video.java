/*
 * Lets the user pick one local video, preview a frame of it, upload the file, and then save it
 * with a title and description. Tapping either the add label or the preview image opens the
 * gallery picker, and onActivityResult records Path and FileName and shows the preview. Publishing
 * shows an upload popup and hands the file to Common under the tag "my_upfiletx". Replies come
 * back as MessageEBS events: an upload message starts the save request tagged
 * "cloudDiskVideoSave", and that tag's reply closes the popup and shows a success dialog whose
 * button ends the activity. The activity stays registered on EventBus from onCreate to onDestroy.
 */
package com.zentenex.gowoli.My;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.GlideEngine;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.UploadFilePopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Publish_Video extends AppCompatActivity {
    TextView Add_video,txt_publish;
    ImageView back,img_video;
    Common common=new Common();
    MMKV kv=MMKV.defaultMMKV();
    String TAG="视频选择";
    /**
     * Set from the last picked video in onActivityResult and read by up(). Both stay null until a
     * video has been picked.
     */
    String Path,FileName;
    EditText txt_title,txt_dec;
    /**
     * Upload popup created in up() and dismissed when the save reply arrives. It is null until
     * up() has run.
     */
    BasePopupView basePopupView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        // Registering before any request is sent lets EventMsg receive the upload and save
        // replies. Because the subscriber is sticky, the last MessageEBS posted as sticky before
        // this point is also delivered here.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        txt_title=findViewById(R.id.txt_title);
        txt_dec=findViewById(R.id.txt_dec);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        Add_video=findViewById(R.id.Add_video);
        Add_video.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Request code CHOOSE_REQUEST must match the check in onActivityResult, or the
                // picked video is ignored. Only one video can be picked (SINGLE).
                PictureSelector.create(Publish_Video.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .isEnableCrop(false)// 是否裁剪
                        .isCompress(false)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .freeStyleCropMode(2)//裁剪框是否可拖拽
                        .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .cutOutQuality(90)// 裁剪输出质量 默认100
                        .isGif(true)// 是否显示gif图片
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        img_video=findViewById(R.id.img_video);
        img_video.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Tapping the preview opens the same picker with the same settings, so the user
                // can replace the chosen video.
                PictureSelector.create(Publish_Video.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .isEnableCrop(false)// 是否裁剪
                        .isCompress(false)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .freeStyleCropMode(2)//裁剪框是否可拖拽
                        .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .cutOutQuality(90)// 裁剪输出质量 默认100
                        .isGif(true)// 是否显示gif图片
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        txt_publish=findViewById(R.id.txt_publish);
        txt_publish.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                up();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, where resultCode is not RESULT_OK, leaves Path, FileName and the
        // preview as they were.
        if (resultCode==RESULT_OK){
            if (requestCode==PictureConfig.CHOOSE_REQUEST){
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The picker was opened in SINGLE mode, so one item is expected. If the list held
                // more, each pass would overwrite Path, FileName and the preview, and the last
                // item would win.
                for (LocalMedia media : selectList) {
                    Path=media.getRealPath();
                    FileName=media.getFileName();
                    // getRealPath gives a file system path, which is wrapped in a file Uri so that
                    // Glide can pull a frame from the video.
                    Uri uri=Uri.fromFile(new File(Path));
                    // frameOf takes microseconds, so 10000L asks for the frame at 10 ms.
                    // OPTION_CLOSEST picks the frame nearest that time rather than the nearest
                    // sync frame.
                    RequestOptions requestOptions = RequestOptions.frameOf(10000L);
                    requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    // The transformation returns the decoded frame unchanged. Its
                    // updateDiskCacheKey mixes the package name plus "RotateTransform" into the
                    // disk cache key, so this result is cached under a different key than a load
                    // without the transform.
                    requestOptions.transform(new BitmapTransformation() {
                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                            try {
                                // getBytes with a named charset declares
                                // UnsupportedEncodingException, so the call sits in a try. If it
                                // fails, the key simply lacks this part.
                                messageDigest.update((getPackageName() + "RotateTransform").getBytes("utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }
                    });
                    Glide.with(this).load(uri).apply(requestOptions).into(img_video);
                }
            }
        }
    }
    // 获取传入视频的一帧Bitmap
    public static Bitmap getBitmapFormUrl(String url) {
        // Reads one frame with MediaMetadataRetriever. getFrameAtTime with no time returns a frame
        // the retriever chooses, and the result stays null when setDataSource rejects the url with
        // IllegalArgumentException. Other exceptions are not caught and reach the caller.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From API 14 on, the overload that takes a header map is used, here with an empty
                // map; older versions use the plain overload.
                mmr.setDataSource(url, new HashMap<String, String>());
            } else {
                mmr.setDataSource(url);
            }
            bitmap = mmr.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released whether or not a frame was read.
                mmr.release();
            } catch (IllegalArgumentException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    public void up(){
        String Url=common.getHostUrl()+"uploadApi/video";
        try {
            // The popup is shown before the upload starts, so it is visible while the file
            // transfers. dismissOnTouchOutside lets the user close it early; otherwise it stays
            // until the save reply.
            basePopupView= new XPopup.Builder(Publish_Video.this)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(new UploadFilePopup(Publish_Video.this))
                    .show();
            // EventMsg matches the tag "my_upfiletx" to recognise this upload's messages. Path and
            // FileName come from the last pick and are null if nothing was picked.
            common.uploadfile_process(Url,Path,FileName,"my_upfiletx");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * ThreadMode.MAIN delivers on the UI thread, which the EditText reads and the AlertDialog
     * below require.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS){
        if (messageEBS.getTag().equals("my_upfiletx")){

            // Every "my_upfiletx" message whose msg is not "finish" starts a save request.
            // getMessage() is sent as the video id.
            if (!messageEBS.getMsg().equals("finish")){
                String Url= common.getHostUrl()+"api/membercenter/cloudDiskVideoSave";
                JSONObject jsonObject=new JSONObject();
                try{
                    // userId is read from the default MMKV store. If a put throws, the request is
                    // still sent with the fields put before it.
                    jsonObject.put("userId",kv.decodeString("userId"));
                    jsonObject.put("aliyunVideoId",messageEBS.getMessage().toString());
                    jsonObject.put("title",txt_title.getText());
                    jsonObject.put("desc",txt_dec.getText());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The reply comes back as a MessageEBS tagged "cloudDiskVideoSave", which the next
                // branch handles.
                common.Post("cloudDiskVideoSave",Url,jsonObject);
            }
        }else if (messageEBS.getTag().equals("cloudDiskVideoSave")){
            // Closes the popup opened in up() before the success dialog appears.
            basePopupView.dismiss();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("温馨提示")
                    .setMessage("发布视频成功")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            // Leaving the screen happens only when the user confirms the dialog.
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the bus would keep a reference to
        // the destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
