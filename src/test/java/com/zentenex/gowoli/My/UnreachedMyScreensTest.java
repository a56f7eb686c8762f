/*
 * Opens My screens directly with the extras they read and checks what each one shows or does on
 * its own. The tests cover the phone-change code request and its countdown, leaving EventBus when
 * each of sixteen screens is destroyed, list contents and tab switching on several list screens,
 * and paging of the withdrawal record. Two helpers are shared: tapTab clicks a tab in the
 * magicIndicator strip by its title, and found collects the views under a root whose text contains
 * a string.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

/** My screens nothing opens: each started with the extras it reads. */
public class UnreachedMyScreensTest extends AppTest {

    private <T extends Activity> T open(Class<T> screen) {
        // The intent names only the screen, so screens opened this way receive no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void deleteUserPhoneSendsACodeToTheStoredMobile() {
        loginAs("1", "1");
        MMKV.defaultMMKV().encode("UserInfo", "{\"memberId\":\"1\",\"mobile\":\"13800000001\"}");
        DeleteUserPhoneActivity activity = open(DeleteUserPhoneActivity.class);
        // The number shown is taken from the mobile field of the UserInfo JSON stored just above.
        assertEquals("13800000001", activity.txt_mobile.getText().toString());

        activity.login_sendyzm.performClick();
        settle();
        String code = Backend.smsCode("13800000001");
        assertNotNull(code);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("验证码已发送"));
        // After one send the button counts down, starting at 59 s.
        assertEquals("59 s", activity.login_sendyzm.getText().toString());

        // A tap during the countdown sends nothing.
        activity.login_sendyzm.performClick();
        settle();
        // The backend still holds the same code, so the tap during the countdown requested no new
        // one.
        assertEquals(code, Backend.smsCode("13800000001"));

        // Once the screen is gone its countdown stops.
        screens.remove(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("59 s", activity.login_sendyzm.getText().toString());
    }

    @Test
    public void closedScreensLeaveTheBus() {
        loginAs("1", "1");
        MMKV.defaultMMKV().encode("UserInfo", "{\"memberId\":\"1\",\"mobile\":\"13800000001\"}");
        Class<?>[] types = {MySet.class, MyUpdateXinXi.class, MyTiXian.class, MyMessageDetail.class, Publish_Video.class,
                BanQuanBaoHu.class, MyMessageCenterActivity.class, TiXianRecord.class, DeleteUserPhoneActivity.class,
                MyZhangHuRecord.class, MyZhangHu.class, MyBoFang.class, MyBuy.class, MySell.class, MyYunPan.class, MyBuyDetail.class};
        for (Class<?> type : types) {
            // Every screen receives songId 1, whether it reads that extra or not. A failure names
            // the screen that stayed registered.
            Activity screen = open(type.asSubclass(Activity.class), new Intent(app, type).putExtra("songId", "1"));
            // The last entry of screens is the one just opened, so each screen is destroyed before
            // the next one opens.
            screens.remove(screens.size() - 1).pause().stop().destroy();
            assertFalse(type.getSimpleName(), EventBus.getDefault().isRegistered(screen));
        }
    }

    @Test
    public void myBuyDetailShowsTheSong() {
        loginAs("1", "1");
        MyBuyDetail activity = open(MyBuyDetail.class, new Intent(RuntimeEnvironment.getApplication(), MyBuyDetail.class).putExtra("songId", "1"));
        assertEquals("晚风信笺", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void myMessageListsOnBothPages() {
        MyMessage activity = open(MyMessage.class);
        RecyclerView first = activity.rec_mymessage;
        assertEquals(16, first.getAdapter().getItemCount());

        activity.mViewPager.setCurrentItem(1);
        settle();
        // Moving the pager to page 1 replaces rec_mymessage with that page's own list, which also
        // holds 16 rows, and txt_tz then shows #C8102E.
        assertNotSame(first, activity.rec_mymessage);
        assertEquals(16, activity.rec_mymessage.getAdapter().getItemCount());
        assertEquals(Color.parseColor("#C8102E"), activity.txt_tz.getCurrentTextColor());
    }

    @Test
    public void myGeDanListsBothTabs() {
        MyGeDan activity = open(MyGeDan.class);
        assertEquals(6, activity.rec_my_list.getAdapter().getItemCount());
        tapTab(activity, "收藏歌单");
        // 收藏歌单 is the second tab, so the pager moves to index 1.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals(6, activity.rec_my_list.getAdapter().getItemCount());
    }

    @Test
    public void myAddSongListsEachTab() {
        MyAddSong activity = open(MyAddSong.class);
        assertEquals(6, activity.rec_my_list.getAdapter().getItemCount());
        tapTab(activity, "我的收藏");
        // 我的收藏 is the third tab of MyAddSong, index 2.
        assertEquals(2, activity.mViewPager.getCurrentItem());
        assertEquals(6, activity.rec_my_list.getAdapter().getItemCount());
    }

    @Test
    public void myGeDanDetailAndMyEditGeDanShowTheirContent() {
        MyGeDanDetail detail = open(MyGeDanDetail.class);
        assertEquals(6, detail.rec_gedandetail.getAdapter().getItemCount());
        assertEquals(1, found(open(MyEditGeDan.class).getWindow().getDecorView(), "编辑歌单").size());
    }

    @Test
    public void myTagSetShowsTagsAndAnswersATap() {
        MyTagSet activity = open(MyTagSet.class);
        RecyclerView tags = activity.findViewById(R.id.rec_hot);
        assertEquals(9, tags.getAdapter().getItemCount());
        assertEquals(1, found(tags, "晚风").size());
        // Tapping the name at adapter position 2 answers with the toast for entry 3, because
        // entries are numbered from one.
        tags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_name).performClick();
        assertEquals("点击了热门搜索第3条条目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tiXianRecordListsTheWithdrawalsPageByPage() throws Exception {
        loginAs("1", "1");
        // Eleven withdrawals of 1 to 11 are posted through the app's Common helper, with settle()
        // after each one.
        for (int i = 1; i <= 11; i++) {
            new Common().Post("withdraw", new Common().getHostUrl() + "api/membermoney/withdraw",
                    new JSONObject().put("userId", "1").put("type", "1").put("money", String.valueOf(i)));
            settle();
        }
        TiXianRecord activity = open(TiXianRecord.class);
        // The first page holds ten records, newest first, so the top row shows 11 and is still
        // 审核中. Loading more brings in the eleventh.
        assertEquals(10, activity.rec_list.getAdapter().getItemCount());
        View newest = activity.rec_list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("11", ((TextView) newest.findViewById(R.id.txt_money)).getText().toString());
        assertEquals("审核中", ((TextView) newest.findViewById(R.id.txt_stateName)).getText().toString());

        ((SmartRefreshLayout) activity.refreshLayout).autoLoadMore();
        settle();
        assertEquals(11, activity.rec_list.getAdapter().getItemCount());
    }

    private void tapTab(Activity activity, String title) {
        found(activity.findViewById(R.id.magicIndicator), title).get(0).performClick();
        settle();
    }

    private static ArrayList<View> found(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
        // title that is part of a longer one is also found.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
