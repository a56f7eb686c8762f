/*
 * Opens the identity-check success screen with no extras and checks that exactly one view in its
 * window shows the text 认证成功, so the text appears once and only once.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentenex.gowoli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class IDYanZhengSuccessTest extends AppTest {
    @Test
    public void showsTheSuccessText() {
        IDYanZhengSuccess activity = Robolectric.buildActivity(IDYanZhengSuccess.class).setup().get();
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, "认证成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, views.size());
    }
}
