/*
 * Exercises the producer and singer screens against the test backend: the tabbed member lists with
 * paging, a member's page (follow, call, share, songs, gift), the gift screen and a WeChat
 * recharge. Each test logs in as a user, opens screens with the extras they read, taps through
 * them, and then reads the backend with call() to confirm what the taps changed. WeChat is
 * replaced through wechat(), so shares and payment requests are inspected in sentToWeChat. A
 * payment is completed by marking the order paid on the backend before WeChat's answer is handed
 * to WXPayEntryActivity.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Login.ReadXieYi;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

public class ZhiZuoRenPagesTest extends Screens {
    private final MMKV kv = MMKV.defaultMMKV();

    /**
     * The extra these tests open ZhiZuoRenDetail and GiveGift with to name the member shown.
     */
    private Intent member(String memberId) {
        return new Intent().putExtra("memberId", memberId);
    }

    /**
     * Reads one field of user 6's profile from the backend as a string; this and memberInfo throw
     * if the field is absent.
     */
    private String userInfo(String key) throws Exception {
        return call("api/membercenter/userInfo", "{\"userId\":\"6\"}").getAsJsonObject("data").get(key).getAsString();
    }

    /**
     * The same for member 1's public profile, which holds counts such as fans and gifts received.
     */
    private String memberInfo(String key) throws Exception {
        return call("api/member/memberInfo", "{\"memberId\":\"1\"}").getAsJsonObject("data").get(key).getAsString();
    }

    /** Pulls a tab's list down (refresh) or up (more), and waits for its spinner, closed 2 s after the pull, to go. */
    private void pull(View page, boolean refresh) {
        SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
        if (refresh) {
            layout.autoRefresh();
        } else {
            layout.autoLoadMore();
        }
        // The first pass always idles a second, so the pull can start before the state is read.
        // Later passes stop once the layout is back to None, and the ten passes cap the wait at
        // ten simulated seconds.
        for (int i = 0; i < 10 && (i == 0 || layout.getState() != RefreshState.None); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    @Test
    public void producerAndSingerLists() throws Exception {
        loginAs("6", "0");
        ZhiZuoRenList producers = open(ZhiZuoRenList.class, new Intent().putExtra("identityType", "1"));
        assertEquals("制作人", text(producers, R.id.title));
        assertEquals(View.VISIBLE, producers.findViewById(R.id.liner_zhizuoren).getVisibility());
        // Producers get six label tabs, and the first starts with two members, member 1 on top.
        assertEquals(6, producers.viewList.size());
        View pop = producers.viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
        assertEquals(2, count(pop));
        assertEquals("林晓风", ((TextView) row(pop, 0, R.id.txt_zhizuorenname)).getText().toString());
        // Tapping row 0 opens member 1. The works list inside row 1 handles touches itself, hence
        // the raw ACTION_UP below, which opens member 7.
        assertEquals("1", started(producers, row(pop, 0, 0), ZhiZuoRenDetail.class).getStringExtra("memberId"));
        // A finger lifted on a member's works opens the member too.
        row(pop, 1, R.id.rec_work_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals("7", shadowOf(producers).getNextStartedActivity().getStringExtra("memberId"));

        ((ViewPager) producers.findViewById(R.id.mViewPager)).setCurrentItem(1);
        settle();
        View rock = producers.viewList.get(1).findViewById(R.id.rec_zhizuoren_list);
        assertEquals("陈默", ((TextView) row(rock, 0, R.id.txt_zhizuorenname)).getText().toString());

        // Nine producers more join 流行 and 摇滚: eleven in each, on two pages of ten.
        for (int i = 0; i < 9; i++) {
            // Each new code logs in a new user. Each certNo differs only in its last digit, i, so
            // every one of the nine carries its own number. memberSave with identityType 1 and
            // labelIds 1,2 files each new user as a producer in both first tabs.
            String id = call("api/index/wxLogin", "{\"code\":\"p" + i + "\"}").getAsJsonObject("data").get("userId").getAsString();
            String user = "{\"userId\":\"" + id + "\",";
            String cert = call("api/member/memberCertification", user + "\"certName\":\"甲\",\"certNo\":\"11010119900101123" + i + "\"}")
                    .getAsJsonObject("data").get("certifyId").getAsString();
            call("api/member/memberCertificationThan", user + "\"certifyId\":\"" + cert + "\"}");
            call("api/member/memberSave", user + "\"identityType\":\"1\",\"labelIds\":\"1,2\"}");
        }
        // Each tab refreshes to its first page and loads its own next page, again and after a switch.
        for (int tab : new int[]{0, 1, 1, 0}) {
            ((ViewPager) producers.findViewById(R.id.mViewPager)).setCurrentItem(tab);
            settle();
            View list = producers.viewList.get(tab).findViewById(R.id.rec_zhizuoren_list);
            pull(producers.viewList.get(tab), true);
            // A refresh shows the first page of ten, and loading more adds the eleventh.
            assertEquals(10, count(list));
            pull(producers.viewList.get(tab), false);
            assertEquals(11, count(list));
        }
        // rock was looked up before the loop, and it now holds 11 rows, so it is the same view
        // that tab 1's refreshes filled.
        assertEquals(11, count(rock));

        // The join link on the producer list leads to the intro screen; the list is then closed
        // before switching users.
        started(producers, R.id.txt_ruzhu, MakeZhiZuoRen.class);
        close(producers);

        // Logged in as member 1 and opened for identityType 2, the list is titled 歌手, hides the
        // liner_zhizuoren row and shows one singer in its first tab.
        loginAs("1", "1");
        ZhiZuoRenList singers = open(ZhiZuoRenList.class, new Intent().putExtra("identityType", "2"));
        assertEquals("歌手", text(singers, R.id.title));
        assertEquals(View.GONE, singers.findViewById(R.id.liner_zhizuoren).getVisibility());
        assertEquals(1, count(singers.viewList.get(0).findViewById(R.id.rec_zhizuoren_list)));
    }

    @Test
    public void memberPageFollowCallAndShare() throws Exception {
        loginAs("6", "0");
        wechat();
        ZhiZuoRenDetail page = open(ZhiZuoRenDetail.class, member("1"));
        // User 6 already follows member 1, who has two fans. Each tap on follow flips the label
        // and moves the count by one, both on screen and on the backend.
        assertEquals("林晓风", text(page, R.id.txt_name));
        assertEquals("2", text(page, R.id.txt_fans));
        assertEquals("已关注", text(page, R.id.txt_guanzhu));

        tap(page, R.id.txt_guanzhu);
        assertEquals("关注", text(page, R.id.txt_guanzhu));
        assertEquals("1", memberInfo("fansMemberNumber"));
        tap(page, R.id.txt_guanzhu);
        assertEquals("已关注", text(page, R.id.txt_guanzhu));
        assertEquals("2", memberInfo("fansMemberNumber"));

        // The tap made through started() is today's call: DaCall shows a count of 1 and user 6's
        // current integral, and a second tap on the same day is refused.
        Intent cheered = started(page, R.id.liner_call, DaCall.class);
        DaCall call = open(DaCall.class, cheered);
        assertEquals("林晓风", text(call, R.id.txt_name));
        assertEquals("1", text(call, R.id.txt_callNumber));
        assertEquals(userInfo("integral"), text(call, R.id.txt_integral));
        tap(page, R.id.liner_call);
        assertEquals("今天已经为TA打过call了，明天再来吧", alert());

        // The share sent to WeChat is a web page titled with the member's name, and its URL names
        // the page, member 1 and user 6.
        tap(page, R.id.zhizuoren_share);
        SendMessageToWX.Req share = (SendMessageToWX.Req) sentToWeChat.get(0);
        assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.contains("page=zhizuorendetail&&mparam=1&&uparam=6"));
        assertEquals("林晓风", share.message.title);
    }

    @Test
    public void ownPageRefusesFollowAndUnloadedPageIgnoresTaps() throws Exception {
        // Member 1 on their own page is told they cannot follow themselves, and the label stays
        // 关注.
        loginAs("1", "1");
        ZhiZuoRenDetail page = open(ZhiZuoRenDetail.class, member("1"));
        tap(page, R.id.txt_guanzhu);
        assertEquals("不能关注自己", alert());
        assertEquals("关注", text(page, R.id.txt_guanzhu));

        // With the server gone the profile never loads: follow, share, gift and call do nothing.
        backend.stop();
        ZhiZuoRenDetail unloaded = open(ZhiZuoRenDetail.class, member("1"));
        for (int id : new int[]{R.id.txt_guanzhu, R.id.zhizuoren_share, R.id.img_gift, R.id.liner_call}) {
            tap(unloaded, id);
        }
        // None of the four taps started a screen.
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }

    @Test
    public void memberPageSongsSingsMenuAndGift() throws Exception {
        loginAs("6", "0");
        kv.encode("isShelf", true);
        // Registers sing6.wav with the shadow player as lasting 86400000 ms with no preparation
        // delay, so playback started below is still running when it is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/sing6.wav"),
                new ShadowMediaPlayer.MediaInfo(86400000, 0));
        ZhiZuoRenDetail page = open(ZhiZuoRenDetail.class, member("1"));

        // The gift icon passes the member id and the nickname 晓风 to GiveGift.
        Intent gift = started(page, R.id.img_gift, GiveGift.class);
        assertEquals("1", gift.getStringExtra("memberId"));
        assertEquals("晓风", gift.getStringExtra("Nickname"));

        View sell = page.findViewById(R.id.rec_gedandesell);
        assertEquals(2, count(sell));
        // Row 0's body opens Audition for its song. Its bottom_list icon opens a menu without the
        // home entry, and that menu's like button marks the song as praised by user 6 on the
        // backend.
        String songId = started(page, row(sell, 0, R.id.liner_sell), Audition.class).getStringExtra("songId");
        tap(row(sell, 0, R.id.bottom_list));
        assertEquals(View.GONE, popup(R.id.bottom_home).getVisibility());
        popup(R.id.bottom_zan).performClick();
        settle();
        assertEquals("1", call("api/song/info", "{\"userId\":\"6\",\"songId\":\"" + songId + "\"}").getAsJsonObject("data").get("isPraise").getAsString());
        popup(R.id.bottom_cancel).performClick();
        settle();

        View sings = page.findViewById(R.id.rec_gedandefa);
        assertEquals(1, count(sings));
        // A sung track plays in place instead: no screen starts, the music service's player runs
        // and the page shows its audio bar.
        tap(row(sings, 0, R.id.liner_sell));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.audio_bottom_flayout).getVisibility());
    }

    @Test
    public void giveGift() throws Exception {
        loginAs("6", "0");
        // User 6's profile is stored under UserInfo before GiveGift opens.
        kv.encode("UserInfo", call("api/membercenter/userInfo", "{\"userId\":\"6\"}").getAsJsonObject("data").toString());
        GiveGift screen = open(GiveGift.class, member("1").putExtra("Nickname", "晓风").putExtra("HeadImg", backend.url() + "files/head1.png"));
        assertEquals("晓风", text(screen, R.id.txt_name));
        View gifts = screen.findViewById(R.id.rec_gift);
        assertEquals(3, count(gifts));
        // Sending with no gift chosen is refused. Choosing the second gift with quantity 3
        // succeeds, after which user 6's balance reads 70 and member 1's gift count reads 1.
        tap(screen, R.id.txt_zengsong);
        assertEquals("请选择礼物", alert());
        row(gifts, 1, 0).performClick();
        type(screen, R.id.gift_number, "3");
        tap(screen, R.id.txt_zengsong);
        assertEquals("礼物已赠送成功！", alert());
        assertEquals("70", userInfo("virtualCurrency"));
        assertEquals("1", memberInfo("giftMemberNumber"));
        // Closing the screen must unregister it from the default EventBus.
        close(screen);
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void rechargeStaysUnpaidUntilPaid() throws Exception {
        loginAs("6", "0");
        wechat();
        open(MainActivity.class, null);
        // The wall shows the balance it is opened with, 100, and offers a terms link.
        GiftList wall = open(GiftList.class, new Intent().putExtra("virtualCurrency", "100"));
        assertEquals("听歌的小王的礼物墙", text(wall, R.id.title));
        assertEquals("100", text(wall, R.id.txt_virtualCurrency));
        started(wall, R.id.fuwuxieyi, ReadXieYi.class);

        View packages = wall.findViewById(R.id.rec_giftlist);
        assertEquals(3, count(packages));
        // With the second package chosen, recharge is refused until the terms box is ticked. After
        // that, the pay popup's WeChat entry sends a PayReq, and the balance stays 100 while the
        // order is unpaid.
        row(packages, 1, 0).performClick();
        tap(wall, R.id.Chongzhi);
        assertEquals("请勾选阅读并同意协议", alert());
        ((CheckBox) wall.findViewById(R.id.check_fuwuxieyi)).setChecked(true);
        tap(wall, R.id.Chongzhi);
        tap(popup(R.id.weipay));
        PayReq pay = (PayReq) sentToWeChat.get(0);
        assertEquals("wx0000000000000001", pay.appId);
        assertEquals("100", userInfo("virtualCurrency"));

        // The provider's notice for this backend's first order, then WeChat's answer.
        Backend.markPaid("V1001");
        // With the order marked paid, an ERR_OK answer to WXPayEntryActivity reports success, and
        // the still-open wall updates its balance from 100 to 400.
        WXPayEntryActivity answer = open(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        answer.onResp(resp);
        settle();
        assertEquals("充值成功", alert());
        assertEquals("400", text(wall, R.id.txt_virtualCurrency));
    }
}
