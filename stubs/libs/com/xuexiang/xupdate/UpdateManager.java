// Stand-in for XUpdate (com.xuexiang.xupdate): one update run, built by XUpdate.newBuild(context).
// update(entity) prompts with the new version and downloads it through the IUpdateHttpService
// into the app's cache folder.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;

public class UpdateManager {

    private final Context mContext;
    private final boolean mSupportBackgroundUpdate;

    private UpdateManager(Builder builder) {
        mContext = builder.mContext;
        mSupportBackgroundUpdate = builder.mSupportBackgroundUpdate;
    }

    /** Shows the prompt when entity has an update; does nothing otherwise. */
    public void update(final UpdateEntity entity) {
        if (!entity.isHasUpdate()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + entity.getVersionName())
                .setMessage(entity.getUpdateContent())
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", (dialog, which) -> download(entity))
                .show();
    }

    private void download(UpdateEntity entity) {
        final XUpdate xUpdate = XUpdate.get();
        IUpdateHttpService service = xUpdate.mIUpdateHttpService;
        if (service == null) {
            xUpdate.onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "no IUpdateHttpService set", null));
            return;
        }
        final String url = entity.getDownloadUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null) {
            fileName = "update.apk";
        }
        // supportBackgroundUpdate only changes this log line, while the library's prompt offers a
        // button to keep downloading in the background.
        xUpdate.log("download " + url + (mSupportBackgroundUpdate ? " in the background" : ""), null);
        service.download(url, mContext.getCacheDir().getAbsolutePath(), fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
            }

            // Progress is dropped here, while the library shows it in its download dialog.
            @Override
            public void onProgress(float progress, long total) {
            }

            // The file is only logged, while the library goes on to install the downloaded APK.
            @Override
            public void onSuccess(File file) {
                xUpdate.log("downloaded " + file, null);
            }

            @Override
            public void onError(Throwable throwable) {
                xUpdate.onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "download failed: " + url, throwable));
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private boolean mSupportBackgroundUpdate;

        Builder(Context context) {
            mContext = context;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            mSupportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
