/*
 * Exercises the music player screen against the test backend and the app's shared MusicService. It
 * covers playback, lyrics, seeking and modes, queue navigation, the queue popup, likes, follows
 * and buying, WeChat sharing, local and downloaded files, and Aria downloads. Most tests go
 * through play(), which stores a three-song queue and an index in MMKV, starts the activity with
 * the logged-in user's id, and waits until the service plays the requested song. Because the
 * player and MMKV are shared across the app, assertions read kv and app.musicService as well as
 * views. restore() puts back the real WeChat API and removes Aria's tasks, so the next test starts
 * without the proxy or the earlier downloads.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

public class MusicPlayerTest extends PlayerTestBase {
    private final MMKV kv = MMKV.defaultMMKV();
    /**
     * Holds the real WeChat API so that restore() can put it back after the share test swaps in a
     * proxy.
     */
    private final IWXAPI wx = MyApplication.api;
    /**
     * Filled by the proxy when sendReq is called. It stays null until then, which is what the
     * share test waits on.
     */
    private BaseReq sent;

    @After
    public void restore() {
        MyApplication.api = wx;
        Aria.download(app).removeAllTask(true);
    }

    /**
     * Adds the stored userId to the intent, builds the activity through resume, and waits until
     * musicInfoBean is set. Callers may read the song's details only after that.
     */
    private ActivityController<MusicPlayer> start(Intent intent) {
        ActivityController<MusicPlayer> c = Robolectric.buildActivity(MusicPlayer.class, intent.putExtra("userId", kv.decodeString("userId"))).setup();
        until(() -> c.get().musicInfoBean != null);
        return c;
    }

    /** Opens the player as a list row does, with the list stored as the queue (songs 1, 3, 2) and the row's index. */
    private MusicPlayer play(String songId, int index) {
        kv.encode("music_play_NowBeanList", "[{\"id\":\"1\",\"idType\":\"songId\",\"title\":\"晚风信笺\"},"
                + "{\"id\":\"3\",\"idType\":\"songId\",\"title\":\"霓虹失重\"},{\"id\":\"2\",\"idType\":\"songId\",\"title\":\"山那边的灯\"}]");
        // Callers keep the index at songId's place in the queue above; for example, play("3", 1),
        // since song 3 is second.
        kv.encode("Playindex", index);
        MusicPlayer p = start(new Intent(app, MusicPlayer.class).putExtra("type", "url").putExtra("songId", songId)).get();
        // Returns only once the player reports the requested song id and the service is playing.
        until(() -> songId.equals(p.musicInfoBean.getSongId()) && app.musicService.getMediaPlayer().isPlaying());
        return p;
    }

    @Test
    public void playsWithTheServersLyricsSeeksAndCyclesTheMode() throws Exception {
        loginAs("4", "2");
        MusicPlayer p = play("3", 1);
        assertEquals("霓虹失重", text(p, R.id.title_name));
        assertEquals("陈默", text(p, R.id.music_name));
        assertEquals(View.VISIBLE, p.findViewById(R.id.music_player_buy).getVisibility());
        // H2: the song's own lyrics are shown.
        assertEquals("<p>霓虹在雨里失重</p><p>我们在午夜漂浮</p>", shadowOf(p.geci_webview).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, p.findViewById(R.id.gp).getVisibility());

        MediaPlayer player = app.musicService.getMediaPlayer();
        assertTrue(player.isPlaying());
        // The play button toggles: one tap pauses the service's player and a second tap resumes
        // it.
        tap(p.findViewById(R.id.music_bofang_btn));
        assertFalse(player.isPlaying());
        tap(p.findViewById(R.id.music_bofang_btn));
        assertTrue(player.isPlaying());

        SeekBar bar = p.findViewById(R.id.playSeekBar);
        // Setting the progress alone does not seek. onStopTrackingTouch is called by hand, as at
        // the end of a drag, and the position then lies at least 300000 ms into the ten-minute
        // track.
        bar.setProgress(300000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
        assertTrue(player.getCurrentPosition() >= 300000);

        ImageView mode = p.findViewById(R.id.music_player_model);
        // icons[i] is the icon expected after the i-th tap.
        int[] icons = {R.mipmap.music_player_model, R.mipmap.music_player_xh, R.mipmap.music_player_sx};
        // A fresh install starts in mode 1 and shows its icon.
        assertEquals(R.mipmap.music_player_sx, shadowOf(mode.getDrawable()).getCreatedFromResId());
        Set<Integer> colours = new HashSet<>();
        // Starting from mode 1, (i + 1) % 3 + 1 gives the stored modes 2, 3 and 1 for i = 0, 1 and
        // 2. Only the second tap, which selects mode 3, sets looping.
        for (int i = 0; i < 3; i++) {
            tap(mode);
            // Decodes each raw icon resource with ImageIO and keeps its pixel at (24, 24) for the
            // colour comparison.
            colours.add(ImageIO.read(p.getResources().openRawResource(icons[i])).getRGB(24, 24));
            assertEquals(String.valueOf((i + 1) % 3 + 1), kv.decodeString("music_player_model"));
            assertEquals(icons[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
            // The mode applies to the track playing: only 单曲循环 loops it.
            assertEquals(i == 1, player.isLooping());
        }
        // Each mode's icon has a colour of its own.
        assertEquals(3, colours.size());
    }

    @Test
    public void aDeepLinkWithASingIdPlaysItAndItsEndLeavesThePlayer() {
        loginAs("4", "2");
        kv.encode("xieyi", true);
        // The link's query names page=musicplayer and singId=2. MainActivity answers by starting
        // MusicPlayer, and that started intent is passed to start() to build the player.
        MainActivity main = open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("gowoli://com.zentenex.gowoli?page=musicplayer&singId=2")));
        MusicPlayer p = start(next(main, MusicPlayer.class)).get();
        until(() -> app.musicService.getMediaPlayer().isPlaying());
        assertEquals("海岸线", text(p, R.id.title_name));
        // A sing plays from the backend's sing file for id 2.
        assertEquals(DataSource.toDataSource(backend.url() + "files/sing2.wav"), shadowOf(app.musicService.getMediaPlayer()).getDataSource());
        // No queue was ever stored: the end of the track leaves the player as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        settle();
        assertEquals("海岸线", text(p, R.id.title_name));
    }

    @Test
    public void nextAndPreviousFollowTheQueue() {
        loginAs("4", "2");
        MusicPlayer p = play("1", 0);
        tap(p.findViewById(R.id.img_next_song));
        // Waits for both the title and the artist line before the stored index is read.
        until(() -> text(p, R.id.title_name).equals("霓虹失重") && text(p, R.id.music_name).equals("陈默"));
        settle();
        assertEquals(1, kv.decodeInt("Playindex"));
        // H4: after the service moves on, the artist line shows the artist and the title bar the new title.
        assertEquals("霓虹失重", text(p, R.id.title_name));
        assertEquals("陈默", text(p, R.id.music_name));
        // H1: previous goes back.
        tap(p.findViewById(R.id.img_back_song));
        until(() -> text(p, R.id.music_name).equals("林晓风"));
        assertEquals(0, kv.decodeInt("Playindex"));
        assertEquals("晚风信笺", text(p, R.id.title_name));
        assertEquals("林晓风", text(p, R.id.music_name));
    }

    @Test
    public void queuePopupPlaysARowAndDeletesOne() throws Exception {
        loginAs("4", "2");
        MusicPlayer p = play("1", 0);
        // The queue button opens a dialog, and its list is taken from the latest shown dialog.
        tap(p.findViewById(R.id.btn_music_list));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rec_music_play_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Scrolled one row at a time through a one-row window, the third row gets the playing
        // first row's recycled view, and not its highlight.
        rows.setItemViewCacheSize(0);
        for (int i = 0; i < 3; i++) {
            rows.scrollToPosition(i);
            // A window one pixel tall lays out one row at a time, so positions 0, 1 and 2 each
            // take the view freed before them.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1);
        }
        assertEquals(Color.BLACK, ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_xingename)).getCurrentTextColor());
        // Back to the top, so that row()'s tall layout binds all three rows from position 0.
        rows.scrollToPosition(0);
        tap(row(rows, 2, R.id.content));
        until(() -> text(p, R.id.title_name).equals("山那边的灯"));
        assertEquals(2, kv.decodeInt("Playindex"));
        assertEquals("山那边的灯", text(p, R.id.title_name));
        // A tap on another row's cover plays that row too.
        tap(row(rows, 1, R.id.img_titleimg));
        until(() -> text(p, R.id.title_name).equals("霓虹失重"));
        assertEquals(1, kv.decodeInt("Playindex"));

        // Deleting row 0 shrinks both the popup's list and the stored queue from three entries to
        // two.
        tap(row(rows, 0, R.id.delete));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, new JSONArray(kv.decodeString("music_play_NowBeanList")).length());
    }

    @Test
    public void likeFollowCommentsAndBuy() throws Exception {
        loginAs("5", "2");
        MusicPlayer p = play("1", 0);
        tap(p.findViewById(R.id.music_player_like));
        // info() asks the backend about song 1 as user 5 sees it, so the like and the follow are
        // checked on the server, not only on screen.
        assertEquals("1", info("5", "songId", "1").get("isPraise").getAsString());
        tap(p.findViewById(R.id.liner_guanzhu));
        assertEquals("+ 已关注", text(p, R.id.txt_guanzhu));
        assertEquals("1", info("5", "songId", "1").get("isFocus").getAsString());

        tap(p.findViewById(R.id.music_player_comment));
        Intent comments = next(p, Music_Player_Commentlist.class);
        assertEquals("1", comments.getStringExtra("object_Id"));
        assertEquals("songId", comments.getStringExtra("object_Id_type"));
        // With user 5, the buy button opens ReadAgreement for song 1 and passes the same id pair
        // as the comment button.
        tap(p.findViewById(R.id.music_player_buy));
        Intent agreement = next(p, ReadAgreement.class);
        assertEquals("1", agreement.getStringExtra("object_Id"));
        assertEquals("songId", agreement.getStringExtra("object_Id_type"));

        // After switching to user 6 with "0", the same button shows a popup instead, and
        // confirming it leads to MakeZhiZuoRen.
        loginAs("6", "0");
        tap(p.findViewById(R.id.music_player_buy));
        tapInPopup("确定");
        next(p, MakeZhiZuoRen.class);

        // A sold song offers no buying.
        assertEquals(View.GONE, play("6", 0).findViewById(R.id.music_player_buy).getVisibility());
    }

    @Test
    public void shareSendsTheSongsPageToWeChat() throws Exception {
        // The proxy keeps the request given to sendReq and answers true for boolean methods, 0 for
        // int methods and null for any other method.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (o, m, a) -> {
            if (m.getName().equals("sendReq")) sent = (BaseReq) a[0];
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
        });
        loginAs("4", "2");
        MusicPlayer p = play("1", 0);
        tap(p.findViewById(R.id.music_player_share));
        until(() -> sent != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent;
        assertEquals("晚风信笺", req.message.title);
        assertEquals("林晓风", req.message.description);
        // The page URL carries the song id 1 as songparam and the sharer's user id 4 as uparam,
        // and singparam is left empty for a song.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("wapShare/index.html?page=music_player&&singparam=&&songparam=1&&uparam=4"));

        // WeChat confirms the share, and the share is recorded.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply is fed straight to WXEntryActivity.onResp. With ERR_OK, the backend's share
        // count for song 1 goes up.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        settle();
        assertEquals("13", info("4", "songId", "1").get("shareNumber").getAsString());
    }

    @Test
    public void localModeResumesTheStoredTrackAndDownloadModePlaysTheFile() throws Exception {
        loginAs("4", "2");
        // Playing song 1 first leaves it stored as the current track. The screen is then finished
        // and the service paused, so local mode has a stopped track to show.
        play("1", 0).finish();
        settle();
        app.musicService.pause();
        // Type "local" carries no song id. The screen shows the stored track without starting it,
        // and the play button starts it.
        MusicPlayer p = start(new Intent(app, MusicPlayer.class).putExtra("type", "local")).get();
        assertEquals("晚风信笺", text(p, R.id.title_name));
        assertEquals("林晓风", text(p, R.id.music_name));
        assertFalse(app.musicService.getMediaPlayer().isPlaying());
        tap(p.findViewById(R.id.music_bofang_btn));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());

        // H3: a downloaded track plays from its file.
        String file = app.getFilesDir() + "/晚风信笺.mp3";
        ActivityController<MusicPlayer> c = start(new Intent(app, MusicPlayer.class).putExtra("type", "download")
                .putExtra("Musictype", "Song").putExtra("MusicId", "1").putExtra("filesrc", file));
        assertEquals(file, kv.decodeString("localSrc"));
        assertEquals(DataSource.toDataSource(file), shadowOf(app.musicService.getMediaPlayer()).getDataSource());
        assertEquals("晚风信笺", text(c.get(), R.id.title_name));
        // Paused, then back from the comments: the track is neither fetched nor started again.
        until(() -> app.musicService.getMediaPlayer().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        tap(c.get().findViewById(R.id.music_bofang_btn));
        // pause, stop, restart and resume replay the lifecycle of leaving for another screen and
        // coming back; the player must stay paused through it.
        c.pause().stop().restart().resume();
        settle();
        assertFalse(app.musicService.getMediaPlayer().isPlaying());
        // Destroying the screen removes the stored "localSrc" key.
        c.pause().stop().destroy();
        assertFalse(kv.contains("localSrc"));
    }

    @Test
    public void downloadHandsTheSongToAriaAndReportsIt() throws Exception {
        // Permissions are granted on the application so the download steps get past their
        // permission checks.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE");
        loginAs("4", "2");
        MusicPlayer p = play("1", 0);
        tap(p.findViewById(R.id.music_player_download));
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        String url = backend.url() + "files/song1.wav";
        String file = app.getFilesDir() + "/晚风信笺.mp3";
        // The stored download list records the target path, which is the song title plus ".mp3" in
        // the app's files directory.
        assertTrue(kv.decodeString("downloadListMap").contains("\"path\":\"" + file + "\""));
        assertEquals("10", info("4", "songId", "1").get("downloadNumber").getAsString());
        // Aria fetches the backend's file into local storage.
        until(() -> Aria.download(app).getFirstDownloadEntity(url).isComplete());
        DownloadEntity done = Aria.download(app).getFirstDownloadEntity(url);
        assertTrue(done.isComplete());
        assertEquals(file, done.getFilePath());
        assertTrue(done.getFileSize() > 0);
        // The file on disk has the size Aria reports, so the whole download was written.
        assertEquals(done.getFileSize(), new File(file).length());
    }
}
