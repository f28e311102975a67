package com.veldadex.kixmixtv.utils.deviceid;

import android.provider.Settings;

import com.veldadex.kixmixtv.TvApplication;

/**
 * 设备的 Android id, or "" when there is none.
 */
public class PrimaryDeviceIdSource {

    public String readDeviceId() {
        String androidId = Settings.Secure.getString(TvApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
