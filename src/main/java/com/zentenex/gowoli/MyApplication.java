package com.zentenex.gowoli;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.utils.DownloadService;
import com.zentenex.gowoli.utils.MusicService;

/**
 * App singleton: initialises MMKV, registers the WeChat API and binds the player and download
 * services. It also holds the playback state the player screens share.
 */
public class MyApplication extends Application {
    /** WeChat app id, a setting (system property gowoli.wxAppId). */
    public static final String APP_ID = System.getProperty("gowoli.wxAppId", "wx_app_id_not_set");
    public static IWXAPI api;

    public MusicService musicService;
    public DownloadService downloadService;
    /** 3 once the track has played to its end, 0 otherwise. */
    public int status;
    /** Track length and position in ms. */
    public int duration;
    public int currentPosition;

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        bindService(new Intent(this, MusicService.class), musicConnection, Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Robolectric connects with a null binder unless a test supplies one.
            if (service instanceof MusicService.MyBinder) {
                musicService = ((MusicService.MyBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof DownloadService.MyBinder) {
                downloadService = ((DownloadService.MyBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };
}
