/*
 * Checks that the three tab pages of the favourites screen and of the works screen keep their rows
 * when a further page comes back empty, and that the video page lists its first page again after
 * it is recreated. Each test seeds data and stores the login. It then hands keepsItsRows one
 * screen with that screen's own Demo, Sing and Video fragment classes. It also passes the view to
 * tap in a demo row, the player that tap should start, and the songId and videoId expected in the
 * started intents.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.R;

import org.junit.Test;

/** The tab pages of 我的收藏 (My.Fragment) and 我的作品 (My.WorkFragment). */
public class MyTabPagesTest extends MyScreens {

    @Test
    public void favouritesKeepTheirRows() throws Exception {
        // Each string completes the JSON body, so user 6 collects songs 1 and 2, sing 1 and video
        // 1. Row 0 of the demo list is then expected to carry songId 2, the second song collected.
        for (String what : new String[]{"songId\":\"1", "songId\":\"2", "singId\":\"1", "videoId\":\"1"}) {
            call("api/songset/collect", "{\"userId\":\"6\",\"collectValue\":\"1\",\"" + what + "\"}");
        }
        loginAs("6", "0");
        keepsItsRows(open(MyShouCang.class, null), com.zentenex.gowoli.My.Fragment.DemoFragment.class,
                com.zentenex.gowoli.My.Fragment.SingFragment.class, com.zentenex.gowoli.My.Fragment.VideoFragment.class,
                R.id.liner_music, Audition.class, "2", "1");
    }

    @Test
    public void worksKeepTheirRows() throws Exception {
        loginAs("1", "1");
        MMKV.defaultMMKV().encode("memberId", "1");
        keepsItsRows(open(MyWork.class, null), com.zentenex.gowoli.My.WorkFragment.DemoFragment.class,
                com.zentenex.gowoli.My.WorkFragment.SingFragment.class, com.zentenex.gowoli.My.WorkFragment.VideoFragment.class,
                0, MusicPlayer.class, "2", "4");
    }

    /**
     * An empty next page leaves each page's rows in view and playable; the 视频 page, made again, lists its
     * first page.
     */
    private void keepsItsRows(FragmentActivity screen, Class<? extends Fragment> demo, Class<? extends Fragment> sing,
                              Class<? extends Fragment> video, int tapId, Class<?> player, String songId, String videoId) throws Exception {
        View demos = list(screen, demo, R.id.rec_demo);
        // The count is taken before the load so that the next assertion shows an empty further
        // page neither clears nor duplicates rows.
        int rows = count(demos);
        loadMore(list(screen, demo, R.id.refreshLayout));
        assertEquals(rows, count(demos));
        assertEquals(View.GONE, list(screen, demo, R.id.stateView).getVisibility());
        assertEquals(songId, started(screen, row(demos, 0, tapId), player).getStringExtra("songId"));
        loadMore(list(screen, sing, R.id.refreshLayout));
        assertEquals(View.GONE, list(screen, sing, R.id.stateView).getVisibility());

        // The video page is reached by tapping its title in the tab strip before its list is
        // looked up.
        tapText(screen.findViewById(R.id.magicIndicator), "视频");
        settle();
        View videos = list(screen, video, R.id.Rec_yinyuexianchang);
        loadMore(list(screen, video, R.id.refreshLayout));
        // After the load the video list still holds exactly the one video collected or made for
        // this user.
        assertEquals(1, count(videos));
        assertEquals(View.GONE, list(screen, video, R.id.stateView).getVisibility());
        assertEquals(videoId, started(screen, row(videos, 0, 0), VideoPlayer.class).getStringExtra("videoId"));

        // Back on Demo the 视频 page is let go; made again, it lists its first page.
        tapText(screen.findViewById(R.id.magicIndicator), "Demo");
        tapText(screen.findViewById(R.id.magicIndicator), "视频");
        settle();
        assertEquals(1, count(list(screen, video, R.id.Rec_yinyuexianchang)));
    }
}
