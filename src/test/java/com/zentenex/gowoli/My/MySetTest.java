package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.Login.ReadXieYi;
import com.zentenex.gowoli.Login.yinsizhengce;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MySetTest extends MyScreens {

    @Test
    public void checksForUpdatesAndLogsOut() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = signIn("1", "1");
        tap(main, R.id.navigation_my);
        settle();
        MySet set = open(MySet.class, started(main, main.findViewById(R.id.img_set), MySet.class));
        assertEquals("1.0", text(set, R.id.txt_version));

        tap(set, R.id.Version);
        // While installs from unknown sources are not allowed, the tap ends in this alert instead
        // of an update dialog.
        assertEquals("请设置开启安装未知来源应用权限，否则无法正常使用系统中应用版本自动检测更新功能", alert());

        PackageManager pm = app.getPackageManager();
        shadowOf(pm).setCanRequestPackageInstalls(true);
        tap(set, R.id.Version);
        settle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(update).getTitle().toString());
        // Accepting the offer downloads the package into the cache directory as app-1.1.0.apk,
        // named after the offered version, and the check below needs that file to be non-empty.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(new File(app.getCacheDir(), "app-1.1.0.apk").length() > 0);

        // Raising the installed version code to 2 makes the same tap report the app as up to date,
        // so the earlier offer depended on the lower installed code.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        tap(set, R.id.Version);
        settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        tap(set, R.id.Exit_login);
        settle();
        // Sign-out removes userId from the default MMKV store and opens Login, and the My tab of
        // the main screen that is still running goes back to its signed-out view with 0 points and
        // an empty identity.
        assertFalse(MMKV.defaultMMKV().contains("userId"));
        assertEquals(Login.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.NoLogin).getVisibility());
        assertEquals("0", text(main, R.id.txt_integral));
        assertEquals("", text(main, R.id.txt_IDName));
    }

    @Test
    public void linksAndCopyrightDocument() throws Exception {
        loginAs("1", "1");
        MySet set = open(MySet.class, null);
        started(set, set.findViewById(R.id.MyUpdateXinXi), MyUpdateXinXi.class);
        started(set, set.findViewById(R.id.BanQuanBaoHu), BanQuanBaoHu.class);
        AboutMy about = open(AboutMy.class, started(set, set.findViewById(R.id.AboutMy), AboutMy.class));
        started(about, about.findViewById(R.id.txt_fuwwxieyi), ReadXieYi.class);
        started(about, about.findViewById(R.id.txt_yinsizhengce), yinsizhengce.class);
        started(about, about.findViewById(R.id.txt_banquanbaohu), BanQuanBaoHu.class);

        BanQuanBaoHu copyright = open(BanQuanBaoHu.class, null);
        String page = shadowOf((android.webkit.WebView) copyright.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h3>版权保护</h3>"));
    }
}
