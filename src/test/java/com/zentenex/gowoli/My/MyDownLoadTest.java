/*
 * Tests the MyDownLoad screen against real Aria downloads from the test backend. download()
 * fetches a track's info as member 1, can replace its file URL with one missing on the server, and
 * hands it to the app's bound DownloadService. It returns the URL by which Aria's entity is looked
 * up. Aria tasks are removed before and after each test so one test's downloads never show up in
 * another. Every path that MediaPlayer will open is first registered with ShadowMediaPlayer, so
 * playback can be prepared.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.DownloadUpdateUI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;


public class MyDownLoadTest extends MyScreens {

    /** Downloads as the player does, through the bound DownloadService, from the item's file or the given one; returns the file's URL. */
    private String download(String idType, String id, String fileSrc) throws Exception {
        // The body always carries userId 1 next to the given id, for example
        // {"userId":"1","songId":"1"}.
        JsonObject item = call("api/song/info", "{\"userId\":\"1\",\"" + idType + "\":\"" + id + "\"}").getAsJsonObject("data");
        // A replaced fileSrc points the download at a file the server lacks, so that task stays in
        // the downloading tab.
        if (fileSrc != null) item.addProperty("fileSrc", fileSrc);
        MusicInfoBean bean = new Gson().fromJson(item, MusicInfoBean.class);
        // The target file lives in the app's files directory, named after the track title plus
        // .mp3.
        app.downloadService.CreateDownload(app.getFilesDir() + "/" + bean.getTitle() + ".mp3", bean);
        return bean.getFileSrc();
    }

    @Before
    @After
    public void removeDownloads() {
        // Runs both before and after each test, because Aria keeps its tasks outside the test's
        // lifetime.
        Aria.download(app).removeAllTask(true);
    }

    @Test
    public void downloadedAndDownloadingTabs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("1", "1");
        String songUrl = download("songId", "1", null);
        // The sing's file is missing on the server, so its download never finishes.
        download("singId", "1", backend.url() + "uploads/missing.wav");
        // Settles up to 20 times, stopping once the song is complete, so a download that never
        // finishes fails at an assertion rather than hanging.
        for (int i = 0; i < 20 && !Aria.download(app).getFirstDownloadEntity(songUrl).isComplete(); i++) settle();
        DownloadEntity song = Aria.download(app).getFirstDownloadEntity(songUrl);
        // The shadow player can prepare only sources registered with media info; here the file is
        // given a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getFilePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        MyDownLoad downloads = open(MyDownLoad.class, null);
        // The downloaded tab lists only the finished song; the sing with the missing file is left
        // out.
        assertEquals(1, count(downloads.rec_my_list));
        assertEquals("晚风信笺", ((TextView) row(downloads.rec_my_list, 0, R.id.txt_myname)).getText().toString());
        // The row tap must start MusicPlayer with type download, storing the file path as localSrc
        // and playing that file.
        Intent player = started(downloads, row(downloads.rec_my_list, 0, R.id.liner), MusicPlayer.class);
        settle();
        assertEquals("download", player.getStringExtra("type"));
        assertEquals(song.getFilePath(), MMKV.defaultMMKV().decodeString("localSrc"));
        assertEquals(DataSource.toDataSource(song.getFilePath()), shadowOf(app.musicService.getMediaPlayer()).getDataSource());
        // Once the player is closed, a track from another screen plays its own source.
        Robolectric.buildActivity(MusicPlayer.class, player).setup().destroy();
        DataSource sing = DataSource.toDataSource(backend.url() + "files/sing2.wav");
        ShadowMediaPlayer.addMediaInfo(sing, new ShadowMediaPlayer.MediaInfo(1000, 0));
        new CommonPlayer(downloads, downloads).init("singId", "2");
        settle();
        // Advances the clock a little past one second before checking the service's source.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(sing, shadowOf(app.musicService.getMediaPlayer()).getDataSource());

        // Switching tabs by their label lists the task that cannot finish.
        tapText(downloads.getWindow().getDecorView(), "正在下载");
        settle();
        assertEquals(1, count(downloads.rec_my_list));
        assertEquals("晚风信笺（演唱版）", ((TextView) row(downloads.rec_my_list, 0, R.id.txt_myname)).getText().toString());
        // A running download's tick lists the tasks added since.
        download("singId", "2", backend.url() + "uploads/missing2.wav");
        String song2 = download("songId", "2", null);
        for (int i = 0; i < 20 && !Aria.download(app).getFirstDownloadEntity(song2).isComplete(); i++) settle();
        // This DownloadUpdateUI event re-reads Aria's tasks, so the second missing sing, added
        // after the tab was shown, now appears beside the first.
        EventBus.getDefault().post(new DownloadUpdateUI(1L, 3));
        settle();
        assertEquals(2, count(downloads.rec_my_list));
        // Back on 已下载, the song finished since is listed, and a tap on its picture plays it.
        tapText(downloads.getWindow().getDecorView(), "已下载");
        settle();
        assertEquals(2, count(downloads.rec_my_list));
        // Reads the second completed task, whose path must match the second row, which the tap on
        // its picture passes as filesrc.
        String path = Aria.download(app).getAllCompleteTask().get(1).getFilePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals(path, started(downloads, row(downloads.rec_my_list, 1, R.id.img_myphoto), MusicPlayer.class).getStringExtra("filesrc"));
    }
}
