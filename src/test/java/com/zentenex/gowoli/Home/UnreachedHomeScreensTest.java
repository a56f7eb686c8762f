/*
 * Starts home screens directly and checks one behaviour of each. IDYanZheng's start button leads
 * to OrderSuccess, and SongBuyDetail shows its title text. GedanList and
 * XinGeTuiJianDetailActivity each switch tabs through assertTabShows. The two agreement screens
 * unregister from EventBus once they are destroyed.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.Supplier;

/** Home screens nothing opens: each started on its own. */
public class UnreachedHomeScreensTest extends AppTest {

    @Test
    public void idYanZhengGoesOnToOrderSuccess() {
        IDYanZheng activity = Robolectric.buildActivity(IDYanZheng.class).setup().get();
        activity.findViewById(R.id.kaishiduibi).performClick();
        assertEquals(OrderSuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void songBuyDetailShowsItsLayout() {
        SongBuyDetail activity = Robolectric.buildActivity(SongBuyDetail.class).setup().get();
        // Exactly one view in the window contains this text.
        assertEquals(1, found(activity, "歌曲购买详情").size());
    }

    @Test
    public void gedanListShowsEachTabsSongs() {
        GedanList activity = Robolectric.buildActivity(GedanList.class).setup().get();
        settle();
        // A supplier is passed in because the field points at a different list once another tab is
        // shown.
        assertTabShows(activity, () -> activity.rec_gedan_list);
    }

    @Test
    public void xinGeTuiJianDetailShowsEachTabsSongs() {
        XinGeTuiJianDetailActivity activity = Robolectric.buildActivity(XinGeTuiJianDetailActivity.class).setup().get();
        settle();
        assertTabShows(activity, () -> activity.rec_tuijiandetail_list);
    }

    @Test
    public void agreementScreensLeaveTheBusWhenClosed() {
        // Each class is built, settled and torn down in turn, and the same bus check is applied to
        // each.
        for (Class<? extends Activity> type : new Class[]{ReadAgreement.class, HeTong.class}) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            settle();
            c.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(c.get()));
        }
    }

    /** Page 0 lists six "全部" songs at 299; a tap on the 摇滚 tab shows six "摇滚" songs on page 1. */
    private void assertTabShows(Activity activity, Supplier<RecyclerView> shownList) {
        RecyclerView list = shownList.get();
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(found(list, "全部").size() > 0);
        assertTrue(found(list, "299").size() > 0);

        // Clicks the first view under the indicator whose text holds 摇滚.
        found(activity.findViewById(R.id.magicIndicator), "摇滚").get(0).performClick();
        settle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        RecyclerView rock = shownList.get();
        // The page 1 list must be a different RecyclerView from page 0's, so its count and text
        // come from the new page.
        assertNotSame(list, rock);
        assertEquals(6, rock.getAdapter().getItemCount());
        assertTrue(found(rock, "摇滚").size() > 0);
    }

    private static ArrayList<View> found(Activity activity, String text) {
        return found(activity.getWindow().getDecorView(), text);
    }

    private static ArrayList<View> found(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        // That is why 299 can match a longer price label.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
