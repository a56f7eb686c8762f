/*
 * Opens one video as user 6 and checks its title, author and the stream URL built from the
 * backend's address. It then sends comments through the box. An empty send adds nothing, while a
 * real one adds a row, clears the box and is stored on the backend, which is read back through
 * call.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentenex.gowoli.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoPlayerTest extends HomeTestBase {
    @Test
    public void playsTheVideoAndShowsAndTakesComments() throws Exception {
        loginAs("6", "0");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("userId", "6").putExtra("videoId", "1");
        VideoPlayer a = Robolectric.buildActivity(VideoPlayer.class, i).setup().get();
        settle();
        assertEquals("晚风信笺 现场", ((TextView) a.findViewById(R.id.txt_video_title)).getText().toString());
        assertEquals("周小满", ((TextView) a.findViewById(R.id.txt_video_member)).getText().toString());
        // The source URL is the backend's base URL plus the file path for video 1.
        assertEquals(backend.url() + "files/video1.mp4", a.video_player.jzDataSource.getCurrentUrl().toString());
        RecyclerView comments = a.findViewById(R.id.Rec_video_comment);
        assertEquals(0, comments.getAdapter().getItemCount());

        EditText box = a.findViewById(R.id.edit_video_comment);
        // With the box empty, a send tap leaves the list at zero.
        tap(a.findViewById(R.id.txt_video_send));
        assertEquals(0, comments.getAdapter().getItemCount());
        box.setText("现场太燃了");
        tap(a.findViewById(R.id.txt_video_send));
        // The new comment shows at once, and the box is emptied for the next one.
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("", box.getText().toString());
        // Reads page 0 of the video's comments, six per page, straight from the backend. The new
        // comment comes first there.
        JsonObject list = call("api/song/bbsList", "{\"videoId\":\"1\",\"page\":\"0\",\"sum\":\"6\"}").getAsJsonObject("data");
        assertEquals("现场太燃了", list.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
    }
}
