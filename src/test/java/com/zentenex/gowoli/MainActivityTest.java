/*
 * Robolectric tests that drive MainActivity against the test backend and the default MMKV store,
 * then check what it shows or which screen it starts. setUp grants the start-up permissions and
 * takes the MMKV instance. tearDown turns the backend shelf flag back on, because two tests switch
 * it off. Most tests start the activity through launch(), which stores the consent flag first, and
 * read each started screen with next(). Taps go through tap(), which clears the click debounce so
 * repeated taps in one test all count.
 */
package com.zentenex.gowoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.Music_Player_Commentlist;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.Record.ReadXieYi;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenDetail;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.Message.UpdateUI;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.dialog.AdvertPopup;
import com.zentenex.gowoli.utils.dialog.xieyi_Popup;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;

/**
 * Inherits app, backend, settle(), call() and loginAs() from AppTest; every test here shares the
 * one MMKV store those steps write to.
 */
public class MainActivityTest extends AppTest {
    /**
     * The default MMKV instance, taken in setUp, through which tests seed and read the keys
     * MainActivity uses.
     */
    MMKV kv;

    @Before
    public void setUp() {
        // Permissions have to be granted before any activity is built, since MainActivity asks for
        // them as soon as it starts.
        allow(app);
        kv = MMKV.defaultMMKV();
    }

    @After
    public void tearDown() {
        // Sets the shelf flag back to true after every test, so a test that switched it off cannot
        // change what later tests see.
        Backend.setShelf(true);
    }

    /** Grants the permissions MainActivity asks for on start, as the user would. */
    public static void allow(MyApplication app) {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Looks only in the runtime class of o, because getDeclaredField does not search superclasses;
     * a missing field or a refused access becomes an AssertionError, so the test fails rather than
     * erroring. Used to read the progress value of the circular progress view.
     */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the class separately so it can reach a static field with a null o, as tap() does for
     * OnMultiClickListener.lastClickTime.
     */
    static void set(Object o, Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a track as the one now playing, as MusicService.setSource does. */
    private void nowPlaying(String idType, String id) throws IOException {
        // With idType "singId" and id "1" the body is {"singId":"1"}; the data member of the reply
        // is stored as JSON text under musicInfoBean, which MainActivity reads when it builds the
        // logo.
        kv.encode("musicInfoBean", call("api/song/info", "{\"" + idType + "\":\"" + id + "\"}").get("data").toString());
    }

    /** Taps as a person does, past the 500 ms debounce of OnMultiClickListener, without waiting it out. */
    @Override
    protected void tap(View v) {
        set(null, OnMultiClickListener.class, "lastClickTime", Long.MIN_VALUE / 2);
        // The click runs only after lastClickTime has been pushed far into the past, so two taps
        // in a row are both handled.
        v.performClick();
    }

    /**
     * Returns the view the dialog was given as content, the first child of its content frame, so
     * tests can check which popup class is showing.
     */
    private static View popup(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Storing xieyi as true skips the first-run consent dialog. setup() runs the activity through
     * create, start and resume, and settle() lets its start-up requests finish before the test
     * looks at it.
     */
    private MainActivity launch() {
        kv.encode("xieyi", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Each call takes the next recorded intent off the queue, and it returns null when nothing was
     * started, so assertNull means no screen opened.
     */
    private Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunConsentThenAdvertSkippedByTapOrCountdown() {
        // With no xieyi key stored, this start counts as a first run, so the latest dialog has to
        // be the consent popup.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(popup(consent) instanceof xieyi_Popup);
        assertTrue(consent.isShowing());
        tap(consent.findViewById(R.id.Agree));
        // Agreeing stores the flag and closes the consent dialog; the advert dialog opens next and
        // becomes the latest.
        assertTrue(kv.decodeBool("xieyi"));
        assertFalse(consent.isShowing());
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(popup(advert) instanceof AdvertPopup);
        // Lets the advert request finish, so the image URL from the backend is stored under
        // Advert_ImgUrl.
        settle();
        assertEquals(backend.url() + "files/advert1.png", kv.decodeString("Advert_ImgUrl"));
        // Moves the main looper two seconds ahead so the countdown text has updated before its
        // prefix is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView skip = advert.findViewById(R.id.txt_dsj);
        assertTrue(skip.getText().toString().startsWith("点击跳过"));
        skip.performClick();
        assertFalse(advert.isShowing());

        // Consent given: the next start shows the advert at once, and its countdown ends it.
        Robolectric.buildActivity(MainActivity.class).setup();
        // xieyi is already true from the tap above, so this start goes straight to the advert
        // dialog.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(popup(again) instanceof AdvertPopup);
        assertTrue(again.isShowing());
        // Moving 61 seconds ahead lets the advert's countdown run out, and the dialog closes
        // without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(again.isShowing());
    }

    @Test
    public void fourTabsSwitchAndClassificationNeedsShelf() {
        MainActivity activity = launch();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        String[] tabs = {"classificationFragment", "recordFragment", "myFragment", "homeFragment"};
        int[] ids = {R.id.navigation_classification, R.id.navigation_record, R.id.navigation_my, R.id.navigation_home};
        for (int i = 0; i < ids.length; i++) {
            nav.findViewById(ids[i]).performClick();
            settle();
            assertEquals(ids[i], nav.getSelectedItemId());
            for (String tag : tabs) {
                androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
                // Only the tab just selected must have a visible fragment. A tag whose fragment
                // was never added counts as not visible, and the tag is the failure message, so it
                // names the fragment that broke.
                assertEquals(tag, tag.equals(tabs[i]), f != null && !f.isHidden());
            }
        }
        // The find item neither changes the selected tab nor starts a screen.
        nav.findViewById(R.id.navigation_find).performClick();
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertNull(next(activity));

        // With the shelf off, a fresh activity sends the classification tab to ReadXieYi and never
        // adds the classification fragment.
        Backend.setShelf(false);
        activity = launch();
        activity.findViewById(R.id.navigation_classification).performClick();
        assertEquals(ReadXieYi.class.getName(), next(activity).getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("classificationFragment"));
    }

    @Test
    public void logoOpensByLoginShelfAndTrackKindAndShowsProgress() throws Exception {
        nowPlaying("singId", "1");
        MainActivity activity = launch();
        tap(activity.findViewById(R.id.sing_logo));
        // The stored track is a sing, but nobody is logged in, so the logo goes to Login first.
        assertEquals(Login.class.getName(), next(activity).getComponent().getClassName());

        loginAs("1", "1");
        // After loginAs, the same activity and track open MusicPlayer with type local.
        tap(activity.findViewById(R.id.sing_logo));
        Intent player = next(activity);
        assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("local", player.getStringExtra("type"));

        // A track stored by songId is a song, so a fresh activity opens Audition and passes the id
        // on.
        nowPlaying("songId", "2");
        activity = launch();
        tap(activity.findViewById(R.id.sing_logo));
        Intent audition = next(activity);
        assertEquals(Audition.class.getName(), audition.getComponent().getClassName());
        assertEquals("2", audition.getStringExtra("songId"));

        EventBus.getDefault().post(new UpdateUI(200000, 1));
        EventBus.getDefault().post(new UpdateUI(50000, 3));
        // Reading the view's private field, 25 is 50000 as a percentage of 200000 from the two
        // UpdateUI events.
        assertEquals(25, field(activity.findViewById(R.id.CircularProgress), "progress"));

        // With the shelf off, the logo opens MakeZhiZuoRen whatever track is stored.
        Backend.setShelf(false);
        activity = launch();
        tap(activity.findViewById(R.id.sing_logo));
        assertEquals(MakeZhiZuoRen.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void sessionRefreshedOnResumeAndAfterLogin() {
        // Logging in before launch means the activity loads the member on start, filling memberId
        // and UserInfo.
        loginAs("1", "1");
        MainActivity activity = launch();
        assertEquals("1", kv.decodeString("memberId"));
        assertTrue(kv.decodeString("UserInfo").contains("林晓风"));
        activity.findViewById(R.id.navigation_my).performClick();
        settle();
        assertEquals("林晓风", ((TextView) activity.findViewById(R.id.txt_username)).getText().toString());

        // A new userId followed by login_success makes the running activity reload the member:
        // memberId, identityType and the name on the my tab all follow member 4.
        kv.encode("userId", "4");
        EventBus.getDefault().post(new MessageEBS("login_success", "", ""));
        settle();
        assertEquals("4", kv.decodeString("memberId"));
        assertEquals("2", kv.decodeString("identityType"));
        assertEquals("周小满", ((TextView) activity.findViewById(R.id.txt_username)).getText().toString());
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // Each row holds the query, the screen it should open, the extra name and the expected
        // value; the page parameter picks the screen, and the id is passed on under the same key.
        kv.encode("xieyi", true);
        String[][] links = {
                {"page=musicplayer&songId=3", MusicPlayer.class.getName(), "songId", "3"},
                {"page=videoplayer&videoId=2", VideoPlayer.class.getName(), "videoId", "2"},
                {"page=zhizuorendetail&memberId=4", ZhiZuoRenDetail.class.getName(), "memberId", "4"}};
        for (String[] link : links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("gowoli://com.zentenex.gowoli?" + link[0]));
            // The deep-link intent is given to the activity as its starting intent, so the routing
            // happens during setup().
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            Intent opened = next(activity);
            assertEquals(link[1], opened.getComponent().getClassName());
            assertEquals(link[3], opened.getStringExtra(link[2]));
        }
        // A link without a page opens the main screen alone.
        Intent noPage = new Intent(Intent.ACTION_VIEW, Uri.parse("gowoli://com.zentenex.gowoli?videoId=2"));
        // Without a page parameter nothing is started, even though an id is present.
        assertNull(next(Robolectric.buildActivity(MainActivity.class, noPage).setup().get()));
    }

    @Test
    public void aClosedMainScreenNoLongerActsOnEvents() {
        kv.encode("xieyi", true);
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroyed before the event is posted, the activity must not start Login in response to
        // bottom_login.
        closed.destroy();
        EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));
        assertNull(next(closed.get()));
    }

    @Test
    public void eventsRouteToTabsAndScreens() {
        MainActivity activity = launch();
        EventBus.getDefault().post(new MessageEBS("record_more", "", ""));
        // record_more switches the bottom bar to the record tab.
        assertEquals(R.id.navigation_record, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());

        kv.encode("bottom_music_type", "singId");
        kv.encode("bottom_music_id", "2");
        kv.encode("bottom_music_memberId", "4");
        // bottom_Commentlist builds its intent from the stored bottom_music keys: object_Id comes
        // from bottom_music_id and object_Id_type from bottom_music_type.
        EventBus.getDefault().post(new MessageEBS("bottom_Commentlist", "", ""));
        Intent comments = next(activity);
        assertEquals(Music_Player_Commentlist.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("object_Id"));
        assertEquals("singId", comments.getStringExtra("object_Id_type"));

        EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));
        assertEquals(Login.class.getName(), next(activity).getComponent().getClassName());
        EventBus.getDefault().post(new MessageEBS("bottom_home", "", ""));
        // bottom_home goes to Login while nobody is logged in, just as bottom_login does.
        assertEquals(Login.class.getName(), next(activity).getComponent().getClassName());
        loginAs("1", "1");
        EventBus.getDefault().post(new MessageEBS("bottom_home", "", ""));
        // Once logged in, bottom_home opens the member page of bottom_music_memberId, stored above
        // as 4.
        Intent member = next(activity);
        assertEquals(ZhiZuoRenDetail.class.getName(), member.getComponent().getClassName());
        assertEquals("4", member.getStringExtra("memberId"));
    }

    @Test
    public void noNetworkAlerts() {
        launch();
        // With a network present, the first launch shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second launch shows the no-network alert checked below.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals("当前没有网络,请设置打开网络",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
