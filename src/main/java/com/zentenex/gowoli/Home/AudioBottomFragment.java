/*
 * Bottom mini player bar for the song held by the application's MusicService. On activity creation
 * it registers with EventBus and builds the cover rotation animator, then loadlocal fills title,
 * singer, cover and progress from MMKV and matches the play icon and rotation to the MediaPlayer's
 * state. The play button toggles the service and the animator together, the next button posts a
 * sticky "music_play_next" event, and tapping the cover opens MusicPlayer. UpdateUI events
 * carrying total duration, completion and position drive the circular progress ring, while
 * MessageEBS events either hand fetched song info to the service or reload the saved state.
 */
package com.zentenex.gowoli.Home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.Bean.music_play_NowBean;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CircularProgressView;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.Message.UpdateUI;
import com.zentenex.gowoli.utils.MusicService;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AudioBottomFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AudioBottomFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Taken from MyApplication in onActivityCreated and may be null; every playback call in this
     * class checks for that first.
     */
    MusicService musicService;

    ImageView sing_logo;
    ImageView music_list;
    private TextView txt_title;
    private TextView txt_singer;
    private String mParam1;
    private String mParam2;
    //文件地址
    private String filesrc;
    //文件名称
    private String Title;
    //图片
    private String TitleImg;
    //歌手
    private String Name;


    String ObjectId;
    String object_Id_type;

    /**
     * Static, so both values are shared by every instance of this fragment and outlive it;
     * loadlocal overwrites them from MMKV.
     */
    private static int duration;
    private static int currentPosition;

    MMKV kv=MMKV.defaultMMKV();
    Gson gson=new Gson();
    Common common=new Common();

    CircularProgressView CircularProgress;


    /**
     * Built by xuanzhuan and shared by the play button, loadlocal and UIEvent, which start, pause
     * or resume it.
     */
    ObjectAnimator objectAnimator;


    //音频状态 1 已获取总时长；3 播放完成
    private static int status=0;
    ImageView music_bofang_btn;

    MusicInfoBean musicInfoBean;
    ImageView music_next_btn;



    public AudioBottomFragment() {
        // Required empty public constructor
    }

    public static AudioBottomFragment newInstance(String param1, String param2) {
        AudioBottomFragment fragment = new AudioBottomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // Reads the Application through getActivity, so this needs the fragment to be attached.
        musicService = ((MyApplication) (getActivity().getApplication()) ).musicService;
        CircularProgress=getView().findViewById(R.id.CircularProgress);
        CircularProgress.setBackColor(R.color.backcolor);
        CircularProgress.setProgColor(R.color.startColor, R.color.firstColor);
        sing_logo=getView().findViewById(R.id.sing_logo);
        sing_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MusicPlayer.class);
                // MMKV's decodeString gives null when no userId is stored, so the extra may be
                // null.
                intent.putExtra("userId",kv.decodeString("userId"));
                intent.putExtra("type","local");
                startActivity(intent);
            }
        });
        // Must run before loadlocal and before any click, since both call methods on
        // objectAnimator.
        xuanzhuan();
        music_bofang_btn=getView().findViewById(R.id.music_bofang_btn);
        if(musicService != null){
            if(musicService.getMediaPlayer().isPlaying()) {
                music_bofang_btn.setImageResource(R.drawable.bottom_player_stop);
            }else{
                music_bofang_btn.setImageResource(R.drawable.bottom_player_start);
            }
        }
        // Runs after sing_logo, CircularProgress and music_bofang_btn are found, because loadlocal
        // writes into all three.
        loadlocal();
        // The next button only gets a listener when a play queue list is saved under
        // music_play_NowBeanList.
        if (kv.contains("music_play_NowBeanList")){
            String nowBeans=kv.decodeString("music_play_NowBeanList");
            List<music_play_NowBean> nowBeanList=gson.fromJson(nowBeans,new TypeToken<List<music_play_NowBean>>(){}.getType());
              music_next_btn=getView().findViewById(R.id.music_next_btn);
              music_next_btn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Posted sticky, so a subscriber that registers later still receives the
                      // latest next request.
                      EventBus.getDefault().postSticky(new MessageEBS("music_play_next","",""));
                  }
              });
        }
        music_bofang_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(musicService != null) {
                    // The icon and rotation follow the MediaPlayer's state at click time, not a
                    // cached flag.
                    if(musicService.getMediaPlayer().isPlaying()) {
                        musicService.pause();
                        music_bofang_btn.setImageResource(R.drawable.bottom_player_start);
                        objectAnimator.pause();
                    }else{
                        musicService.play();
                        music_bofang_btn.setImageResource(R.drawable.bottom_player_stop);
                        // resume continues a paused rotation from its current angle, while start
                        // would begin again from 0 degrees.
                        if(objectAnimator.isPaused()){
                            objectAnimator.resume();
                        }else{
                            objectAnimator.start();
                        }

                    }
                }
            }
        });
    }
    //加载本地歌曲
    private void loadlocal(){


        // Requires a musicInfoBean entry in MMKV; the parsed object is used directly for every
        // field below.
        musicInfoBean= gson.fromJson(kv.decodeString("musicInfoBean"),MusicInfoBean.class);
        filesrc=musicInfoBean.getFileSrc();
        Title=musicInfoBean.getTitle();
        TitleImg=musicInfoBean.getTitleImg();
        Name=musicInfoBean.getMemberInfo().getName();

        // decodeInt gives 0 for a missing key; a zero position leaves progress at 0 below.
        duration=kv.decodeInt("duration");
        currentPosition=kv.decodeInt("currentPosition");
        txt_title=getView().findViewById(R.id.txt_title);

        txt_title.setText(Title);

        txt_singer=getView().findViewById(R.id.txt_singer);
        txt_singer.setText(Name+" - "+musicInfoBean.getDesc());
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this).load(TitleImg).centerCrop().apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(sing_logo);
        int progress = 0;
        // Only a positive saved position gives progress; for example duration 240000 and position
        // 60000 give 60000 / 2400 = 25, with integer division truncating both steps.
        if (currentPosition > 0 ) {
            progress = currentPosition / (duration / 100);
        }
        CircularProgress.setProgress(progress);
        if(musicService != null) {
            if (musicService.getMediaPlayer().isPlaying()) {
                music_bofang_btn.setImageResource(R.drawable.bottom_player_stop);
                // start restarts the rotation from 0 degrees even if it was running, so each
                // reload while playing resets the cover angle.
                objectAnimator.start();
            } else {
                music_bofang_btn.setImageResource(R.drawable.bottom_player_start);
                objectAnimator.pause();
            }
        }
    }


    /**
     * Posts userId, songId and singId to the song info endpoint under the tag load_Music_detail.
     */
    private void loadData(String userId,String songId,String singId){
        String url=common.getHostUrl()+"api/song/info";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("songId",songId);
            jsonObject.put("singId",singId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_Music_detail",url,jsonObject);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void  EventMsg(MessageEBS messageEBS){
            // This local musicInfoBean hides the field, so fetched info goes only to the service
            // and not to what loadlocal shows.
            if (messageEBS.getTag().equals("load_AudioBottom_detail") && musicService != null) {
                MusicInfoBean musicInfoBean = gson.fromJson(messageEBS.getMessage().toString(), MusicInfoBean.class);
                musicService.setSource(ObjectId, object_Id_type, musicInfoBean,true);
            }else if(messageEBS.getTag().equals("load_MusicService_data")){
                // Re-reads the saved song, duration and position from MMKV and resyncs the icon
                // and rotation.
                loadlocal();
            }
    }

    /**
     * Not sticky, so only UpdateUI events posted while this fragment is registered arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UIEvent(UpdateUI updateUI) {

        int flag = updateUI.getFlag();
        Log.d("音频状态",status+" ---- "+flag);

        // Flag 1 carries the total duration, 2 marks completion and 3 carries the position; status
        // becomes 1 or 3, and other flags are ignored.
        if (flag == 1) {
            //获取总时长
            status = 1;
            duration=(int) updateUI.getData();
            objectAnimator.start();
            music_bofang_btn.setImageResource(R.drawable.bottom_player_stop);
            Log.d("音频状态","总长度"+duration);
        } else if (flag == 2) {
            Log.d("音频状态","播放完成～");
            status=3;
            CircularProgress.setProgress(0);
            objectAnimator.pause();
        } else if (flag == 3) {
            //获取播放进度
            //判断状态如果是播放完成状态. 就不更新进度
            if (status == 3) {
                // After completion, position updates are dropped until a flag 1 event sets status
                // back to 1, so the ring stays at 0.
                return;
            } else {

            currentPosition = (int) updateUI.getData();
            Log.d("音频状态","当前进度"+currentPosition);
            // For example, a duration of 180000 and a position of 90000 give 90000 / 1800 = 50.
            int progress = currentPosition / (duration / 100);
            CircularProgress.setProgress(progress);
            }
        }
    }
    //转圈动画
    public void xuanzhuan(){
        // Two full turns per cycle over 36000 ms at a constant speed; a repeat count of 100 plays
        // 101 cycles before it stops.
        objectAnimator=ObjectAnimator.ofFloat(sing_logo,  "rotation", 0f, 720f);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(100);
        objectAnimator.setDuration(36000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_audio_bottom, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from MMKV whenever the fragment resumes, so changes saved while it was hidden
        // are shown.
        loadlocal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
