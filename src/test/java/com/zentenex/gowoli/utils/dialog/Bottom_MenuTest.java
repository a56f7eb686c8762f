/*
 * The tests drive the row menu, Bottom_Menu, shown as an XPopup over MainActivity. The menu takes
 * its target from the bottom_music_type, bottom_music_id and bottom_music_memberId keys in MMKV.
 * Effects are checked three ways: through the next started activity, through toasts, and through
 * the backend's counts. Sharing goes through MyApplication.api, which setUp swaps for a proxy that
 * records each request instead of reaching WeChat. tearDown puts the original back, so later tests
 * see the real one.
 */
package com.zentenex.gowoli.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.Home.Music_Player_Commentlist;
import com.zentenex.gowoli.Home.hotsinglist;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.MainActivityTest;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenDetail;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The row menu, with MainActivity below it as in the app. */
public class Bottom_MenuTest extends AppTest {
    MMKV kv;
    MainActivity main;
    IWXAPI wechat;
    final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void setUp() {
        MainActivityTest.allow(app);
        kv = MMKV.defaultMMKV();
        // Stands in for the WeChat app: keeps what would be sent to it.
        wechat = MyApplication.api;
        // Boolean methods answer true, so the app behaves as if WeChat is installed and sending
        // works. Each sendReq argument is kept in sent.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) a[0]);
            return m.getReturnType() == boolean.class ? true : null;
        });
        kv.encode("xieyi", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        // MyApplication.api is static and outlives the test, so it must be restored.
        MyApplication.api = wechat;
    }

    String info(String singId, String key) throws IOException {
        // The body is built by concatenation; counts come back as strings.
        return call("api/song/info", "{\"userId\":\"1\",\"singId\":\"" + singId + "\"}")
                .getAsJsonObject("data").get(key).getAsString();
    }

    Intent next() {
        // Robolectric removes each started activity from its queue as it is read, so successive
        // calls give successive starts.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void everyActionAsksForLoginFirst() throws Exception {
        // These keys are what the menu reads; no list row is clicked in this test, so they are
        // written by hand.
        kv.encode("bottom_music_type", "singId");
        kv.encode("bottom_music_id", "1");
        kv.encode("bottom_music_memberId", "4");
        new XPopup.Builder(main).asCustom(new Bottom_Menu(main)).show();
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        // No loginAs here, so each of the six actions must open Login instead of acting.
        for (int id : new int[]{R.id.bottom_home, R.id.bottom_share, R.id.bottom_comment, R.id.bottom_download, R.id.bottom_shoucang, R.id.bottom_zan}) {
            menu.findViewById(id).performClick();
            settle();
            assertEquals(Login.class.getName(), next().getComponent().getClassName());
        }
        // Nothing reached WeChat.
        assertTrue(sent.isEmpty());
        // Both counts are checked unchanged after the collect and like taps, so neither tap
        // reached the backend.
        assertEquals("150", info("1", "collectNumber"));
        assertEquals("320", info("1", "praiseNumber"));
    }

    @Test
    public void rowMenuActsOnTheRowsSing() throws Exception {
        loginAs("1", "1");
        hotsinglist list = Robolectric.buildActivity(hotsinglist.class).setup().get();
        settle();
        // Rows are laid out only after the looper runs; without this the view holder below is
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = list.findViewById(R.id.Rec_hot);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bottom_list).performClick();
        settle();
        // The row's menu button stored its target in these keys before the menu opened.
        String singId = kv.decodeString("bottom_music_id");
        String memberId = kv.decodeString("bottom_music_memberId");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The count is read first, because the seed value of the first hot row is not fixed here.
        int collects = Integer.parseInt(info(singId, "collectNumber"));

        // U1: collect follows the collect state, not the like state.
        menu.findViewById(R.id.bottom_shoucang).performClick();
        settle();
        // The first tap collects: isCollect goes from "0" to "1" and the count goes up by one; the
        // second tap undoes both.
        assertEquals("1", info(singId, "isCollect"));
        assertEquals(String.valueOf(collects + 1), info(singId, "collectNumber"));
        menu.findViewById(R.id.bottom_shoucang).performClick();
        settle();
        assertEquals("0", info(singId, "isCollect"));
        assertEquals(String.valueOf(collects), info(singId, "collectNumber"));
        menu.findViewById(R.id.bottom_zan).performClick();
        settle();
        // Liking uses its own state, so it turns on even though the collect was just undone.
        assertEquals("1", info(singId, "isPraise"));

        menu.findViewById(R.id.bottom_home).performClick();
        // The start is made during the click, so no settle is needed before reading it.
        Intent member = next();
        assertEquals(ZhiZuoRenDetail.class.getName(), member.getComponent().getClassName());
        assertEquals(memberId, member.getStringExtra("memberId"));
        menu.findViewById(R.id.bottom_comment).performClick();
        Intent comments = next();
        assertEquals(Music_Player_Commentlist.class.getName(), comments.getComponent().getClassName());
        assertEquals(singId, comments.getStringExtra("object_Id"));
        assertEquals("singId", comments.getStringExtra("object_Id_type"));

        // Download needs the backend reply, hence the settle before both the toast and the count
        // are checked.
        int downloads = Integer.parseInt(info(singId, "downloadNumber"));
        menu.findViewById(R.id.bottom_download).performClick();
        settle();
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(downloads + 1), info(singId, "downloadNumber"));

        // U4: a sing's share link carries its singId.
        menu.findViewById(R.id.bottom_share).performClick();
        settle();
        assertEquals(1, sent.size());
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).webpageUrl;
        // For a sing, the link fills singparam and leaves songparam empty.
        assertTrue(link, link.contains("singparam=" + singId + "&&songparam=&&"));

        menu.findViewById(R.id.bottom_cancel).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void closedPopupsLeaveTheBus() {
        for (BasePopupView popup : new BasePopupView[]{new AdvertPopup(main), new UploadFilePopup(main)}) {
            new XPopup.Builder(main).asCustom(popup).show().dismiss();
            // Dismissal finishes on the looper, so it must run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(EventBus.getDefault().isRegistered(popup));
        }
    }
}
