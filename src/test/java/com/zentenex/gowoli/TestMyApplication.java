package com.zentenex.gowoli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.utils.DownloadService;
import com.zentenex.gowoli.utils.MusicService;

import org.robolectric.Robolectric;

/** MyApplication, with the services it binds handed over as Android would once they connect. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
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
