/*
 * Bound service that queues song and sing downloads with Aria, records each queued item in a map
 * persisted to MMKV, and reports the download to the server. Aria task callbacks arrive through
 * the listener proxy and are turned into sticky DownloadUpdateUI events with a status code: 1
 * start, 0 stop, 4 cancel, 5 fail, 3 running. Clients bind, get the instance from MyBinder and
 * call CreateDownload, StopDownload or ResumeDownload directly. Aria registration lasts from
 * onCreate to onDestroy.
 */
package com.zentenex.gowoli.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Home.Bean.DownloadListBean;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.utils.Message.DownloadUpdateUI;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {
    String local_Title;
    String local_TitleImg;
    String local_createdTime;
    String local_playNumber;
    Gson gson = new Gson();
    MMKV kv = MMKV.defaultMMKV();

    JsonObject object_taskId=new JsonObject();
    /**
     * Keyed by the file URL, so queuing the same URL again replaces its entry. The map starts
     * empty and is not read back from MMKV here, so the stored JSON holds only entries added since
     * this service was created.
     */
    HashMap<String,DownloadListBean > downloadListMap = new HashMap<String, DownloadListBean>();
    HashMap<String,DownloadListBean > download_Complete_ListMap = new HashMap<String,DownloadListBean>();
   Common common =new Common();
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers with Aria so task callbacks for this service are delivered; onDestroy undoes
        // this.
        Aria.download(this).register();
    }

    /**
     * Creates the Aria task from the bean's file URL into filePath, then stores a DownloadListBean
     * with size, progress and percent set to "0". The item counts as a Sing when songId is null
     * and as a Song otherwise, and its id is whichever id is set. For example, songId null and
     * singId "s1" gives type Sing and id s1.
     */
    public void CreateDownload(String filePath, MusicInfoBean musicInfoBean ) {
        long taskId = Aria.download(this)
                .load(musicInfoBean.getFileSrc())     //读取下载地址
                .setFilePath(filePath, true) //设置文件保存的完整路径
                .create();   //启动下载
        DownloadListBean downloadListBean= new DownloadListBean();
        downloadListBean.setFileSize("0");
        downloadListBean.setPath(filePath);
        downloadListBean.setProgress("0");
        downloadListBean.setTaskId(String.valueOf(taskId));
        downloadListBean.setUrl(musicInfoBean.getFileSrc());
        downloadListBean.setTitle(musicInfoBean.getTitle());
        downloadListBean.setTitleImg(musicInfoBean.getTitleImg());
        downloadListBean.setCreatedTime(musicInfoBean.getCreatedTime());
        downloadListBean.setPlayNumber(musicInfoBean.getPlayNumber());
        downloadListBean.setDesc(musicInfoBean.getDesc());
        downloadListBean.setMemberName(musicInfoBean.getMemberInfo().getName());
        String type=musicInfoBean.getSongId()==null ? "Sing" : "Song";
        downloadListBean.setType(type);
        downloadListBean.setMemberId(String.valueOf(musicInfoBean.getMemberInfo().getMemberId()));
        downloadListBean.setId(musicInfoBean.getSongId()==null ? musicInfoBean.getSingId() : musicInfoBean.getSongId());
        downloadListBean.setPercent("0");
        downloadListMap.put(musicInfoBean.getFileSrc(),downloadListBean);

        // The whole map is written after each put, replacing the previously stored value.
        kv.encode("downloadListMap",gson.toJson(downloadListMap));
        Toast.makeText(this, "已加入下载队列", Toast.LENGTH_LONG).show();
            /* 同步下载信息 */
         Save(musicInfoBean);
    }

      /* 下载记录上报服务器 */
    public void Save(MusicInfoBean musicInfoBean) {

        String url = common.getHostUrl() + "api/songset/download";
        // Null ids are sent as "" so both keys are always present in the report.
        String songId=musicInfoBean.getSongId() ==null ? "" : musicInfoBean.getSongId();
       String singId=musicInfoBean.getSingId() ==null ? "" : musicInfoBean.getSingId();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", kv.decodeString("userId"));
            json.put("songId", songId);
            json.put("singId", singId);
            json.put("videoId", "");
            json.put("isOver", "2");
         } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted under tag save_download; nothing in this class reads the reply.
        common.Post("save_download", url, json);
    }

    //暂停下载
    public void StopDownload(long taskId) {
        Aria.download(this).load(taskId).stop();
    }

    //恢复下载
    public void ResumeDownload(long taskId) {
       Aria.download(this).load(taskId).resume();
    }

   /* 监听下载 */
      public void onTaskStart(DownloadTask task) {
         long fileSize=task.getFileSize();
         // A sticky post keeps only the latest DownloadUpdateUI, so a subscriber that registers
         // later sees just the most recent status.
         EventBus.getDefault().postSticky(new DownloadUpdateUI(fileSize,1));
      }
    public void onTaskStop(DownloadTask task) {
        EventBus.getDefault().postSticky(new DownloadUpdateUI(task.getCurrentProgress(),0));
     }
    public void onTaskCancel(DownloadTask task) {
        EventBus.getDefault().postSticky(new DownloadUpdateUI(task.getCurrentProgress(),4));

    }
   public void onTaskFail(DownloadTask task) {
       EventBus.getDefault().postSticky(new DownloadUpdateUI("",5));
       Log.d("后台下载状态", " ----下载失败 ");

    }
    public void onNoSupportBreakPoint(DownloadTask task) {
    }
   public void onTaskComplete(DownloadTask task) {

   }
   protected void running(DownloadTask task) {
       // Code 3 carries the download entity's row id, not a progress value.
       long id = task.getDownloadEntity().rowID;

       EventBus.getDefault().postSticky(new DownloadUpdateUI(id,3));

    }
    public class MyBinder extends Binder {
        /**
         * Returns the service itself, so a locally bound client calls its methods directly.
         */
        public DownloadService getService() {
            return DownloadService.this; //返回当前服务类的对象
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister(); //注销下载服务
   }

    @Override
    public IBinder onBind(Intent intent) {
       return new MyBinder();
    }
}
