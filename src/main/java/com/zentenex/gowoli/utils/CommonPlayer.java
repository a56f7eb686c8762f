/*
 * Starts or toggles playback of a song or sing item by comparing the requested id with the bean
 * saved in MMKV under musicInfoBean. When the id matches, NowLocalMusic pauses or resumes the
 * current track locally; otherwise loadData posts a detail request to api/song/info, and EventMsg
 * later parses the reply and hands it to the MusicService taken from MyApplication. The instance
 * registers on EventBus in its constructor and unregisters itself after a track is handed over,
 * after a toggle, or when the detail request fails, after which it receives no more events.
 */
package com.zentenex.gowoli.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPlayer {
    /**
     * Shared MMKV store read here for musicInfoBean, userId and currentPosition.
     */
    MMKV kv = MMKV.defaultMMKV();
    Gson gson= new Gson();
    MusicService musicService;
    Common common =new Common();
    MyApplication application;
    Context context;
    Activity activity;

    MusicInfoBean musicInfoBean;
    public CommonPlayer(Context context,Activity activity){
        this.context=context;
        this.activity=activity;
        // Registering with a sticky subscriber means a sticky MessageEBS already posted is
        // delivered right away. It unregisters once its track is handed to the service, or its
        // detail request fails.
        EventBus.getDefault().register(this);
    }
    /**
     * Id and kind ("songId" or "singId") of the item last requested; EventMsg passes both to
     * setSource when the detail reply arrives.
     */
    String object_Id;
    String object_Id_type;

    /**
     * Sets application and musicService, which EventMsg and NowLocalMusic use, so it must run
     * before a detail reply is handled. With a saved bean, a requested id equal to the saved one
     * of the same kind toggles playback, while a different id, or a saved bean lacking that kind
     * of id, loads details. Example: saved songId "a" with request ("songId","a") toggles, and
     * ("songId","b") loads. With a saved bean, a type other than songId or singId does nothing.
     */
    public void init(String object_Id_type,String object_Id) { /* 可以传播放音乐的id */
        common.save_Now_playlistdata(); /* 存储当前播放列表 */
        this.object_Id_type = object_Id_type;
        this.object_Id = object_Id;
        application = (MyApplication) activity.getApplication();
        musicService = application.musicService;
        kv.encode("music_player_model", "1");

        // Without the key the field keeps its previous value, which is null on a new instance.
        if (kv.contains("musicInfoBean")) {
            musicInfoBean = gson.fromJson(kv.decodeString("musicInfoBean"), MusicInfoBean.class);
        }
        if (musicInfoBean != null) { /* 正在播放的参数musicInfoBean存在 */
            if (object_Id_type.equals("songId")) { /* 跳转就是songId */
                if (musicInfoBean.getSongId() != null) { /* 是songId，判断当前musicInfoBean.getSongId()是否是它 */
                    if (!musicInfoBean.getSongId().equals(object_Id) ) { /* 不是它 */

                        loadData(kv.decodeString("userId"), object_Id, "", "load_Music_detail1");
                    } else {
                        NowLocalMusic();
                    }
                } else {
                    loadData(kv.decodeString("userId"), object_Id, "", "load_Music_detail1"); }
            }else if (object_Id_type.equals("singId")) {
                if (musicInfoBean.getSingId() != null) { /* 是singId，判断当前musicInfoBean.singId是否是它 */
                    if (!musicInfoBean.getSingId().equals(object_Id) ) { /* 不是它 */

                        loadData(kv.decodeString("userId"), "", object_Id, "load_Music_detail1");
                    } else {
                        NowLocalMusic();
                    }
                } else { loadData(kv.decodeString("userId"), "", object_Id, "load_Music_detail1"); }
            }
        } else { /* musicInfoBean不存在 */
            // Without a saved bean, any type other than "songId" is treated as a singId request.
            if (object_Id_type.equals("songId")) { /* 跳转就是songId */
                loadData(kv.decodeString("userId"), object_Id, "", "load_Music_detail1");
            } else { /* 是singId */
                loadData(kv.decodeString("userId"), "", object_Id, "load_Music_detail1"); }
        }
    }

    /**
     * Runs on the main thread and, being sticky, also receives the last MessageEBS posted sticky
     * before registering. A load_musicplayer_data event records the new id and kind and requests
     * details under tag load_Music_detail. A load_Music_detail1 event carries the detail JSON for
     * a request made by init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS event) {
        switch (event.getTag()) {
            case "load_musicplayer_data":
                if (event.getMsg().equals("songId")) {
                    object_Id=event.getMessage().toString();
                    object_Id_type="songId";
                    loadData(kv.decodeString("userId"), event.getMessage().toString(), "", "load_Music_detail");

                } else if (event.getMsg().equals("singId")) {
                    object_Id=event.getMessage().toString();
                    object_Id_type="singId";
                    loadData(kv.decodeString("userId"), "", event.getMessage().toString(), "load_Music_detail");
                }
                break;
            case "load_Music_detail1": /* 歌曲详情返回，从头开始播放 */
                musicInfoBean = gson.fromJson(event.getMessage().toString(), MusicInfoBean.class);
                // Clears the shared duration, position and status before setSource so no values
                // from the previous track carry over into the new one.
                application.duration = 0;
                application.currentPosition = 0;
                application.status = 0;
                musicService.setSource(object_Id,object_Id_type, musicInfoBean, true);
                EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "playing", "")); /* 启动UI旋转动画 */
                // Unregistering after the handoff means later sticky detail events no longer reach
                // this instance.
                EventBus.getDefault().unregister(this);
                break;
            case "api_error": /* 歌曲详情请求失败 */
                // Only a failure of this class's own detail tag unregisters; failures of other
                // requests leave it listening.
                if (event.getMessage().equals("load_Music_detail1")) {
                    EventBus.getDefault().unregister(this);
                }
                break;
        }
    }

    /**
     * Builds the body with userId and both ids, with callers passing "" for the kind not
     * requested, and posts it through Common. loadTag is the tag EventMsg looks for in the reply
     * and in api_error.
     */
    private void loadData(String userId, String songId,String singId , String loadTag) {
        String url = common.getHostUrl() + "api/song/info";
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("songId", songId);
            json.put("singId", singId);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(loadTag, url, json);

    }
    /* 当前音乐 */
    private void NowLocalMusic() {
        // Unregisters first, since this path sends no request and so waits for no reply.
        EventBus.getDefault().unregister(this);
        musicInfoBean = gson.fromJson(kv.decodeString("musicInfoBean"), MusicInfoBean.class);
        // Acts as a toggle. A playing track is paused and the UI is told to stop. Otherwise the
        // stored currentPosition is copied into the application before setSource is called again
        // with empty ids and the saved bean.
        if (musicService.getMediaPlayer().isPlaying()) {
            musicService.pause();
            EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "stop", ""));
        } else { /* 暂停中，恢复后要先setSource */
            application.currentPosition = kv.decodeInt("currentPosition");
            musicService.setSource("", "", musicInfoBean, true);
            EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI","playing",""));
        }
    }
}
