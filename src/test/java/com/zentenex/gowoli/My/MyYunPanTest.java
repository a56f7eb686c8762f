/*
 * Covers the cloud drive screen for a producer account and for a listener account, and the video
 * publishing screen the listener reaches. The first test reads the drive's counters and file list,
 * refreshes the list and pages past its end, and follows the counters into the works screen. It
 * then works through the three choices of the upload popup. The second test publishes a video
 * chosen through the picker, waits for the progress to finish and the screen to close, and then
 * confirms through the backend that the listener's drive holds it.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class MyYunPanTest extends MyScreens {

    @Test
    public void cloudDriveWorksAndUploadChoice() throws Exception {
        MainActivity main = signIn("1", "1");
        tap(main, R.id.navigation_my);
        settle();
        MyYunPan drive = open(MyYunPan.class, started(main, main.findViewById(R.id.my_yunpan), MyYunPan.class));
        assertEquals("我的云盘", text(drive, R.id.title));
        assertEquals("2", text(drive, R.id.txt_yuanchuang));
        assertEquals("1", text(drive, R.id.txt_fanchang));
        assertEquals("1", text(drive, R.id.txt_myvideo));
        assertEquals(View.GONE, drive.findViewById(R.id.liner_zhizuoren).getVisibility());
        View files = drive.findViewById(R.id.rec_yunpan);
        // The four file rows equal the sum of the counters shown above, 2 + 1 + 1.
        assertEquals(4, count(files));
        // A pull to refresh shows each file once.
        ((SmartRefreshLayout) drive.findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh gets a second of looper time before the rows are counted again. A refresh
        // that appended instead of replacing would show 8 rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(4, count(files));
        // A page past the last keeps the files shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        loadMore(drive.findViewById(R.id.refreshLayout));
        assertEquals(View.GONE, drive.findViewById(R.id.stateView).getVisibility());
        assertEquals(4, count(files));
        tap(row(files, 0, R.id.img_photo));
        // A tap on the first row's image answers with a toast that numbers it as item 1, one above
        // its index 0.
        assertEquals("点击了Demo第1条条目的图片", ShadowToast.getTextOfLatestToast());

        Intent works = started(drive, drive.findViewById(R.id.my_video), MyWork.class);
        MyWork videos = open(MyWork.class, works);
        View list = list(videos, com.zentenex.gowoli.My.WorkFragment.VideoFragment.class, R.id.Rec_yinyuexianchang);
        // The video counter opens the works screen, and the first row of its video list plays
        // video 4.
        assertEquals("4", started(videos, row(list, 0, 0), VideoPlayer.class).getStringExtra("videoId"));
        MyWork demos = open(MyWork.class, started(drive, drive.findViewById(R.id.my_yuanchuang), MyWork.class));
        // The originals counter opens the works screen with two demo rows, matching the 2 shown on
        // the drive.
        assertEquals(2, count(list(demos, com.zentenex.gowoli.My.WorkFragment.DemoFragment.class, R.id.rec_demo)));

        // choices and screens are paired by index. The first two choices must start Publish_Video
        // and SongUpload. The third has no screen and is only tapped. Every choice must close the
        // popup.
        int[] choices = {R.id.upload_video, R.id.upload_song, R.id.upload_cancel};
        Class<?>[] screens = {Publish_Video.class, SongUpload.class};
        for (int i = 0; i < choices.length; i++) {
            tap(drive, R.id.img_up);
            Dialog popup = ShadowDialog.getLatestDialog();
            if (i < screens.length) {
                started(drive, popup.findViewById(choices[i]), screens[i]);
            } else {
                tap(popup.findViewById(choices[i]));
            }
            settle();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void listenerPublishesAVideo() throws Exception {
        loginAs("6", "0");
        MyYunPan drive = open(MyYunPan.class, null);
        // For user 6 the drive is titled 我的资料 instead of 我的云盘, and it offers the join link to
        // MakeZhiZuoRen.
        assertEquals("我的资料", text(drive, R.id.title));
        started(drive, drive.findViewById(R.id.txt_ruzhu), MakeZhiZuoRen.class);

        Publish_Video publish = open(Publish_Video.class, null);
        tap(publish, R.id.Add_video);
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        File clip = File.createTempFile("clip", ".mp4", app.getCacheDir());
        Files.write(clip.toPath(), new byte[4096]);
        LocalMedia media = new LocalMedia();
        media.setRealPath(clip.getPath());
        media.setFileName(clip.getName());
        // The clip is a 4096-byte file passed as the media's real path rather than as a cropped
        // path, and title and description are typed only after it has been picked.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ((EditText) publish.findViewById(R.id.txt_title)).setText("练习室");
        ((EditText) publish.findViewById(R.id.txt_dec)).setText("周末录的");
        tap(publish, R.id.txt_publish);
        // The progress view is taken from the dialog before settle(), while that dialog is still
        // the latest one, and is read afterwards for 100%.
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.txt_progress);
        settle();
        assertEquals("100%", progress.getText().toString());
        assertEquals("发布视频成功", alert());
        // Confirming the success alert closes the publishing screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(publish.isFinishing());

        // The backend, asked for page 0 of user 6's drive, must now count one video and list the
        // new title first.
        JsonObject disk = call("api/membercenter/cloudDisk", "{\"userId\":\"6\",\"page\":\"0\"}").getAsJsonObject("data");
        assertEquals("1", disk.get("videoNumber").getAsString());
        assertEquals("练习室", disk.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
    }
}
