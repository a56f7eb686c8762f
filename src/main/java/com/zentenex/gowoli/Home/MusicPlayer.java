/*
 * Runs the now-playing screen for one track, drawing it from the bean stored in MMKV or fetching
 * its detail from the server by a song or sing id. It shows the cover, a blurred background, an
 * optional lyrics page and a spinning disc, and it drives the MusicService held by MyApplication.
 * Replies come back through EventBus: loadData and the like, follow and share calls pass a tag to
 * common.Post, and EventMsg has a case for each tag the screen sends. Progress arrives as UpdateUI
 * in UIEvent. Both paths share application.duration, currentPosition and status, plus MMKV keys
 * such as musicInfoBean, isPraise, local_Id and music_player_model. onCreate must register, find
 * the views and build the animator before onResume calls init.
 */
package com.zentenex.gowoli.Home;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.music_player_LabelAdapater;
import com.zentenex.gowoli.Home.Adapter.music_player_listAdapter;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.Bean.music_player_listBean;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.DownloadService;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.Message.UpdateUI;
import com.zentenex.gowoli.utils.MusicService;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Music_play_ListPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import io.reactivex.rxjava3.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayer extends AppCompatActivity {
    ImageView music_bofang_btn, music_player_model,
            music_player_buy, music_player_comment, music_player_share,
            music_player_download, img_guangpan, music_player_like,
            img_next_song, img_back_song, btn_music_list, touxiang,
            back, img_guanzhu;
    SeekBar playSeekBar;
    /**
     * Holds the state of the disc rotation started and stopped by play, pause, completion and
     * track loads.
     */
    Boolean isplay = false;
    /**
     * Must be built by xuanzhuan before any handler pauses, resumes or starts it.
     */
    ObjectAnimator objectAnimator;
    TextView music_botime, music_Time, title_name,
            music_name, txt_guanzhu;
    ServiceConnection conn;
    MusicService musicService;
    DownloadService downloadService;
    RelativeLayout music_player_bg, music_list_liner,Title;

    /**
     * Current track. It is null until init, NowLocalMusic or a load_Music_detail reply fills it.
     */
    MusicInfoBean musicInfoBean;
    Gson gson = new Gson();
    Common common = new Common();
    List<music_player_listBean> music_player_listBeanList;
    RecyclerView Rec_music_list, rec_label;
    music_player_listAdapter music_player_listadapater;

    /**
     * MMKV default store shared with the rest of the app. It holds the play mode, like state,
     * stored bean, last position and id keys read here.
     */
    MMKV kv = MMKV.defaultMMKV();

    // 当前音频播放的状态
    MyApplication application;
    /**
     * Filled from local_Id when a share starts, then sent in the share URL and again in
     * recordShare when WX_Share arrives. Only the one matching local_IdType is set.
     */
    String songparam = "";
    String singparam = "";
    /**
     * Loading popup for the share button. It is shown before the cover loads and dismissed when
     * the bitmap is ready.
     */
    BasePopupView basePopupView;

    // 歌词
    WebView geci_webview;

    // 榜单和歌单学参数
    String object_Id;
    /**
     * Either "songId" or "singId". The same id can name either kind, so this value decides which
     * request field and which intent extra carry object_Id.
     */
    String object_Id_type;
    LinearLayout liner_guanzhu;
    /**
     * Requested follow state: "1" to follow, "2" to unfollow. It is set on click and read again
     * when the "focus" reply arrives, so the reply handler knows what was asked.
     */
    String focusValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        // Registers before any view exists, so sticky events posted before this screen opened are
        // delivered as soon as the subscriber methods can run.
        EventBus.getDefault().register(this);

        application = (MyApplication) getApplication();
        basePopupView = new XPopup.Builder(this)
                .asLoading("分享处理中...");
        musicService = application.musicService;
        downloadService = application.downloadService;
        geci_webview = findViewById(R.id.geci_webview);
        geci_webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Both settings are needed for the lyrics to draw over the blurred background.
        geci_webview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255


        // Clears progress left by an earlier session. A stale status of 3 would make UIEvent drop
        // every progress tick until play is pressed.
        application.status = 0;
        application.duration = 0;
        application.currentPosition = 0;

        // 顶部适配
        Title = findViewById(R.id.Title);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Title.getLayoutParams());
        // Pushes the title bar below the transparent status bar, plus 10 px of gap.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)+10;
        Title.setLayoutParams(layoutParams);

        music_player_model = findViewById(R.id.music_player_model);
        title_name = findViewById(R.id.title_name);


        xPopup = new XPopup.Builder(this)
                .asLoading("歌词加载中...");

        // The mode is stored as a string: "1" uses the sx icon, "2" the model icon, "3" the xh
        // icon. On first launch "1" is saved with the icon left as laid out.
        if (kv.contains("music_player_model")) {
            String isModelkv = kv.decodeString("music_player_model");
            if (isModelkv.equals("1")) {
                music_player_model.setImageResource(R.mipmap.music_player_sx);
            } else if (isModelkv.equals("2")) {
                music_player_model.setImageResource(R.mipmap.music_player_model);
            } else if (isModelkv.equals("3")) {
                music_player_model.setImageResource(R.mipmap.music_player_xh);
            }
        } else {
            kv.encode("music_player_model", "1");
        }

        music_player_model.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A click cycles the mode 1 → 2 → 3 → 1, keeps the icon in step and sets looping
                // for the playing track. Any other stored value is left unchanged.
                String isModel = kv.decodeString("music_player_model");
                if (isModel.equals("1")) {
                    kv.encode("music_player_model", "2");
                    music_player_model.setImageResource(R.mipmap.music_player_model);
                } else if (isModel.equals("2")) {
                    kv.encode("music_player_model", "3");
                    // Only mode 3 puts the service into looping. Leaving mode 3 turns it off
                    // again.
                    musicService.setLooping(true);
                    music_player_model.setImageResource(R.mipmap.music_player_xh);
                } else if (isModel.equals("3")) {
                    kv.encode("music_player_model", "1");
                    musicService.setLooping(false);
                    music_player_model.setImageResource(R.mipmap.music_player_sx);
                }
            }
        });

//        分享
        music_player_share = findViewById(R.id.music_player_share);
        music_player_share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    // The catch covers only starting the load, for example a null musicInfoBean.
                    // The bitmap callback runs later, outside this try.
                    basePopupView.show();
                    Glide.with(MusicPlayer.this).asBitmap().load(musicInfoBean.getTitleImg()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            basePopupView.dismiss();
                            // local_IdType names the kind of local_Id, so exactly one of the two
                            // share params is filled from it.
                            if (kv.decodeString("local_IdType").equals("songId")) {
                                songparam = kv.decodeString("local_Id");
                            } else if (kv.decodeString("local_IdType").equals("singId")) {
                                singparam = kv.decodeString("local_Id");
                            }
                            Bitmap bitmap1 = common.createBitmapThumbnail(resource, true);
                            // Example: with local_IdType "songId" and local_Id 42, the URL carries
                            // singparam= empty, songparam=42 and the user id as uparam.
                            String page_url = common.getHostUrl() + "wapShare/index.html?page=music_player&&singparam=" + singparam + "&&songparam=" + songparam + "&&uparam=" + kv.decodeString("userId");
                            common.Share(page_url, common.bmpToByteArray(bitmap1, true), musicInfoBean.getTitle(), musicInfoBean.getMemberInfo().getName());
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // 关注
        liner_guanzhu = findViewById(R.id.liner_guanzhu);
        liner_guanzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The tag mirrors isFocus from the bean: "1" means already followed, so the click
                // asks for "2"; any other tag asks for "1".
                if (liner_guanzhu.getTag().equals("1")) {
                    focusValue = "2";
                } else {
                    focusValue = "1";
                }
                guanzhu(String.valueOf(musicInfoBean.getMemberInfo().getMemberId()), focusValue);
            }
        });
        txt_guanzhu = findViewById(R.id.txt_guanzhu);
        // 下一首，上一首
        img_next_song = findViewById(R.id.img_next_song);
        img_back_song = findViewById(R.id.img_back_song);
        img_next_song.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Posted sticky, so a subscriber that registers later still receives the most
                // recent request.
                EventBus.getDefault().postSticky(new MessageEBS("music_play_next", "", ""));
            }
        });
        img_back_song.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EventBus.getDefault().postSticky(new MessageEBS("music_play_back", "", ""));
            }
        });

        // 下载
        music_player_download = findViewById(R.id.music_player_download);
        music_player_download.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reads the bean last saved to MMKV instead of the field, because the field may be
                // null before a reply arrives.
                MusicInfoBean originMusicInfoBean = gson.fromJson(kv.decodeString("musicInfoBean"), MusicInfoBean.class);
                Download(originMusicInfoBean.getFileSrc());
            }
        });

        // 返回
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (musicService.getMediaPlayer().isPlaying()) {
                    // Tells the main screen whether its own spinning view should keep turning
                    // after this screen closes.
                    EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "playing", ""));
                } else {
                    EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "stop", ""));
                }
                EventBus.getDefault().unregister(this);
                objectAnimator.cancel();
                objectAnimator = null;
                finish();
            }
        });

        rec_label = findViewById(R.id.rec_label);


        // 歌曲列表
        music_list_liner = findViewById(R.id.music_list_liner);
        touxiang = findViewById((R.id.touxiang));
        music_botime = findViewById(R.id.music_botime);
        music_Time = findViewById(R.id.music_Time);
        btn_music_list = findViewById(R.id.btn_music_list);

        // 口播名
        music_name = findViewById(R.id.music_name);
        //        评论区
        music_player_comment = findViewById(R.id.music_player_comment);

        music_player_like = findViewById(R.id.music_player_like);
        music_player_like.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Flips the stored like state before the request, so praiseValue carries the new
                // state. Example: stored "1" becomes "2", "2" is sent, and the reply shows the
                // unliked icon.
                if (kv.decodeString("isPraise").equals("1")) {
                    kv.encode("isPraise", "2");
                } else {
                    kv.encode("isPraise", "1");
                }
                String url = common.getHostUrl() + "api/songset/praise";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("praiseValue", kv.decodeString("isPraise"));
                    jsonObject.put("videoId", "");
                    // When object_Id_type is neither kind, neither id field is put.
                    if (object_Id_type.equals("songId")) {
                        jsonObject.put("songId", object_Id);
                        jsonObject.put("singId", "");
                    } else if (object_Id_type.equals("singId")) {
                        jsonObject.put("songId", "");
                        jsonObject.put("singId", object_Id);
                    }
                    jsonObject.put("userId", kv.decodeString("userId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                common.Post("load_music_praise", url, jsonObject);
            }
        });
        //        购买
        music_player_buy = findViewById(R.id.music_player_buy);

//        进度条
        playSeekBar = findViewById(R.id.playSeekBar);
        // Stays disabled until a duration arrives in UIEvent or play is pressed, so the user
        // cannot seek before the service has a track.
        playSeekBar.setEnabled(false);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, in the same units the service reports for
                // duration and position.
                int time = seekBar.getProgress();
                musicService.seekToPosition(time);
            }
        });

        //显示侧边列表
        btn_music_list.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new XPopup.Builder(MusicPlayer.this).asCustom(new Music_play_ListPopup(MusicPlayer.this)).show();
            }
        });
        music_player_comment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The comment list gets the id together with its kind, because the id alone does
                // not say whether it is a song or a sing.
                Intent intent = new Intent(MusicPlayer.this, Music_Player_Commentlist.class);
                intent.putExtra("object_Id", object_Id);
                intent.putExtra("object_Id_type", object_Id_type);
                startActivity(intent);
            }
        });

//        版权阅读
        music_player_buy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // identityType "0" means the user has no producer or singer identity yet. The
                // confirm dialog leads to the verification screen instead of the agreement.
                if (kv.decodeString("identityType").equals("0")) {
                    new XPopup.Builder(MusicPlayer.this)
                            .asConfirm("温馨提示", "您还未认证为制作人或者歌手，购买请先认证",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(MusicPlayer.this, MakeZhiZuoRen.class);
                                            startActivity(intent);
                                        }
                                    })
                            .show();
                } else {
                    Intent intent = new Intent(MusicPlayer.this, ReadAgreement.class);
                    intent.putExtra("object_Id", object_Id);
                    intent.putExtra("object_Id_type", object_Id_type);
                    startActivity(intent);
                }
            }
        });

        img_guangpan = findViewById(R.id.img_guangpan);

        // Builds the animator here, before the play handler and init can use it.
        xuanzhuan();

        music_bofang_btn = findViewById(R.id.music_bofang_btn);
        music_bofang_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!musicService.equals(null)) {
                    if (musicService.getMediaPlayer().isPlaying()) {
                        musicService.pause();
                        music_bofang_btn.setImageResource(R.mipmap.music_play);
                        objectAnimator.pause();
                    } else {
                        // Resets status from 3 (completed) to 0, so progress ticks in UIEvent
                        // update the bar again.
                        application.status = 0;
                        playSeekBar.setEnabled(true);
                        musicService.play();
                        music_bofang_btn.setImageResource(R.mipmap.music_player_stop);
                        // Resumes from the paused angle when paused. After completion, end()
                        // leaves it not paused, so it starts again from 0°.
                        if (objectAnimator.isPaused()) {
                            objectAnimator.resume();
                        } else {
                            objectAnimator.start();
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the back button: it reports the play state to the main screen and stops the
        // animator, after the default back handling.
        if (musicService.getMediaPlayer().isPlaying()) {
            EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "playing", ""));
        } else {
            EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "stop", ""));
        }
        EventBus.getDefault().unregister(this);
        objectAnimator.cancel();
        objectAnimator = null;
        finish();
    }


    /**
     * Posts a follow or unfollow request for the track's author. The "focus" case in EventMsg
     * applies the result using focusValue.
     */
    public void guanzhu(String memberId, String focusvalue) {
//        关注
        String url = common.getHostUrl() + "api/member/focus";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("memberId", memberId);
            jsonObject.put("focusValue", focusvalue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("focus", url, jsonObject);
    }

    //   下载
    RxPermissions rxPermissions = new RxPermissions(this);

    /**
     * requestEach emits one Permission for the storage request. When granted, the file goes to the
     * app's internal files folder, named title + ".mp3" (a title of "Rain" gives "Rain.mp3"), and
     * the download is handed to DownloadService. When denied, a dialog explains the need if the
     * system still allows asking; otherwise nothing happens.
     */
    public void Download(String Src) {
        rxPermissions
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (musicInfoBean != null) {
                                String filepath = getFilesDir() + "/" + musicInfoBean.getTitle() + ".mp3";
                                downloadService.CreateDownload(filepath, musicInfoBean);

                            } else {
                                String filepath = getFilesDir() + "/" + Title + ".mp3";
                                downloadService.CreateDownload(filepath, musicInfoBean);
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            new AlertDialog.Builder(MusicPlayer.this)
                                    .setTitle("温馨提示")
                                    .setMessage("请开启存储权限，否则无法正常使用系统中下载功能")
                                    .setPositiveButton("确定", null)
                                    .show();
                        }
                    }
                });
    }

    // 旋转
    public void xuanzhuan() {
        // Two full turns per cycle over 36 s, which is 20° per second. The linear interpolator
        // keeps that speed steady.
        objectAnimator = ObjectAnimator.ofFloat(img_guangpan, "rotation", 0, 720);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // A repeat count of 100 gives 101 cycles, about 3636 s (roughly an hour) of turning before
        // it stops on its own.
        objectAnimator.setRepeatCount(100);//循环次数
        objectAnimator.setDuration(1000 * 36);
    }

    /**
     * Chooses the data source from the "type" extra. "local" reuses the stored bean. "url" fetches
     * unless the stored bean already has the same id. "download" saves the local file path as
     * localSrc and then fetches. Example: stored songId 42 and extra songId 42 reuse the stored
     * bean, while extra 43 fetches.
     */
    private void init() {
        // 获取上个页面传递过来的状态
        if (getIntent().getStringExtra("type").equals("local")) {
            NowLocalMusic();
        } else if (getIntent().getStringExtra("type").equals("url")) {
            // Saves the current play list before a new track may replace it.
            common.save_Now_playlistdata(); /* 存储当前播放列表 */
            if (kv.contains("musicInfoBean")) {
                musicInfoBean = gson.fromJson(kv.decodeString("musicInfoBean"), MusicInfoBean.class);
            }
            // The song branch tests the extra for null, while the sing branch below tests
            // hasExtra.
            if (getIntent().getStringExtra("songId") != null) {
                object_Id = getIntent().getStringExtra("songId");
                if (musicInfoBean != null) {
                    if (musicInfoBean.getSongId() != null) {
                        if (!musicInfoBean.getSongId().equals(object_Id)) {
                            object_Id_type = "songId";
                            loadData(getIntent().getStringExtra("userId"), getIntent().getStringExtra("songId"),
                                    "", "load_Music_detail");
                        } else {
                            NowLocalMusic();
                        }
                    } else {
                        object_Id_type = "songId";
                        loadData(getIntent().getStringExtra("userId"), getIntent().getStringExtra("songId"),
                                "", "load_Music_detail");
                    }
                } else {
                    object_Id_type = "songId";
                    loadData(getIntent().getStringExtra("userId"), getIntent().getStringExtra("songId"),
                            "", "load_Music_detail");
                }

            } else if (getIntent().hasExtra("singId")) {
                object_Id = getIntent().getStringExtra("singId");
                if (musicInfoBean != null) {
                    if (musicInfoBean.getSingId() != null) {
                        if (!musicInfoBean.getSingId().equals(object_Id)) {
                            object_Id_type = "singId";
                            loadData(getIntent().getStringExtra("userId"),
                                    "", getIntent().getStringExtra("singId"), "load_Music_detail");
                        } else {
                            NowLocalMusic();
                        }
                    } else {
                        object_Id_type = "singId";
                        loadData(getIntent().getStringExtra("userId"),
                                "", getIntent().getStringExtra("singId"), "load_Music_detail");
                    }
                } else {
                    object_Id_type = "singId";
                    loadData(getIntent().getStringExtra("userId"),
                            "", getIntent().getStringExtra("singId"), "load_Music_detail");
                }

            }
        } else if (getIntent().getStringExtra("type").equals("download")) {
            if (getIntent().getStringExtra("Musictype").equals("Song")) {
                object_Id = getIntent().getStringExtra("MusicId");
                object_Id_type = "songId";
                // localSrc lets the playback side use the downloaded file. onDestroy removes it
                // again.
                kv.encode("localSrc", getIntent().getStringExtra("filesrc"));
                loadData(getIntent().getStringExtra("userId"), object_Id, "", "load_Music_detail");
            } else if (getIntent().getStringExtra("Musictype").equals("Sing")) {
                object_Id = getIntent().getStringExtra("MusicId");
                object_Id_type = "singId";
                kv.encode("localSrc", getIntent().getStringExtra("filesrc"));
                loadData(getIntent().getStringExtra("userId"), "", object_Id, "load_Music_detail");
            }

        }
    }

    /**
     * Rebuilds the screen from the bean stored in MMKV, so that bean must exist. The id, its kind
     * and the duration also come from MMKV.
     */
    private void NowLocalMusic() {
        musicInfoBean = gson.fromJson(kv.decodeString("musicInfoBean"), MusicInfoBean.class);
        if (musicInfoBean.getIsBuy() == 1) {
            music_player_buy.setVisibility(View.VISIBLE);
        } else {
            music_player_buy.setVisibility(View.GONE);
        }
        if (musicInfoBean.getIsFocus().equals("1")) {
            liner_guanzhu.setTag("1");
            txt_guanzhu.setText("+ 已关注");
        } else {
            liner_guanzhu.setTag("2");
            txt_guanzhu.setText("+ 关注");
        }

        title_name.setText(musicInfoBean.getTitle());
        String imgurl = musicInfoBean.getTitleImg();
        String name = musicInfoBean.getMemberInfo().getName();
        application.duration = kv.decodeInt("duration");
        object_Id = kv.decodeString("local_Id");
        object_Id_type = kv.decodeString("local_IdType");


        music_name.setText(name);
        initUI(imgurl);


        // An empty lyrics string keeps the disc visible. Any lyrics replace the disc with the
        // WebView.
        if (!musicInfoBean.getLyricHtml().equals("")) {
            loadgeci();
        }


        // While playing, the bar is restored from the application's values. currentPosition was
        // reset to 0 in onCreate, so the bar shows 0 until the next progress tick.
        if (musicService.getMediaPlayer().isPlaying()) {
            playSeekBar.setEnabled(true);
            playSeekBar.setMax(application.duration);
            playSeekBar.setProgress(application.currentPosition);
            music_bofang_btn.setImageResource(R.mipmap.music_player_stop);

            objectAnimator.start();
        } else {
            // When not playing, the last saved position is restored here. UIEvent seeks to it once
            // the service reports a duration.
            application.currentPosition = kv.decodeInt("currentPosition");
            // Passes false here, where the load_Music_detail path passes true along with the id
            // and its kind.
            musicService.setSource("", "", musicInfoBean, false);
        }

        kv.encode("isPraise", musicInfoBean.getIsPraise());
        ispraise();
    }

    /**
     * Exactly one of songId and singId carries an id; the other is "". EBS is the tag EventMsg
     * later receives the detail under.
     */
    private void loadData(String userId, String songId, String singId, String EBS) {
        String url = common.getHostUrl() + "api/song/info";
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("userId", userId);
            jsonObject.put("songId", songId);
            jsonObject.put("singId", singId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(EBS, url, jsonObject);
    }


    /**
     * "1" means liked. Any other stored value shows the plain icon.
     */
    public void ispraise() {
        if (kv.decodeString("isPraise").equals("1")) {
            music_player_like.setImageResource(R.mipmap.music_player_like_select);
        } else {
            music_player_like.setImageResource(R.mipmap.music_player_like);
        }
    }

    /**
     * Sticky and on the main thread, so events posted before this screen registered are still
     * delivered, and views can be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        switch (messageEBS.getTag()) {
            case "WX_Share":
                common.recordShare(songparam, singparam, "");
                break;
            // getMsg says which kind of id arrives ("songId" or "singId"), and getMessage holds
            // the id itself. Any other kind does nothing.
            case "load_musicplayer_data":
                //       从歌单或者榜单进入到当前页面 进行数据接口请求获取唯一状态
                if (messageEBS.getMsg().equals("songId")) {
                    object_Id = messageEBS.getMessage().toString();
                    object_Id_type = "songId";
                    loadData(kv.decodeString("userId"), messageEBS.getMessage().toString(),
                            "", "load_Music_detail");
                } else if (messageEBS.getMsg().equals("singId")) {
                    object_Id = messageEBS.getMessage().toString();
                    object_Id_type = "singId";
                    loadData(kv.decodeString("userId"), "",
                            messageEBS.getMessage().toString(), "load_Music_detail");
                }
                break;
            case "load_Music_detail":
                // 歌曲详情
                musicInfoBean = gson.fromJson(messageEBS.getMessage().toString(), MusicInfoBean.class);

                if (musicInfoBean.getIsBuy() == 1) {
                    music_player_buy.setVisibility(View.VISIBLE);
                } else {
                    music_player_buy.setVisibility(View.GONE);
                }
                if (musicInfoBean.getIsFocus().equals("1")) {
                    liner_guanzhu.setTag("1");
                    txt_guanzhu.setText("+ 已关注");
                } else {
                    liner_guanzhu.setTag("2");
                    txt_guanzhu.setText("+ 关注");
                }

                music_name.setText(musicInfoBean.getMemberInfo().getName());
                title_name.setText(musicInfoBean.getTitle());
                initUI(musicInfoBean.getTitleImg());

                if (!musicInfoBean.getLyricHtml().equals("")) {
                    loadgeci();
                }

                // The labels of the track are shown as a horizontal list. A new adapter replaces
                // the old one on each reply.
                music_player_LabelAdapater music_player_labelAdapter = new music_player_LabelAdapater(this, musicInfoBean.getLabelInfo());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                        (this, LinearLayoutManager.HORIZONTAL, false);
                rec_label.setLayoutManager(linearLayoutManager);
                rec_label.setAdapter(music_player_labelAdapter);

                // Zeroes progress so UIEvent's duration handler seeks the new track to 0, and sets
                // status 0 so ticks are not ignored.
                application.duration = 0;
                application.currentPosition = 0;
                application.status = 0;

                music_bofang_btn.setImageResource(R.mipmap.music_player_stop);
                if (objectAnimator.isPaused()) {
                    objectAnimator.resume();
                } else {
                    objectAnimator.start();
                }
                Log.d("重置音频状态页面", "当前进度" + application.currentPosition);
                kv.encode("isPraise", musicInfoBean.getIsPraise());
                ispraise();
                // Gives the service the new track with its id and kind. This is the only case here
                // that changes the service's source.
                musicService.setSource(object_Id, object_Id_type, musicInfoBean, true);
                break;
            // Reached from load_MusicService_data. It refreshes the display for a track the
            // service already has.
            case "load_Music_detail_noplay":
                musicInfoBean = gson.fromJson(messageEBS.getMessage().toString(), MusicInfoBean.class);

                if (musicInfoBean.getIsBuy() == 1) {
                    music_player_buy.setVisibility(View.VISIBLE);
                } else {
                    music_player_buy.setVisibility(View.GONE);
                }

                music_name.setText(musicInfoBean.getMemberInfo().getName());
                title_name.setText(musicInfoBean.getTitle());
                initUI(musicInfoBean.getTitleImg());

                music_player_LabelAdapater music_player_labelAdapater =
                        new music_player_LabelAdapater(this, musicInfoBean.getLabelInfo());
                LinearLayoutManager linear_labelAdapater = new LinearLayoutManager
                        (this, LinearLayoutManager.HORIZONTAL, false);
                rec_label.setLayoutManager(linear_labelAdapater);
                rec_label.setAdapter(music_player_labelAdapater);

                // Resets progress, icon and animator like the load_Music_detail case, but leaves
                // the follow tag and the service source unchanged.
                application.duration = 0;
                application.currentPosition = 0;
                application.status = 0;

                music_bofang_btn.setImageResource(R.mipmap.music_player_stop);
                if (objectAnimator.isPaused()) {
                    objectAnimator.resume();
                } else {
                    objectAnimator.start();
                }
                Log.d("重置音频状态页面", "当前进度" + application.currentPosition);
                kv.encode("isPraise", musicInfoBean.getIsPraise());
                ispraise();
                break;
            // Same id handling as load_musicplayer_data, but the reply goes to the case that
            // refreshes the display without setting a new source.
            case "load_MusicService_data":
                if (messageEBS.getMsg().equals("songId")) {
                    object_Id = messageEBS.getMessage().toString();
                    object_Id_type = "songId";

                    loadData(kv.decodeString("userId"), messageEBS.getMessage().toString(),
                            "", "load_Music_detail_noplay");
                } else if (messageEBS.getMsg().equals("singId")) {
                    object_Id = messageEBS.getMessage().toString();
                    object_Id_type = "singId";
                    loadData(kv.decodeString("userId"), "",
                            messageEBS.getMessage().toString(), "load_Music_detail_noplay");
                }
                break;
            case "load_music_praise":
                // The stored value was flipped before the request was sent, so it already shows
                // the new state when the reply arrives.
                if (kv.decodeString("isPraise").equals("1")) {
                    music_player_like.setImageResource(R.mipmap.music_player_like_select);
                    Toasty.normal(this, "已点赞", Toast.LENGTH_LONG).show();
                } else {
                    music_player_like.setImageResource(R.mipmap.music_player_like);
                    Toasty.normal(this, "已取消点赞", Toast.LENGTH_LONG).show();
                }
                ispraise();
                break;
            case "focus":
                String text = "+ 关注";
                // focusValue still holds the state requested by the click, so the label follows
                // that request.
                if (focusValue.equals("1"))
                    text = "+ 已关注";
                txt_guanzhu.setText(text);
                liner_guanzhu.setTag(focusValue);
                musicInfoBean.setIsFocus(focusValue);
                // Saves the changed bean, so NowLocalMusic shows the new follow state the next
                // time the screen opens from storage.
                kv.encode("musicInfoBean", gson.toJson(musicInfoBean));


                if (text.equals("+ 已关注")) {
                    Toasty.normal(this, "已关注").show();
                } else {
                    Toasty.normal(this, "已取消关注").show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Not sticky, so only updates posted while this screen is registered reach it. The flag picks
     * the meaning of getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UIEvent(UpdateUI update) {
        int flag = update.getFlag();
        if (flag == 1) {
            // Flag 1: the service has a duration. Example: a duration of 200000 with a saved
            // position of 65000 sets the bar to max 200000 and progress 65000, shows " 03:20" and
            // " 01:05", and seeks the service to 65000.
            application.duration = (int) update.getData();
            music_Time.setText(Formart(application.duration));
            playSeekBar.setEnabled(true);
            playSeekBar.setMax(application.duration);
            playSeekBar.setProgress(application.currentPosition);
            music_botime.setText(Formart(application.currentPosition));
            Log.d("重置音频状态页面", "设置当前进度" + application.currentPosition);
            musicService.seekToPosition(application.currentPosition);
            Log.d("音频状态", "总长度" + application.duration);
            Log.d("音频状态页面", "当前进度" + application.currentPosition);
        } else if (flag == 2) {
            Log.d("音频状态", "播放完成～");
            // Flag 2: playback finished. Status 3 blocks later ticks until play sets status 0
            // again.
            application.status = 3;
            music_botime.setText(Formart(0));
            playSeekBar.setProgress(0);
            music_bofang_btn.setImageResource(R.mipmap.music_play);
            objectAnimator.end();
        } else if (flag == 3) {
            // Flag 3: a progress tick. It is dropped after completion, so a late tick cannot move
            // the bar away from 0.
            if (application.status == 3) {
                return;
            }else{
                application.currentPosition = (int) update.getData();
                music_botime.setText(Formart(application.currentPosition));
                playSeekBar.setProgress(application.currentPosition);
            }
        }

    }

    /**
     * Loading popup with a lyrics message, built in onCreate.
     */
    BasePopupView xPopup;
    /**
     * Loads the same cover URL three times: blurred as the page background, and circle-cropped
     * into the disc and the author avatar.
     */
    public void initUI(String imgUrl) {

        music_player_bg = findViewById(R.id.music_player_bg);
        MultiTransformation multiTransformation = new MultiTransformation(new BlurTransformation(25),
                new RoundedCornersTransformation(128, 0, RoundedCornersTransformation.CornerType.ALL));
        //设置“具体的”毛玻璃效果
        Glide.with(this).asBitmap().load(imgUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable resource_bg = new BitmapDrawable(resource);
                        music_player_bg.setBackground(resource_bg);
                    }
                });

        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this).load(imgUrl).centerCrop().apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_guangpan);
        Glide.with(this).load(imgUrl).centerCrop().apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(touxiang);
    }

    /****
     * 加载歌词
     */
    public void loadgeci() {
        // Hides both disc views, so the lyrics page takes their place.
        findViewById(R.id.gp).setVisibility(View.GONE);
        img_guangpan.setVisibility(View.GONE);
        // Tells the main screen to stop its spinning view while lyrics are shown.
        EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "stop", ""));
        // Loaded with a base URL, so '%', '#' and non-ASCII text of the lyrics are not read as data URL syntax.
        geci_webview.loadDataWithBaseURL(null, musicInfoBean.getLyricHtml(), "text/html", "utf-8", null);
        geci_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }


    /**
     * Formats milliseconds as " mm:ss" in GMT, so no time-zone offset shifts the result. Example:
     * 125000 gives " 02:05". Hours are not shown, so 3700000 gives " 01:40".
     */
    public String Formart(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(" mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(new Date(time));
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Screens that open the player without a userId extra skip init and rely on the sticky
        // events instead. Once the screen has its track, a return from the comments or the
        // agreement neither fetches nor restarts it.
        if (getIntent().hasExtra("userId") && musicInfoBean == null) {
            init();
        }
    }


    @Override
    protected void onDestroy() {
        // Removes localSrc, so a later screen does not reuse a downloaded file path from this one.
        super.onDestroy();
        if (kv.contains("localSrc")) {
            kv.remove("localSrc");
        }
        // Unregisters only when still registered, because unregistering twice is an error in
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
