package com.veldadex.kixmixtv.utils;

import com.veldadex.kixmixtv.data.UserStore;
import com.veldadex.kixmixtv.model.UserInfo;

public class DataProviderHolder {
    private UserInfo userInfo;

    /**
     * The user info is loaded once and cached. If the store returns null, it is asked again on
     * every call. clearUserInfo forces a reload.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo=UserStore.getInstance().getUserInfo();
        }
        return userInfo;
    }

    public void clearUserInfo() {
        userInfo = null;

    }

    private static DataProviderHolder instance;

    public static DataProviderHolder getInstance() {
        if (instance == null) {
            instance = new DataProviderHolder();
        }
        return instance;
    }

}
