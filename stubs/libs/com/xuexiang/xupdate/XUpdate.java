// Stand-in for XUpdate (com.xuexiang.xupdate): keeps the global update settings.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;
import java.util.TreeMap;

public class XUpdate {

    private static final XUpdate sInstance = new XUpdate();

    Application mContext;
    boolean mIsDebug;
    /**
     * These flags and mParams are only stored: nothing here reads them for a check request, a
     * Wi-Fi test, auto mode or silent install, as the library does.
     */
    boolean mIsWifiOnly = true;
    boolean mIsGet;
    boolean mIsAutoMode;
    boolean mIsSupportSilentInstall;
    final Map<String, Object> mParams = new TreeMap<>();
    OnUpdateFailureListener mOnUpdateFailureListener;
    IUpdateHttpService mIUpdateHttpService;
    ILogger mLogger;

    private XUpdate() {
    }

    public static XUpdate get() {
        return sInstance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public void init(Application application) {
        mContext = application;
    }

    public XUpdate debug(boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        mIsWifiOnly = isWifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean isAutoMode) {
        mIsAutoMode = isAutoMode;
        return this;
    }

    /** A parameter sent with every update request. */
    public XUpdate param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mOnUpdateFailureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean isSupportSilentInstall) {
        mIsSupportSilentInstall = isSupportSilentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService updateHttpService) {
        mIUpdateHttpService = updateHttpService;
        return this;
    }

    public XUpdate setILogger(ILogger logger) {
        mLogger = logger;
        return this;
    }

    void log(String message, Throwable t) {
        if (mLogger != null) {
            mLogger.log(t == null ? Log.INFO : Log.ERROR, "XUpdate", message, t);
        } else if (mIsDebug) {
            Log.println(t == null ? Log.INFO : Log.ERROR, "XUpdate", message + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
        }
    }

    void onUpdateError(UpdateError error) {
        log(error.getMessage(), error);
        if (mOnUpdateFailureListener != null) {
            mOnUpdateFailureListener.onFailure(error);
        }
    }
}
