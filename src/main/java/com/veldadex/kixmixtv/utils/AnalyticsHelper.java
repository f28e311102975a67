/*
 * Sends a named analytics event to the Umeng MobclickAgent SDK. The attribute map is parsed from
 * one JSON string, and an optional second JSON string of numeric values is merged into it as
 * floats. Callers go through the shared instance, which holds no other state.
 */
package com.veldadex.kixmixtv.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veldadex.kixmixtv.TvApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsHelper {

    private static AnalyticsHelper instance;

    /**
     * Creates the instance lazily without locking, so only one instance is guaranteed when the
     * first call comes from a single thread.
     */
    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public void reportEvent(String eventId, String data, String numbers) {
        // If fastjson yields a null map here, the numbers string is skipped and the null map is
        // still passed to onEventObject.
        Map<String, Object> map = JSON.parseObject(data, Map.class);
        if (!TextUtils.isEmpty(numbers) && map != null) {
            try {
                JSONObject jsonObject = new JSONObject(numbers);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    // Each value is parsed as a float, so "3" becomes 3.0f, and a key already
                    // present from data is overwritten. A non-numeric value throws and ends the
                    // loop, but keys merged before it stay in the map.
                    map.put(key, value == null ? 0 : Float.parseFloat(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called even when merging failed, so the event still goes out with whatever the map holds
        // by then.
        MobclickAgent.onEventObject(TvApplication.instance, eventId, map);
    }
}
