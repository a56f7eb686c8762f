/*
 * Tests the try-listen page that a song row opens: details and price, playback from its play
 * button, like, follow, comments, leaving, lyric loading, and the buy button's outcomes for a sold
 * song, an uncertified user and a certified one. The local open helper builds the page with the
 * extras a row sends and waits until its song detail has arrived, so the checks run on a filled
 * page. Results are read from the views, the shared media player and the backend's info call.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;


public class AuditionTest extends PlayerTestBase {
    /** Opens the page as a song row does. */
    private Audition open(String userId, String songId) {
        Intent intent = new Intent(app, Audition.class).putExtra("userId", userId).putExtra("type", "url").putExtra("songId", songId);
        Audition page = Robolectric.buildActivity(Audition.class, intent).setup().get();
        // Polls until musicInfoBean is set, that is, until the detail reply has been applied; an
        // id with no detail would never get there, which is why the "99" case builds its page
        // directly.
        until(() -> page.musicInfoBean != null);
        return page;
    }

    @Test
    public void tryListenLikeFollowAndComments() throws Exception {
        loginAs("5", "2");
        Audition page = open("5", "1");
        assertEquals("林晓风", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.txt_Title)).getText().toString().endsWith(" 晚风信笺"));
        assertEquals("299", ((TextView) page.findViewById(R.id.txt_price)).getText().toString());
        MediaPlayer player = app.musicService.getMediaPlayer();
        // Opening the page does not start playback.
        assertFalse(player.isPlaying());
        // Prepared on a fresh install, where no play mode is stored yet.
        settle();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());

        // A single button toggles: the first tap plays, the second pauses.
        tap(page.findViewById(R.id.music_bofang_btn));
        assertTrue(player.isPlaying());
        tap(page.findViewById(R.id.music_bofang_btn));
        assertFalse(player.isPlaying());

        tap(page.findViewById(R.id.music_player_like));
        // info reads the backend's stored state for user 5, so the like is checked as saved, not
        // only as drawn.
        assertEquals("1", info("5", "songId", "1").get("isPraise").getAsString());
        assertEquals("87", info("5", "songId", "1").get("praiseNumber").getAsString());

        tap(page.findViewById(R.id.txt_guanzhu));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.txt_guanzhu)).getText().toString());
        assertEquals("1", info("5", "songId", "1").get("isFocus").getAsString());

        tap(page.findViewById(R.id.liner_comment));
        // Comments open for this song, given by its id and the type key songId.
        Intent comments = next(page, Music_Player_Commentlist.class);
        assertEquals("1", comments.getStringExtra("object_Id"));
        assertEquals("songId", comments.getStringExtra("object_Id_type"));

        // Leaving pauses the try-listen.
        tap(page.findViewById(R.id.music_bofang_btn));
        assertTrue(player.isPlaying());
        // Back finishes the page and pauses the playback that was running.
        tap(page.findViewById(R.id.back));
        assertFalse(player.isPlaying());
        assertTrue(page.isFinishing());
    }

    @Test
    public void followWaitsForTheDetailAndTheLyricsArriveWhole() throws Exception {
        loginAs("5", "2");
        // No detail comes for this id: a tap on 关注 does nothing.
        Intent intent = new Intent(app, Audition.class).putExtra("userId", "5").putExtra("type", "url").putExtra("songId", "99");
        // No wait here: the tap comes before any detail, and the test passes as long as the tap
        // does not throw.
        tap(Robolectric.buildActivity(Audition.class, intent).setup().get().findViewById(R.id.txt_guanzhu));

        // The lyric HTML goes into the web view as utf-8 data, and must hold both paragraphs in
        // one string.
        ShadowWebView.LoadDataWithBaseURL lyrics = shadowOf(open("5", "3").webview).getLastLoadDataWithBaseURL();
        assertEquals("utf-8", lyrics.encoding);
        assertEquals("<p>霓虹在雨里失重</p><p>我们在午夜漂浮</p>", lyrics.data);
    }

    @Test
    public void buyIsRefusedWhenSoldAndAsksForCertification() throws Exception {
        loginAs("4", "2");
        // User 4 sees song 6 as already bought, so the buy button shows the sold text and is
        // disabled.
        SuperTextView sold = open("4", "6").findViewById(R.id.lijigoumai);
        assertEquals("已被购买", sold.getText().toString());
        assertFalse(sold.isEnabled());

        loginAs("6", "0");
        Audition page = open("6", "2");
        // As user 6, the buy tap asks for confirmation in a popup, and confirming opens
        // MakeZhiZuoRen.
        tap(page.findViewById(R.id.lijigoumai));
        tapInPopup("确定");
        next(page, MakeZhiZuoRen.class);

        loginAs("2", "1");
        page = open("2", "2");
        // As user 2, the buy tap goes straight to ReadAgreement, carrying the song id and its type
        // key.
        tap(page.findViewById(R.id.lijigoumai));
        Intent agreement = next(page, ReadAgreement.class);
        assertEquals("2", agreement.getStringExtra("object_Id"));
        assertEquals("songId", agreement.getStringExtra("object_Id_type"));
    }
}
