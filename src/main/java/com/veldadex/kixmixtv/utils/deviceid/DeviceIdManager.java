/*
 * Returns a device id cached in memory for the life of the process. PrimaryDeviceIdSource is tried
 * first, and DeviceIdProvider, which stores or creates an id, is used when that gives an empty
 * value.
 */
package com.veldadex.kixmixtv.utils.deviceid;

import android.text.TextUtils;

public class DeviceIdManager {

    private static DeviceIdManager instance;

    private String deviceId;


    private String getPrimaryDeviceId() {
        return new PrimaryDeviceIdSource().readDeviceId();
    }


    private String getFallbackDeviceId() {
        return new DeviceIdProvider().getOrCreateDeviceId();
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    public String getDeviceId() {
        // A non-empty cached value is returned without any lookup, while an empty one makes every
        // call look again.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        deviceId = getPrimaryDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getFallbackDeviceId();
        }
        return deviceId;
    }

}
