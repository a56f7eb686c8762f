// Stand-in for Aliyun face verification (com.aliyun.aliyunface.api). No face is scanned: verify
// answers its callback on the main thread with verifyCode, 1000 (passed) unless a test sets another.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZIMFacade {

    /** The code verify answers with; a test may set another to take the failure branch. */
    public static int verifyCode = 1000;

    ZIMFacade() {
    }

    /** The stand-in needs no set-up. */
    public static void install(Context context) {
    }

    /** The device and app facts the verification service asks for, as a JSON object. */
    public static String getMetaInfos(Context context) {
        String appVersion = "";
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                appVersion = versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep ""
        }
        JSONObject info = new JSONObject();
        try {
            info.put("apdidToken", "");
            info.put("appName", context.getPackageName());
            info.put("appVersion", appVersion);
            info.put("bioMetaInfo", "stand-in");
            info.put("deviceModel", Build.MODEL);
            info.put("deviceType", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkVersion", "1.0.0");
            info.put("zimVer", "1.0.0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        final ZIMResponse response = new ZIMResponse();
        response.code = verifyCode;
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
