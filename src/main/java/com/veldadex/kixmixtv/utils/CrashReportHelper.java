/*
 * Starts Bugly crash reporting at most once per process. Reports are tagged with the logged-in
 * user's id, or with the DeviceIdManager device id when the user id is empty.
 */
package com.veldadex.kixmixtv.utils;

import android.text.TextUtils;

import com.veldadex.kixmixtv.TvApplication;
import com.veldadex.kixmixtv.utils.deviceid.DeviceIdManager;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportHelper {

    private boolean initialized = false;
    private static CrashReportHelper instance;

    public static CrashReportHelper getInstance() {
        if (instance == null) {
            instance = new CrashReportHelper();
        }
        return instance;
    }

    public void init() {
        // The flag is set before the SDK calls run, so a call that throws is not retried on a
        // later init.
        if (initialized) return;

        initialized = true;
        // The user id is set before initCrashReport runs.
        CrashReport.setUserId(TvApplication.instance, getUserId());
        CrashReport.initCrashReport(TvApplication.instance, "YOUR_BUGLY_APP_ID", false);
    }

    private String getUserId() {
        String userId = DataProviderHolder.getInstance().getUserInfo().getId();
        // A null or empty user id falls through to the device id.
        if (!TextUtils.isEmpty(userId)) return userId;

        return DeviceIdManager.getInstance().getDeviceId();
    }

}
