/*
 * Tests the recording-studio tab of the main screen, the studio detail page and the studio join
 * flow against the backend. The tab test pages one list, opens a studio from a row, switches tabs,
 * and checks that closing the screen takes the fragment off EventBus. Three detail-page tests vary
 * the login, the power and isShelf flags, and whether location providers are on; these settings
 * decide the map, the recorded-songs list and the location alert. The join test goes from the
 * agreement through the filled form and the SMS code to the confirmation screen, then reads the
 * new studio back from the backend.
 */
package com.zentenex.gowoli.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Screens;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecordTest extends Screens {
    /**
     * All tests write their flags to MMKV's default store, which the detail page reads as power
     * and isShelf.
     */
    private final MMKV kv = MMKV.defaultMMKV();

    private Intent detail(String shedId) {
        // The detail page is given shedId as its only extra.
        return new Intent().putExtra("shedId", shedId);
    }

    private void location(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS and network providers are switched together, so location is either wholly on or
        // wholly off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    @Test
    public void studioTabsListOpenAndJoin() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_record);
        settle();
        RecordFragment fragment = (RecordFragment) main.getSupportFragmentManager().findFragmentByTag("recordFragment");
        View first = fragment.viewList.get(0);
        View list = first.findViewById(R.id.rec_zhizuoren_list);
        // The tab holds three pages, and the first one lists three studios.
        assertEquals(3, fragment.viewList.size());
        assertEquals(3, count(list));

        // A further page (empty here) comes in; a tap still opens the studio the row shows.
        ((SmartRefreshLayout) first.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        // The load moves page to 1 while the list stays at three rows, because that further page
        // is empty.
        assertEquals(1, fragment.page);
        assertEquals(3, count(list));
        assertEquals("禾风音乐棚", ((TextView) row(list, 2, R.id.txt_name)).getText().toString());
        Intent opened = started(main, row(list, 2, 0), RecordDetail.class);
        // The third row shows 禾风音乐棚, and tapping it starts the detail page with shedId 3.
        assertEquals("3", opened.getStringExtra("shedId"));

        ((ViewPager) fragment.getView().findViewById(R.id.mViewPager)).setCurrentItem(2);
        settle();
        assertEquals(1, count(fragment.viewList.get(2).findViewById(R.id.rec_zhizuoren_list)));
        // Back on the first tab, its first page fills its own list again; the third keeps its one studio.
        ((ViewPager) fragment.getView().findViewById(R.id.mViewPager)).setCurrentItem(0);
        settle();
        assertEquals(3, count(list));
        assertEquals(1, count(fragment.viewList.get(2).findViewById(R.id.rec_zhizuoren_list)));

        started(main, fragment.getView().findViewById(R.id.record_ruzhu), ReadXieYi.class);
        // Closing the main screen must also take the fragment off EventBus.
        close(main);
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void studioPageWithMapPlaysSharesAndOffersMenu() throws Exception {
        loginAs("6", "0");
        kv.encode("power", true);
        kv.encode("isShelf", true);
        location(true);
        for (String sing : new String[]{"1", "2", "4"}) {
            // Each recorded song's WAV is registered with a one-day duration (86,400,000 ms) and
            // no preparation delay, so the player is still playing when it is checked.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/sing" + sing + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(86400000, 0));
        }
        wechat();
        RecordDetail page = open(RecordDetail.class, detail("1"));
        assertEquals("声海录音棚", text(page, R.id.txt_title));
        assertEquals("郑海", text(page, R.id.txt_name));
        assertEquals("13800000007", text(page, R.id.txt_mobile));
        assertEquals("广东省深圳市南山区科技园南区88号", text(page, R.id.txt_address));
        // The marker is the map view's first child, and its text view at index 1 holds the
        // coordinate text.
        ViewGroup marker = (ViewGroup) ((ViewGroup) page.findViewById(R.id.MapView)).getChildAt(0);
        assertEquals("22.5405,113.9345", ((TextView) marker.getChildAt(1)).getText().toString());

        View sings = page.findViewById(R.id.rec_luzhi);
        assertEquals(View.VISIBLE, sings.getVisibility());
        assertEquals(3, count(sings));
        String title = ((TextView) row(sings, 1, R.id.txt_recordgequname)).getText().toString();
        tap(row(sings, 1, R.id.liner_music));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        // Playing a row stores the current track under musicInfoBean, so that row's title must
        // appear in it.
        assertTrue(kv.decodeString("musicInfoBean").contains(title));
        // A tap on a row's cover plays that row too.
        title = ((TextView) row(sings, 2, R.id.txt_recordgequname)).getText().toString();
        tap(row(sings, 2, R.id.img_recordgequ));
        assertTrue(kv.decodeString("musicInfoBean").contains(title));

        tap(row(sings, 0, R.id.bottom_list));
        // popup(R.id.bottom_cancel) finds the cancel view of the open popup, and findMenu walks up
        // to the Bottom_Menu holding it. After cancel, no such view is found.
        View menu = findMenu(popup(R.id.bottom_cancel));
        assertTrue(menu instanceof Bottom_Menu);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bottom_home).getVisibility());
        menu.findViewById(R.id.bottom_cancel).performClick();
        settle();
        assertNull(popup(R.id.bottom_cancel));

        tap(page, R.id.share);
        SendMessageToWX.Req share = (SendMessageToWX.Req) sentToWeChat.get(0);
        // The shared link carries sparam=1 and uparam=6, matching shedId 1 and the login as user
        // 6.
        assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.contains("page=recorddetail&&sparam=1&&uparam=6"));
        assertEquals("声海录音棚", share.message.title);
    }

    private View findMenu(View child) {
        // Moves up parent by parent and returns null when no ancestor is a Bottom_Menu.
        while (child != null && !(child instanceof Bottom_Menu)) {
            child = (View) child.getParent();
        }
        return child;
    }

    @Test
    public void studioPageWithoutMapOrLocation() throws Exception {
        location(false);
        RecordDetail page = open(RecordDetail.class, detail("2"));
        // With both providers off, the page alerts first and then starts the system location
        // settings.
        assertEquals("请开启定位服务！", alert());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // Studio 2's page has no map view, yet its title and address still load.
        assertNull(page.findViewById(R.id.MapView));
        assertEquals("霓虹工作室", text(page, R.id.txt_title));
        assertEquals("北京市北京市朝阳区798艺术区", text(page, R.id.txt_address));
        // Songs recorded here show only while the shelf flag is on.
        assertEquals(View.GONE, page.findViewById(R.id.rec_luzhi).getVisibility());
        close(page);
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void studioPageWithPowerOffAndShareBeforeDetail() throws Exception {
        kv.encode("power", false);
        wechat();
        assertEquals("霓虹工作室", text(open(RecordDetail.class, detail("2")), R.id.txt_title));
        // A studio that does not load (here one that is gone): share waits for its detail.
        tap(open(RecordDetail.class, detail("99")), R.id.share);
        assertTrue(sentToWeChat.isEmpty());
    }

    @Test
    public void joinAsStudio() throws Exception {
        loginAs("6", "0");
        ReadXieYi agreement = open(ReadXieYi.class, null);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("录音棚入驻协议"));
        // Agree on the agreement starts the form, and the form is opened with that same intent.
        RuZhuXinXi form = open(RuZhuXinXi.class, started(agreement, R.id.Agree, RuZhuXinXi.class));

        refusesEmpty(form);

        type(form, R.id.recor_name, "星河录音棚");
        type(form, R.id.txt_name, "王星");
        type(form, R.id.record_phone, "13900000123");
        type(form, R.id.record_desc, "人声录制");
        tap(form, R.id.record_type);
        choose("混音");
        assertEquals("混音", text(form, R.id.txt_type));
        tap(form, R.id.record_area);
        // pickRegion(1, 1, 2) picks by index at each level, giving 广东省 深圳市 南山区.
        pickRegion(1, 1, 2);
        assertEquals("广东省 深圳市 南山区", text(form, R.id.txt_area));
        tap(form, R.id.record_fenge);
        choose("普通");
        assertEquals("普通", text(form, R.id.txt_record_fenge));
        tap(form, R.id.img_select);
        choose("相机拍照");
        // The camera result is the picture handed to answerPicker, which is later uploaded as the
        // studio's title image.
        answerPicker(form, picture("shot.png"));

        // Without a code nothing is sent, and the code goes only to the phone.
        tap(form, R.id.Agree);
        // Without a code, the Agree tap creates no studio 4 and sends no SMS to the form's number.
        assertEquals("录音棚不存在", call("api/shed/shedInfo", "{\"shedId\":\"4\"}").get("msg").getAsString());
        assertTrue(call("api/system/sms", "{\"mobile\":\"13900000123\"}").get("data").isJsonNull());
        enterSentCode(form, "13900000123", R.id.record_yanzhengma);
        // With the code entered, Agree starts RuZhuTiJiao, and the backend now holds studio 4 with
        // the form's values.
        Intent submitted = started(form, R.id.Agree, RuZhuTiJiao.class);

        JsonObject shed = call("api/shed/shedInfo", "{\"shedId\":\"4\"}").getAsJsonObject("data");
        assertEquals("星河录音棚", shed.get("title").getAsString());
        assertEquals("王星", shed.get("name").getAsString());
        assertEquals("广东省", shed.get("provinceName").getAsString());
        assertTrue(shed.get("titleImg").getAsString().contains("/uploads/"));

        RuZhuTiJiao done = open(RuZhuTiJiao.class, submitted);
        done.findViewById(R.id.Agree).performClick();
        settle();
        // Agree on the confirmation finishes the confirmation, the form and the agreement
        // together.
        assertTrue(done.isFinishing());
        assertTrue(form.isFinishing());
        assertTrue(agreement.isFinishing());
        close(agreement);
        assertFalse(EventBus.getDefault().isRegistered(agreement));
        // A second application starts on an open form.
        assertFalse(open(RuZhuXinXi.class, null).isFinishing());
    }
}
