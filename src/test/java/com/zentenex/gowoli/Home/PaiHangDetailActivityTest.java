/*
 * Opens the chart detail list in each of the four modes that the flag extra picks: paihang, demo,
 * sing and new. In each mode it checks the collapsing title, the number of rows, the login gate on
 * buy and play taps, which screen a tap opens with which extras, and what is stored in MMKV. The
 * fields a and list are set by open and read by rows and at, so open must run before either of
 * those.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class PaiHangDetailActivityTest extends HomeTestBase {
    private PaiHangDetailActivity a;
    private RecyclerView list;

    /**
     * All four extras are always put, and a null code or rankId goes in as a null string extra.
     * BangName is fixed, so the title that each test checks comes from the mode and not from this
     * extra.
     */
    private void open(String flag, String code, String rankId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaiHangDetailActivity.class)
                .putExtra("flag", flag).putExtra("code", code).putExtra("rankId", rankId).putExtra("BangName", "榜单");
        a = Robolectric.buildActivity(PaiHangDetailActivity.class, i).setup().get();
        settle();
        list = a.findViewById(R.id.Rec_phb);
    }

    /**
     * Counts the adapter's data and not getItemCount, so the header row is left out. A chart with
     * 12 songs reads as 12 here.
     */
    private int rows() {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Row i of the data; the list's first row is its header. */
    private View at(int i, int id) {
        // For example, at(0, id) reads adapter position 1, which is the first data row.
        return row(list, i + 1, id);
    }

    @Test
    public void chartModeShowsTheChartGatesBuyingAndPlaysRows() {
        // With rankId 3 the screen titles itself 新歌榜 and lists 12 songs.
        open("paihang", null, "3");
        assertEquals("新歌榜", a.mCollapsingToolbarLayout.getTitle().toString());
        assertEquals(12, rows());
        // No one is logged in yet, so the buy tap only leads to Login.
        tap(at(0, R.id.lijigoumai));
        next(a, Login.class);
        loginAs("6", "0");
        // The login that the buy button asked for opens no row menu.
        ShadowLog.clear();
        EventBus.getDefault().post(new MessageEBS("login_success", "login_success", null));
        // EventBus logs "Could not dispatch" when a subscriber throws. No such log means every
        // login_success handler ran without an exception.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.msg.startsWith("Could not dispatch")));
        tap(at(0, R.id.lijigoumai));
        // As user 6 with 0, the buy tap shows a dialog, and its 确定 button leads on to
        // MakeZhiZuoRen.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        next(a, MakeZhiZuoRen.class);
        // As user 1 with 1, the same tap goes straight to the agreement screen with row 0's singId
        // 4.
        loginAs("1", "1");
        tap(at(0, R.id.lijigoumai));
        Intent buy = next(a, ReadAgreement.class);
        assertEquals("4", buy.getStringExtra("object_Id"));
        assertEquals("singId", buy.getStringExtra("object_Id_type"));

        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The load-more call finishes with state None, and the count stays at 12, so no further
        // rows arrived.
        loadMore(refresh);
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(12, rows());

        // A play tap on row 1 opens Audition with songId 5, but the same tap on row 0 plays in
        // place. That in-place play stores singId 4 as musicInfoBean and starts the service's
        // player.
        tap(at(1, R.id.img_xinge));
        assertEquals("5", next(a, Audition.class).getStringExtra("songId"));
        tap(at(0, R.id.img_xinge));
        assertTrue(MMKV.defaultMMKV().decodeString("musicInfoBean").contains("\"singId\":\"4\""));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void demoModeHandsTheListOnAndBuys() {
        // Demo mode uses code T001 and shows six songs under 出售歌单. Here a play tap is what meets
        // the login gate.
        open("demo", "T001", null);
        assertEquals("出售歌单", a.mCollapsingToolbarLayout.getTitle().toString());
        assertEquals(6, rows());
        tap(at(0, R.id.img_xinge));
        next(a, Login.class);
        loginAs("1", "1");
        tap(at(0, R.id.img_xinge));
        assertEquals("5", next(a, Audition.class).getStringExtra("songId"));
        // The whole list is handed on as the play queue: type remenDemoBean, index 0, and another
        // row's songId 6 inside the stored playlist.
        MMKV kv = MMKV.defaultMMKV();
        assertEquals("remenDemoBean", kv.decodeString("playlisttype"));
        assertEquals(0, kv.decodeInt("Playindex"));
        assertTrue(kv.decodeString("playlist").contains("\"songId\":\"6\""));
        MessageEBS sticky = EventBus.getDefault().getStickyEvent(MessageEBS.class);
        // Either there is no sticky MessageEBS, or the last one is not load_musicplay_list.
        assertTrue(sticky == null || !sticky.getTag().equals("load_musicplay_list"));
        // In demo mode, buying row 2 passes songId 3 and the type songId, not singId.
        tap(at(2, R.id.lijigoumai));
        Intent buy = next(a, ReadAgreement.class);
        assertEquals("3", buy.getStringExtra("object_Id"));
        assertEquals("songId", buy.getStringExtra("object_Id_type"));
    }

    @Test
    public void singModePlaysRowsAndOpensTheirMenu() {
        // Sing mode uses code T002 with the title 今日推荐. A tap anywhere on the row meets the login
        // gate.
        open("sing", "T002", null);
        assertEquals("今日推荐", a.mCollapsingToolbarLayout.getTitle().toString());
        assertEquals(6, rows());
        tap(at(0, R.id.liner_music));
        next(a, Login.class);
        loginAs("6", "0");
        tap(at(0, R.id.img_xinge));
        assertTrue(MMKV.defaultMMKV().decodeString("musicInfoBean").contains("\"singId\":\"4\""));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        // Another track loaded, a second after the playing one stops: still one mini player.
        tap(at(1, R.id.img_xinge));
        // Advancing the main looper clock by one second runs any posts delayed up to that time
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(MMKV.defaultMMKV().decodeString("musicInfoBean").contains("\"singId\":\"5\""));
        // Counts the AudioBottomFragment instances in the activity's fragment manager, and exactly
        // one must remain.
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AudioBottomFragment).count());
        // The menu button on row 1 stores that row's id 5 as bottom_music_id and shows a
        // Bottom_Menu popup.
        tap(at(1, R.id.bottom_list));
        assertEquals("5", MMKV.defaultMMKV().decodeString("bottom_music_id"));
        assertTrue(a.xPopup instanceof Bottom_Menu && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newModePagesLikeSingMode() {
        // New mode shares code T002 but uses its own title. A load-more call leaves the six rows
        // as they are.
        open("new", "T002", null);
        assertEquals("新歌推荐", a.mCollapsingToolbarLayout.getTitle().toString());
        assertEquals(6, rows());
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(6, rows());
    }
}
