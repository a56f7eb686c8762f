/*
 * Checks the video list, which holds one page per label, fills its pages one tab at a time and
 * keeps each tab's paging to itself. Tabs 0 and 2 are loaded, and each gets a further empty page.
 * A video tap meets the login gate and then opens VideoPlayer. A return to tab 0 refills its list
 * without touching tab 2.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoListTest extends HomeTestBase {
    @Test
    public void showsVideosPerLabelPagedAndOpensOne() {
        VideoList a = Robolectric.buildActivity(VideoList.class).setup().get();
        settle();
        // Three labels give three tabs and three pages in viewList, with 录音 first.
        assertEquals(3, a.titlelist.size());
        assertEquals("录音", a.titlelist.get(0));
        // Each page view in viewList carries its own list and refresh layout, so these lookups are
        // per tab.
        RecyclerView first = a.viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
        assertEquals(1, first.getAdapter().getItemCount());
        // A further page (empty) on this tab; another tab still starts from its first page.
        loadMore(a.viewList.get(0).findViewById(R.id.refreshLayout));
        assertEquals(1, first.getAdapter().getItemCount());

        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(2);
        settle();
        View page = a.viewList.get(2);
        RecyclerView live = page.findViewById(R.id.rec_zhizuoren_list);
        // Tab 2 shows two videos, and its empty further page keeps both and leaves the state view
        // hidden.
        assertEquals(2, live.getAdapter().getItemCount());
        loadMore(page.findViewById(R.id.refreshLayout));
        assertEquals(2, live.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.stateView).getVisibility());

        // Before login, a video tap only opens Login. After logging in as 6, the player gets
        // videoId 4 and that user's id.
        tap(row(live, 0, 0));
        next(a, Login.class);
        loginAs("6", "0");
        tap(row(live, 0, 0));
        Intent video = next(a, VideoPlayer.class);
        assertEquals("4", video.getStringExtra("videoId"));
        assertEquals("6", video.getStringExtra("userId"));

        // Back on the first tab, its first page fills its own list again.
        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(0);
        settle();
        // Tab 0's list is back to its single video, while tab 2 still shows two.
        assertEquals(1, first.getAdapter().getItemCount());
        assertEquals(2, live.getAdapter().getItemCount());
    }
}
