/*
 * Checks the mini player a list screen shows while a track plays. A hot-sing page is fetched
 * straight from the backend, stored in MMKV as the play list with index 0, and started through
 * CommonPlayer before hotsinglist opens. The test then toggles play and pause, skips to the next
 * track, and follows the logo to MusicPlayer, comparing each state with the same page's rows.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.PlaybackTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mini player at the bottom of a list screen (here the hot-sing list) while a list plays. */
public class AudioBottomFragmentTest extends PlaybackTestBase {
    @Test
    public void miniPlayerPlaysPausesSkipsAndOpensThePlayer() throws Exception {
        // Asks for page 0 of up to 12 hot sings; the same rows feed the stored list and every
        // expected title below.
        JsonObject page = call("api/song/singList", "{\"page\":\"0\",\"sum\":\"12\",\"isHot\":\"1\"}");
        JsonArray rows = page.getAsJsonObject("data").getAsJsonArray("list");
        // The index and list are stored before playback starts, so the next button moves from row
        // 0 to row 1.
        kv.encode("Playindex", 0);
        kv.encode("playlist", page.get("data").toString());
        // Row 1 is liked for user 1 in advance, so the player opened at the end, which by then is
        // on row 1, shows the selected like icon.
        call("api/songset/praise", "{\"userId\":\"1\",\"singId\":\"" + rows.get(1).getAsJsonObject().get("singId").getAsString() + "\",\"praiseValue\":\"1\"}");
        new CommonPlayer(main, main).init("singId", rows.get(0).getAsJsonObject().get("singId").getAsString());
        awaitPlaying("sing" + rows.get(0).getAsJsonObject().get("singId").getAsString() + ".wav");

        // The list screen opens only after audio is playing, so its mini player starts with the
        // current title.
        hotsinglist list = Robolectric.buildActivity(hotsinglist.class).setup().get();
        settle();
        AudioBottomFragment mini = list.audioBottomFragment;
        TextView title = mini.getView().findViewById(R.id.txt_title);
        assertEquals(rows.get(0).getAsJsonObject().get("title").getAsString(), title.getText().toString());

        mini.getView().findViewById(R.id.music_bofang_btn).performClick();
        assertFalse(app.musicService.getMediaPlayer().isPlaying());
        // The logo animator pauses and resumes together with playback.
        assertTrue(mini.objectAnimator.isPaused());
        mini.getView().findViewById(R.id.music_bofang_btn).performClick();
        assertTrue(app.musicService.getMediaPlayer().isPlaying());
        assertFalse(mini.objectAnimator.isPaused());

        // U5: the bar follows the track change.
        mini.getView().findViewById(R.id.music_next_btn).performClick();
        awaitPlaying("sing" + rows.get(1).getAsJsonObject().get("singId").getAsString() + ".wav");
        assertEquals(rows.get(1).getAsJsonObject().get("title").getAsString(), title.getText().toString());

        mini.getView().findViewById(R.id.sing_logo).performClick();
        // The logo tap starts MusicPlayer with type "local" rather than an item id.
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("local", player.getStringExtra("type"));
        // The player opens on the track playing, with that track's own like state.
        MusicPlayer opened = open(MusicPlayer.class, player);
        assertEquals(title.getText().toString(), text(opened, R.id.title_name));
        assertEquals(R.mipmap.music_player_like_select, shadowOf(((ImageView) opened.findViewById(R.id.music_player_like)).getDrawable()).getCreatedFromResId());
    }
}
