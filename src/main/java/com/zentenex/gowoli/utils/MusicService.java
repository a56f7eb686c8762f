/*
 * Plays the app's songs in a background MediaPlayer that is driven by EventBus MessageEBS events
 * and by bound clients through MyBinder. A "load_musicplayer_data" event, or the completion
 * handler picking the next queue entry, calls loadData. loadData posts a request through Common
 * with the tag "load_MusicService_detail". EventMsg parses a MessageEBS carrying that tag into a
 * MusicInfoBean, and setSource prepares and auto-plays it. The default MMKV store is shared state:
 * it holds the queue ("music_play_NowBeanList"), the current index ("Playindex"), the play mode
 * ("music_player_model") and a snapshot of what was last played. A progress thread posts the
 * position every second while it is not parked on the pause flag and lock.
 */
package com.zentenex.gowoli.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.Bean.music_play_NowBean;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.Message.UpdateUI;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicService extends Service {
    Common common = new Common();
    Gson gson = new Gson();
    /**
     * Id and kind ("songId" or "singId") of the most recent load request; EventMsg reads them when
     * the detail reply arrives, so a newer request replaces the identity of a pending one.
     */
    String ObjectId;
    String object_Id_type;
    Thread thread;
    List<music_play_NowBean> music_play_historyBeanList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private String local_Id;
    private String local_IdType;
    private String local_filesrc;
    private String local_Title;
    private String local_TitleImg;
    private String local_Name;
    /**
     * Written by the prepared listener and the progress thread, and persisted by savelocaldata.
     */
    private static int duration;
    private static int currentPosition;
    /**
     * Loop condition of the progress thread; set by onDestroy and cleared by onBind.
     */
    boolean isStopThread = false;
    private MyBinder binder = new MyBinder();

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void initmediaplayer(String url, Boolean isAutoPlay) {
        try {
            // reset returns the player to its idle state, so setDataSource is legal whatever the
            // player was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            MMKV kv = MMKV.defaultMMKV();
            // Mode "3" loops the current track; a missing mode key counts as "1".
            if (kv.decodeString("music_player_model", "1").equals("3")) {
                mediaPlayer.setLooping(true);
            } else {
                mediaPlayer.setLooping(false);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Duration in milliseconds, sent to the UI as UpdateUI type 1 whether or not
                    // playback starts.
                    duration = mediaPlayer.getDuration();
                    // Without auto play the player stays prepared but silent, and the progress
                    // thread stays parked.
                    if (isAutoPlay) {
                        resumeThread();
                        mediaPlayer.start();
                        savelocaldata();
                    }
                    EventBus.getDefault().post(new UpdateUI(duration, 1));
                    EventBus.getDefault().post(new MessageEBS("music_loaded", "", ""));
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Parks the progress thread, then resets the saved position to 0 so a restored
                    // session starts from the beginning, and then picks the next track by mode.
                    pauseThread();
                    MMKV kv = MMKV.defaultMMKV();
                    kv.encode("currentPosition", 0);
                    EventBus.getDefault().post(new UpdateUI("", 2));
                    music_player_model();
                }
            });
        } catch (IOException e) {
            // A setDataSource failure is only logged, and prepareAsync and the listeners are then
            // skipped.
            e.printStackTrace();
        }

    }

    /**
     * Picks and requests the next queue entry for the stored mode. It returns quietly when no
     * queue is stored, because Gson yields null for a null string.
     */
    public void music_player_model() {
        MMKV kv = MMKV.defaultMMKV();
        String modestring = kv.decodeString("music_player_model", "1");
        String objString = kv.decodeString("music_play_NowBeanList");
        List<music_play_NowBean> list = gson.fromJson(objString, new TypeToken<List<music_play_NowBean>>() {
        }.getType());
        if (list == null) {
            return;
        }
        if (modestring.equals("1")) {
            // Sequential mode wraps around: with 3 entries, index 2 becomes 3 and then 0.
            int i = kv.decodeInt("Playindex") + 1;
            if (i >= list.size()) {
                i = 0;
            }
            kv.encode("Playindex", i);
            // Reads Playindex back from MMKV; it is the value just written.
            ObjectId = list.get(kv.decodeInt("Playindex")).getId();
            object_Id_type = list.get(kv.decodeInt("Playindex")).getIdType();
            // Entries of any other kind load nothing.
            if (object_Id_type.equals("songId")) {
                loadData(kv.decodeString("userId"), ObjectId, "");
            } else if (object_Id_type.equals("singId")) {
                loadData(kv.decodeString("userId"), "", ObjectId);
            }
        } else if (modestring.equals("2")) {
            // Shuffle mode draws an index different from the current one whenever the queue has
            // more than one entry.
            int i = random(list.size());
            kv.encode("Playindex", i);
            ObjectId = list.get(kv.decodeInt("Playindex")).getId();
            object_Id_type = list.get(kv.decodeInt("Playindex")).getIdType();
            if (object_Id_type.equals("songId")) {
                loadData(kv.decodeString("userId"), ObjectId, "");
            } else if (object_Id_type.equals("singId")) {
                loadData(kv.decodeString("userId"), "", ObjectId);
            }
        } else if (modestring.equals("3")) {
            // Loop mode only turns looping on; no new track is requested.
            mediaPlayer.setLooping(true);
        }
    }

    /**
     * Returns an index in 0..number-1 that differs from the stored Playindex if number exceeds 1.
     * number must be at least 1, because nextInt rejects 0.
     */
    public int random(int number) {                   //产生随机数
        Random rand = new Random();
        int num = rand.nextInt(number);                                //产生一个介于0到number之间(不含number)的随机数
        MMKV kv = MMKV.defaultMMKV();
        // Example: with number 4 and Playindex 2, a draw of 2 is redrawn until it yields 0, 1 or
        // 3; with number 1 the only result, 0, is kept.
        if (number > 1 && kv.decodeInt("Playindex") == num) {
            num = random(number);                                           //如果上一首和下一首相等，就递归调用random()，再次产生随机数
        }
        return num;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // updateSeekBar must run before thread.start, because it creates the thread object.
        mediaPlayer = new MediaPlayer();
        updateSeekBar();
        thread.start();
        // Park the thread right after it starts, so it waits in waitWhilePaused until playback begins.
        pauseThread();
        // The subscription is sticky, so registering replays the most recent sticky MessageEBS,
        // which may be one this service posted earlier.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the last id, source, duration and position before teardown.
        savelocaldata();
        // Pairs with the registration in onCreate; the progress thread ends before the player is
        // released.
        EventBus.getDefault().unregister(this);
        isStopThread = true;
        // The interrupt wakes the thread from either sleep or lock.wait; a parked thread would
        // otherwise never see isStopThread.
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clears the stop flag on every bind; each bind hands out a fresh MyBinder that wraps this
        // same service.
        isStopThread = false;
        return new MyBinder();
    }

    /**
     * Lets bound clients get the service instance and call its methods directly.
     */
    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public long getCurrentPosition() {
        return 0;
    }

    /**
     * Sends a song-info request in which exactly one of songId and singId is filled. The tag is
     * the one EventMsg answers with setSource.
     */
    private void loadData(String userId, String songId, String singId) {
        String url = common.getHostUrl() + "api/song/info";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("songId", songId);
            jsonObject.put("singId", singId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_MusicService_detail", url, jsonObject);
    }

    /**
     * Reports a play of the song or sing item; an unrecognized IsType sends both ids empty.
     */
    public void SaveRecord(String Id, String IsType) {
        String songId = "";
        String singId = "";
        if (IsType.equals("songId")) {
            songId = Id;
        } else if (IsType.equals("singId")) {
            singId = Id;
            songId = "";
        }
        String load_url = common.getHostUrl() + "api/songset/play";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", MMKV.defaultMMKV().decodeString("userId"));
            jsonObject.put("songId", songId);
            jsonObject.put("singId", singId);
            jsonObject.put("videoId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_songset_play", load_url, jsonObject);
    }

    /**
     * Runs on the main thread. A message's tag selects the action, getMsg carries the id kind and
     * getMessage carries the id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS ebs) {
        if (ebs.getTag().equals("load_musicplayer_data")) {
            if (ebs.getMsg().equals("songId")) {
                ObjectId = ebs.getMessage().toString();
                object_Id_type = "songId";
                MMKV kv = MMKV.defaultMMKV();
                loadData(kv.decodeString("userId"), ebs.getMessage().toString(), "");
            } else if (ebs.getMsg().equals("singId")) {
                ObjectId = ebs.getMessage().toString();
                object_Id_type = "singId";
                MMKV kv = MMKV.defaultMMKV();
                loadData(kv.decodeString("userId"), "", ebs.getMessage().toString());
            }
        } else if (ebs.getTag().equals("load_MusicService_detail")) {
            // Trusts that the reply belongs to the ObjectId and object_Id_type set by the last
            // load request.
            MusicInfoBean musicbean = gson.fromJson(ebs.getMessage().toString(), MusicInfoBean.class);
            setSource(ObjectId, object_Id_type, musicbean, true);
            // Posts after setSource, so the UI hears of the new item once preparation has started.
            EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "playing", ""));
            EventBus.getDefault().postSticky(new MessageEBS("load_MusicService_data", object_Id_type, ObjectId));
        } else if (ebs.getTag().equals("music_play_next")) {
            MMKV kv = MMKV.defaultMMKV();
            String objString = kv.decodeString("music_play_NowBeanList");
            List<music_play_NowBean> list = gson.fromJson(objString, new TypeToken<List<music_play_NowBean>>() {
            }.getType());
            if (list == null) {
                return;
            }
            // Next wraps from the last entry to 0 and then reposts as a sticky
            // load_musicplayer_data event, which comes back into this method.
            int i = kv.decodeInt("Playindex");
            i++;
            if (i >= list.size()) {
                i = 0;
            }
            kv.encode("Playindex", i);
            String objectId = list.get(kv.decodeInt("Playindex")).getId();
            String objectIdType = list.get(kv.decodeInt("Playindex")).getIdType();
            EventBus.getDefault().postSticky(new MessageEBS("load_musicplayer_data", objectIdType, objectId));
        } else if (ebs.getTag().equals("music_play_back")) {
            MMKV kv = MMKV.defaultMMKV();
            String objString = kv.decodeString("music_play_NowBeanList");
            List<music_play_NowBean> list = gson.fromJson(objString, new TypeToken<List<music_play_NowBean>>() {
            }.getType());
            if (list == null) {
                return;
            }
            int i = kv.decodeInt("Playindex");
            i--;
            // Back wraps from index 0 to the last entry: with 5 entries, 0 becomes -1 and then 4.
            if (i < 0) {
                i = list.size() - 1;
            }
            kv.encode("Playindex", i);
            String objectId = list.get(kv.decodeInt("Playindex")).getId();
            String objectIdType = list.get(kv.decodeInt("Playindex")).getIdType();
            EventBus.getDefault().postSticky(new MessageEBS("load_musicplayer_data", objectIdType, objectId));
        }
    }

    public void play_history(MusicInfoBean musicbean) {


    }


    /**
     * Records the track's metadata and switches the player to it. A stored "localSrc" overrides
     * the bean's file URL. An empty id skips the play record and keeps the previous local_Id.
     */
    public void setSource(String id, String onid_type, MusicInfoBean musicbean, Boolean isAutoPlay) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("musicInfoBean", gson.toJson(musicbean));
        //播放器的音频文件播放地址
        if (kv.contains("localSrc")) {//是否是内部播放
            local_filesrc = kv.decodeString("localSrc");
        } else {
            local_filesrc = musicbean.getFileSrc();
        }
        local_Title = musicbean.getTitle();
        local_TitleImg = musicbean.getTitleImg();
        local_Name = musicbean.getMemberInfo().getName();
        kv.encode("CreateTime", musicbean.getCreatedTime());//创建时间
        kv.encode("PlayNumber", musicbean.getPlayNumber());//播放量
        if (!id.equals("")) {
            local_Id = id;
            local_IdType = onid_type;
            SaveRecord(id, onid_type);
        }
        // Parks the progress thread before the switch, so no position is sampled while the source
        // changes.
        pauseThread();

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // A playing track is stopped and reloaded 1000 ms later on the calling thread's
            // Looper, which is the main thread when this is reached from EventMsg.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //等待1000毫秒将要执行的代码
                    initmediaplayer(local_filesrc, isAutoPlay);
                }
            }, 1000);

        } else {
            initmediaplayer(local_filesrc, isAutoPlay);
        }


    }


    /**
     * Resumes the progress thread after start, so its first sample comes from a running player.
     */
    public void play() {
        mediaPlayer.start();
        savelocaldata();
        resumeThread();
    }

    /**
     * Does nothing unless playing; the snapshot is saved before the pause.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            savelocaldata();
            mediaPlayer.pause();
            pauseThread();
        }
    }

    /**
     * Unlike play, it neither saves nor resumes the progress thread, so updates stay parked if the
     * thread was paused; rePlay behaves the same way.
     */
    public void moveon() {
        mediaPlayer.start();
    }

    public void rePlay() {
        mediaPlayer.start();
    }


    /**
     * mesc is a position in milliseconds.
     */
    public void seekToPosition(int mesc) {
        mediaPlayer.seekTo(mesc);
    }


    /**
     * currentPosition is the progress thread's latest sample and can be up to about one second
     * old.
     */
    private void savelocaldata() {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("local_Id", local_Id);
        kv.encode("local_IdType", local_IdType);
        kv.encode("filesrc", local_filesrc);
        kv.encode("duration", duration);
        kv.encode("currentPosition", currentPosition);
    }


    public void setLooping(boolean Mode) {
        mediaPlayer.setLooping(Mode);
    }


    /**
     * volatile because the progress thread reads it outside the lock.
     */
    private volatile boolean pause = false;
    private final Object lock = new Object();

    /**
     * Only sets the flag; the thread sees it at its next loop turn, so one more sample may still
     * be posted.
     */
    void pauseThread() {
        pause = true;
    }

    void resumeThread() {
        // The flag is cleared before the notify, so a thread that rechecks it under the lock
        // cannot park again.
        pause = false;
        synchronized (lock) {
            lock.notifyAll();//唤醒线程
        }
    }

    /**
     * Blocks the calling thread until resumeThread, if it is still paused once it holds the lock.
     * Only the progress thread calls it.
     */
    void waitWhilePaused() {
        // Checking the flag inside the lock keeps a resume that lands between the check and the
        // wait from being lost.
        synchronized (lock) {
            try {
                if (pause) {
                    // A single if rather than a loop: after any wake-up the run loop checks pause
                    // again.
                    lock.wait();//线程等待
                }
            } catch (InterruptedException e) {
                // The interrupt from onDestroy ends up here, and the run loop then sees
                // isStopThread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only builds the thread; onCreate starts it.
     */
    private void updateSeekBar() {
        thread = new Thread() {
            @Override
            public void run() {
                try {

                    // Waits while paused. Otherwise it samples the position, posts UpdateUI type 3
                    // and sleeps 1000 ms. onDestroy or a NullPointerException ends the loop and the
                    // thread.
                    while (!isStopThread) {
                        if (pause) {
                            waitWhilePaused();
                            continue;
                        }
                        try {
                            currentPosition = mediaPlayer.getCurrentPosition();
                            Log.d("当前进度", "首页Service当前进度" + currentPosition);
                            // Posted from this worker thread, so subscribers receive it there
                            // unless they ask for the main thread.
                            EventBus.getDefault().post(new UpdateUI(currentPosition, 3));
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
    }


}
