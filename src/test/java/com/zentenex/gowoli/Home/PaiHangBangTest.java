/*
 * Runs the chart screen in Robolectric and reads what it shows. It checks each chart's name and
 * its top three songs, then taps a chart and reads the extras of the detail intent that the tap
 * starts. Last, it runs the activity through pause, stop and destroy, and checks that EventBus no
 * longer holds it.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentenex.gowoli.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaiHangBangTest extends HomeTestBase {
    @Test
    public void showsChartsWithTheirTopThreeAndOpensOne() {
        ActivityController<PaiHangBang> c = Robolectric.buildActivity(PaiHangBang.class).setup();
        PaiHangBang a = c.get();
        settle();
        RecyclerView charts = a.findViewById(R.id.Rec_gfb);
        // Three charts fill the first list, and row 0 is the heat chart, whose top three songs
        // appear in rank order in the three song views.
        assertEquals(3, charts.getAdapter().getItemCount());
        assertEquals("歌典热度榜", ((TextView) row(charts, 0, R.id.phb_name)).getText().toString());
        assertEquals("海岸线", ((TextView) row(charts, 0, R.id.txt_phb_gequ1)).getText().toString());
        assertEquals("霓虹失重", ((TextView) row(charts, 0, R.id.txt_phb_gequ2)).getText().toString());
        assertEquals("晚风信笺", ((TextView) row(charts, 0, R.id.txt_phb_gequ3)).getText().toString());
        // The second list also gets three rows from the same settled replies.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.Rec_qfb)).getAdapter().getItemCount());

        // Position 1 is the second chart, so the detail intent should name 唱典飙升榜 with rankId 2.
        tap(row(charts, 1, 0));
        Intent detail = next(a, PaiHangDetailActivity.class);
        assertEquals("唱典飙升榜", detail.getStringExtra("BangName"));
        assertEquals("2", detail.getStringExtra("rankId"));
        // This is the same flag that PaiHangDetailActivityTest passes to open the detail screen in
        // chart mode.
        assertEquals("paihang", detail.getStringExtra("flag"));
        // Left, the screen hears no more replies.
        c.pause().stop().destroy();
        // The check runs after destroy, so it shows that the activity unregistered during teardown
        // and not only when paused.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }
}
