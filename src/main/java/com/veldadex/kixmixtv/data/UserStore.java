/*
 * Reads and writes the signed-in user's data through SharedPrefs under fixed keys: the raw user
 * JSON, the web token and a first-launch flag. Clearing writes an empty string instead of removing
 * the key, which reads back the same as never saved because the getters default to "".
 */
package com.veldadex.kixmixtv.data;

import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.model.UserInfo;

public class UserStore {

    private static UserStore instance;

    public static UserStore getInstance() {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore();
                }
            }
        }
        return instance;
    }

    public void saveUserInfo(String json) {
        SharedPrefs.getInstance().putString("sp_user_info", json);
    }

    public void saveWebToken(String webToken) {
        SharedPrefs.getInstance().putString("sp_web_token", webToken);
    }

    /**
     * Builds a new UserInfo on every call; if nothing is stored or parsing fails, its fields keep
     * their empty defaults.
     */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        try {
            info.parseJson(SharedPrefs.getInstance().getString("sp_user_info", ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;
    }

    public String getUserInfoJson() {
        return SharedPrefs.getInstance().getString("sp_user_info", "");
    }

    public String getWebToken() {
        return SharedPrefs.getInstance().getString("sp_web_token", "");
    }

    /**
     * Returns true until the key is written; nothing in this class writes it.
     */
    public boolean isFirstLaunch() {
        return SharedPrefs.getInstance().getBoolean("sp_is_first_launch_his", true);
    }

    public void clearUserInfo() {
        SharedPrefs.getInstance().putString("sp_user_info", "");
    }

    public void clearWebToken() {
        SharedPrefs.getInstance().putString("sp_web_token", "");
    }
}
