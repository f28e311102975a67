/*
 * Holds user fields parsed from a JSON string. parseJson fills only id and webToken, so the other
 * fields keep their empty-string initial values, because nothing in the class assigns them.
 */
package com.veldadex.kixmixtv.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfo {
    private String id = "";
    private String webToken = "";
    private String userLevel = "";
    private String userLevelEndTime = "";
    private String registerVersion = "";
    private String extra = "";

    /**
     * Empty or null input leaves every field unchanged. Malformed JSON fails in the JSONObject
     * constructor before any assignment, and optString turns a missing key into "".
     */
    public void parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            id = jsonObject.optString("id");
            webToken = jsonObject.optString("web_token");
            // 其余字段只读取，不保存
            jsonObject.optString("user_level");
            jsonObject.optString("user_level_end_time");
            jsonObject.optString("user_level_end_time");
            jsonObject.optString("register_version");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getExtra() {
        return extra;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserLevelEndTime() {
        return userLevelEndTime;
    }

    public String getId() {
        return id;
    }

    public String getWebToken() {
        return webToken;
    }

    public String getRegisterVersion() {
        return registerVersion;
    }
}
