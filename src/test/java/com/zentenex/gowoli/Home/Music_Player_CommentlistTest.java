/*
 * Checks the comment list screen for a song and for a sing against the test backend. It covers the
 * header counts, paging by six, an empty next page, posting a comment and refusing an empty one.
 * open() builds the screen with the id pair the player's comment button passes. It then waits
 * until the adapter is set and the header name has loaded. comments() reads the backend's list
 * directly, so what the server stored can be compared with what the screen shows.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zentenex.gowoli.Home.Adapter.music_player_commentlistAdpater;
import com.zentenex.gowoli.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Music_Player_CommentlistTest extends PlayerTestBase {
    /** Opens the list as the player's comment button does. */
    private Music_Player_Commentlist open(String idType, String id) {
        Intent intent = new Intent(app, Music_Player_Commentlist.class).putExtra("object_Id", id).putExtra("object_Id_type", idType);
        Music_Player_Commentlist page = Robolectric.buildActivity(Music_Player_Commentlist.class, intent).setup().get();
        // Waits for both the adapter and a header name longer than one character, so header reads
        // and row counts come after the first load.
        until(() -> page.Rec_commentlist.getAdapter() != null && text(page, R.id.txt_name).length() > 1);
        return page;
    }

    private JsonArray comments(String idType, String id) throws Exception {
        // Asks for up to twenty comments on page 0 for the given id type and id, straight from the
        // backend.
        return call("api/song/bbsList", "{\"page\":0,\"sum\":\"20\",\"" + idType + "\":\"" + id + "\"}").getAsJsonObject("data").getAsJsonArray("list");
    }

    @Test
    public void headerAndCommentsPageBySix() throws Exception {
        loginAs("5", "2");
        // Six comments are posted first. The first page shows six, and loading more brings a
        // seventh, so paging splits at six.
        for (int i = 0; i < 6; i++) {
            call("api/songset/bbs", "{\"userId\":\"5\",\"songId\":\"1\",\"content\":\"第" + i + "条\"}");
        }
        Music_Player_Commentlist page = open("songId", "1");
        assertEquals("晚风信笺", text(page, R.id.txt_Title));
        assertEquals("林晓风", text(page, R.id.txt_name));
        assertEquals("(12)", text(page, R.id.txt_shareNumber));
        assertEquals("(1520)", text(page, R.id.txt_playNumber));
        assertEquals("(40)", text(page, R.id.txt_collectNumber));
        assertEquals("(9)", text(page, R.id.txt_downloadNumber));
        RecyclerView list = page.findViewById(R.id.Rec_commentlist);
        assertEquals(6, list.getAdapter().getItemCount());
        // Pulls the list up past its end, as a person asks for the next page.
        page.refreshLayout.autoLoadMore();
        until(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void postedCommentShowsAndAnEmptyOneIsRefused() throws Exception {
        loginAs("5", "2");
        Music_Player_Commentlist page = open("singId", "2");
        RecyclerView list = page.findViewById(R.id.Rec_commentlist);
        assertEquals(1, list.getAdapter().getItemCount());
        // The next page is empty: the comment stays in sight.
        page.refreshLayout.autoLoadMore();
        // page.page reaching 1 marks that the empty second page was requested and answered.
        until(() -> page.page == 1);
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.stateView).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        tap(page.findViewById(R.id.shuru_comment));
        assertEquals(View.VISIBLE, page.findViewById(R.id.edit_liner).getVisibility());
        ((EditText) page.findViewById(R.id.edit_content)).setText("副歌太上头了");
        // Sending hides the input row and reloads the sing's list.
        tap(page.findViewById(R.id.txt_send));
        assertEquals("谢谢您的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.edit_liner).getVisibility());
        // The sing's list reloads with the new comment first, each comment once.
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 0 of the adapter's data is the newest comment, matching the first entry the
        // backend returns.
        assertEquals("副歌太上头了", ((music_player_commentlistAdpater) list.getAdapter()).getData().get(0).getContent());
        assertEquals("副歌太上头了", comments("singId", "2").get(0).getAsJsonObject().get("content").getAsString());

        // The backend refuses an empty comment.
        tap(page.findViewById(R.id.shuru_comment));
        tap(page.findViewById(R.id.txt_send));
        assertEquals(2, comments("singId", "2").size());
    }
}
