package com.zentenex.gowoli;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void launches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertNotNull(activity);
        assertNotNull(app.musicService);
        assertNotNull(app.downloadService);
    }
}
