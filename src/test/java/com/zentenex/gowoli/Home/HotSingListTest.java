/*
 * Opens the hot sing list as its own screen and checks its three rows, an empty next page and a
 * tap that is gated without a user. Once logged in, it checks playback, the stored play queue, the
 * backend's play history and the row menu.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HotSingListTest extends HomeTestBase {
    @Test
    public void listsHotSingsPlaysOneAndPages() throws Exception {
        hotsinglist a = Robolectric.buildActivity(hotsinglist.class).setup().get();
        settle();
        RecyclerView list = a.findViewById(R.id.Rec_hot);
        assertEquals(3, list.getAdapter().getItemCount());
        // The next page is empty: the three rows stay in sight.
        loadMore(a.findViewById(R.id.refreshLayout));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.stateView).getVisibility());

        // No user is stored yet, so a tap on the row's body goes to Login.
        tap(row(list, 0, R.id.liner));
        next(a, Login.class);

        // The same activity is used after login; it is not rebuilt, and a cover tap now plays.
        loginAs("6", "0");
        tap(row(list, 0, R.id.img));
        assertTrue(MMKV.defaultMMKV().decodeString("musicInfoBean").contains("\"singId\":\"3\""));
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        // The play queue is this list, so playback can go on to the next row.
        assertEquals(3, JsonParser.parseString(MMKV.defaultMMKV().decodeString("music_play_NowBeanList")).getAsJsonArray().size());
        // The backend's play history for user 6 lists sing 3 first, so the play was reported to
        // the server.
        JsonObject played = call("api/membercenter/playList", "{\"userId\":\"6\",\"page\":\"0\",\"sum\":\"15\"}").getAsJsonObject("data");
        assertEquals("3", played.getAsJsonArray("list").get(0).getAsJsonObject().get("singId").getAsString());

        // The menu button of row 1 stores that row's id, "1", under "bottom_music_id".
        tap(row(list, 1, R.id.bottom_list));
        assertEquals("1", MMKV.defaultMMKV().decodeString("bottom_music_id"));
        assertTrue(a.xPopup instanceof Bottom_Menu && ShadowDialog.getLatestDialog().isShowing());
    }
}
