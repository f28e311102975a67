/*
 * Looks for a device id in three places in turn: this app's SharedPreferences, a content provider
 * from each listed package, and finally a new random UUID. Whatever is found or created is saved
 * to preferences, so later calls end at the first step.
 */
package com.veldadex.kixmixtv.utils.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.veldadex.kixmixtv.TvApplication;

import java.util.UUID;

public class DeviceIdProvider {

    /**
     * The order matters, because the first provider whose first column is non-empty supplies the
     * id.
     */
    private String[] packageNames = new String[]{
            "com.veldadex.bazirim",
            "com.veldadex.gilos",
            "com.veldadex.koznak",
            "com.veldadex.inlive",
            "com.veldadex.kixmix",
            "com.veldadex.extension_app1",
            "com.veldadex.extension_app2",
            "com.veldadex.extension_app3",
            "com.veldadex.extension_app4",
            "com.veldadex.extension_app5",
            "com.veldadex.extension_app6"
    };

    public String getOrCreateDeviceId() {
        // The empty default means a missing key also counts as no stored id.
        String deviceId = TvApplication.instance.getSharedPreferences("device_id_sp_file", Context.MODE_PRIVATE).getString("device_id_key", "");
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        deviceId = queryProviderDeviceId(TvApplication.instance);
        if (TextUtils.isEmpty(deviceId)) {
            // A UUID with its hyphens removed is 32 lowercase hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            TvApplication.instance.getSharedPreferences("device_id_sp_file", Context.MODE_PRIVATE).edit().putString("device_id_key", deviceId).apply();
        } else {
            // Both branches store the id the same way. apply writes in the background, so the
            // in-memory preferences update at once and the disk write follows.
            TvApplication.instance.getSharedPreferences("device_id_sp_file", Context.MODE_PRIVATE).edit().putString("device_id_key", deviceId).apply();
        }
        return deviceId;
    }

    private String queryProviderDeviceId(Context context) {
        for (String device : packageNames) {
            String uriString = "content://" + device + "/";
            final ContentResolver resolver = context.getContentResolver();
            // query returns null when no provider holds that authority, and that package is
            // skipped. An exception thrown by query is not caught here and leaves
            // getOrCreateDeviceId.
            Cursor cursor = resolver.query(Uri.parse(uriString), null, null, null, null);
            if (cursor != null) {
                // A provider with no rows is closed and skipped.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    continue;
                }
                // Only the first column of the first row is read.
                String deviceId = cursor.getString(0);
                if (!TextUtils.isEmpty(deviceId)) {
                    cursor.close();
                    return deviceId;
                } else {
                    cursor.close();
                }
            }
        }
        // null means no listed provider gave an id, so the caller generates a UUID.
        return null;
    }
}
