// Stand-in for the Bugly crash-report service: it reports nothing, leaves the uncaught-exception
// handler alone and only logs what it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void setUserId(Context context, String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d(TAG, "initCrashReport appId=" + appId + " debug=" + debug);
    }
}
