package com.zentenex.gowoli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.utils.DownloadService;
import com.zentenex.gowoli.utils.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * MyApplication, with the services it binds handed over as Android would once they connect, http URLs opened
 * through OkHttp as Android opens them, and storage with room to download into.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new OkHttpUrlConnection(url);
                }
            });
        } catch (Error setByAnEarlierTest) {
            // A JVM takes one factory; the first one stays.
        }
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        MMKV.initialize(this);
        serve(MusicService.class);
        serve(DownloadService.class);
        super.onCreate();
    }

    private void serve(Class<? extends Service> type) {
        Intent intent = new Intent(this, type);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
                Robolectric.setupService(type).onBind(intent));
    }
}
