/*
 * Tests the list screens reached from the my tab: bought, sold, favourites, recently played and
 * messages. Each test seeds the backend through calls or loginAs, opens the screen with open(),
 * counts rows, then taps a row and checks the intent it starts. pastTheLastPage() asks for one
 * page past the end and checks that the rows and the hidden empty state stay as they were. The
 * favourites test reads each tab's list from its fragment through list().
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.R;

import org.junit.Test;

import java.time.Duration;

import backend.Backend;

public class MyListsTest extends MyScreens {

    @Test
    public void boughtOpensThePlayerAndSoldLists() throws Exception {
        // Member 4 has one bought item, and loading past the last page keeps that single row.
        loginAs("4", "2");
        MyBuy bought = open(MyBuy.class, null);
        View list = bought.findViewById(R.id.rec_mybuy_list);
        assertEquals(1, count(list));
        pastTheLastPage(bought, list, 1);
        Intent play = started(bought, row(list, 0, 0), MusicPlayer.class);
        // MusicPlayer runs init() only with a userId extra, and init() reads the type.
        assertEquals("4", play.getStringExtra("userId"));
        assertEquals("url", play.getStringExtra("type"));
        // The bought item is song 6, played from its URL.
        assertEquals("6", play.getStringExtra("songId"));

        // Member 7 has one sold item, with the same end-of-list behaviour.
        loginAs("7", "1");
        MySell sold = open(MySell.class, null);
        assertEquals(1, count(sold.findViewById(R.id.rec_mysell_list)));
        pastTheLastPage(sold, sold.findViewById(R.id.rec_mysell_list), 1);
    }

    /** Asks for a page past the last: the rows stay shown and the footer closes. */
    private void pastTheLastPage(Activity screen, View list, int rows) {
        // Takes the screen's refresh layout by id; every screen passed in uses refreshLayout for
        // its list.
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        loadMore(refresh);
        // Idles two more seconds so the footer's finish step has run before isLoading is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refresh.isLoading());
        // A hidden stateView means the empty-state view was not shown over the rows that are still
        // there.
        assertEquals(View.GONE, screen.findViewById(R.id.stateView).getVisibility());
        assertEquals(rows, count(list));
    }

    @Test
    public void aBoughtSingPlaysThatSing() throws Exception {
        // Places an order for sing 4 as member 2, then marks its returned orderId paid, so the
        // bought list then contains that sing.
        Backend.markPaid(call("api/order/OrderAdd", "{\"userId\":\"2\",\"singId\":\"4\",\"buyType\":\"1\",\"isMv\":\"2\","
                + "\"isPoster\":\"1\",\"arrangerOptions\":\"3\",\"songIssue\":\"1\",\"cityCode\":\"440300\",\"paymentType\":\"2\"}")
                .getAsJsonObject("data").get("orderId").getAsString());
        loginAs("2", "1");
        MyBuy bought = open(MyBuy.class, null);
        MusicPlayer player = open(MusicPlayer.class, started(bought, row(bought.findViewById(R.id.rec_mybuy_list), 0, 0), MusicPlayer.class));
        // The player opened from the bought row shows the title of sing 4.
        assertEquals("不眠城", text(player, R.id.title_name));
    }

    @Test
    public void favouritesByTab() throws Exception {
        for (String what : new String[]{"songId\":\"1", "songId\":\"2", "singId\":\"1", "videoId\":\"1"}) {
            // Each entry closes the key's quotes, so the first body is
            // {"userId":"6","collectValue":"1","songId":"1"}; the four calls add two songs, one
            // sing and one video for member 6.
            call("api/songset/collect", "{\"userId\":\"6\",\"collectValue\":\"1\",\"" + what + "\"}");
        }
        loginAs("6", "0");
        MyShouCang favourites = open(MyShouCang.class, null);
        View demos = list(favourites, com.zentenex.gowoli.My.Fragment.DemoFragment.class, R.id.rec_demo);
        assertEquals(2, count(demos));
        // Both songs are in the demo tab, and its first row opens Audition for song 2.
        assertEquals("2", started(favourites, row(demos, 0, R.id.liner_music), Audition.class).getStringExtra("songId"));
        View sings = list(favourites, com.zentenex.gowoli.My.Fragment.SingFragment.class, R.id.rec_sing);
        assertEquals(1, count(sings));
        assertEquals("1", started(favourites, row(sings, 0, R.id.liner_music), MusicPlayer.class).getStringExtra("singId"));
        // The video list is read only after its tab is selected.
        tapText(favourites.getWindow().getDecorView(), "视频");
        settle();
        View videos = list(favourites, com.zentenex.gowoli.My.Fragment.VideoFragment.class, R.id.Rec_yinyuexianchang);
        assertEquals("1", started(favourites, row(videos, 0, 0), VideoPlayer.class).getStringExtra("videoId"));
    }

    @Test
    public void recentlyPlayedPaged() throws Exception {
        // Six sing plays and then one song play give member 1 seven entries.
        for (int i = 1; i <= 6; i++) {
            call("api/songset/play", "{\"userId\":\"1\",\"singId\":\"" + i + "\"}");
        }
        call("api/songset/play", "{\"userId\":\"1\",\"songId\":\"3\"}");
        loginAs("1", "1");
        MyBoFang played = open(MyBoFang.class, null);
        View list = played.findViewById(R.id.rec_mybofang);
        // The first page shows six rows, the first being song 3, the last play recorded.
        assertEquals(6, count(list));
        Intent play = started(played, row(list, 0, R.id.liner_music), MusicPlayer.class);
        assertEquals("3", play.getStringExtra("songId"));
        loadMore(played.findViewById(R.id.refreshLayout));
        // One more page brings the seventh row.
        assertEquals(7, count(list));
        // A row of the second page plays from a queue of both pages.
        started(played, row(list, 6, R.id.liner_music), MusicPlayer.class);
        // The queue stored under playlist holds all seven entries, not just the page of the tapped
        // row.
        assertEquals(7, JsonParser.parseString(MMKV.defaultMMKV().decodeString("playlist")).getAsJsonArray().size());
        // The end-of-list check runs with all seven rows already shown.
        pastTheLastPage(played, list, 7);
    }

    @Test
    public void messagesAndReadingOne() throws Exception {
        loginAs("6", "0");
        MyMessageCenterActivity messages = open(MyMessageCenterActivity.class, null);
        View list = messages.findViewById(R.id.rec_Message);
        // Member 6 has three messages; loading more adds none and leaves the empty state hidden.
        assertEquals(3, count(list));
        loadMore(messages.findViewById(R.id.refreshLayout));
        assertEquals(3, count(list));
        assertEquals(View.GONE, messages.findViewById(R.id.stateView).getVisibility());
        Intent detail = started(messages, row(list, 0, 0), MyMessageDetail.class);
        // The first row opens MyMessageDetail for message 103, whose content is checked on the
        // opened screen.
        assertEquals("103", detail.getStringExtra("newsId"));
        MyMessageDetail message = open(MyMessageDetail.class, detail);
        assertEquals("本周您共收听了 12 首歌曲。", text(message, R.id.txt_content));
        // After the detail is opened, the backend's list queried with isRead 1 holds two entries.
        assertEquals(2, call("api/system/newsList", "{\"userId\":\"6\",\"isRead\":\"1\",\"page\":\"0\",\"sum\":\"10\"}")
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }
}
