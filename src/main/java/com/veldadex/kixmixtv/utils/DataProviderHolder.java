package com.veldadex.kixmixtv.utils;

import com.veldadex.kixmixtv.data.UserStore;
import com.veldadex.kixmixtv.model.UserInfo;

public class DataProviderHolder {
    private UserInfo provider;

    /**
     * The user info is loaded once and cached. If the store returns null, it is asked again on
     * every call. clearProvider forces a reload.
     */
    public UserInfo getProvider() {
        if (provider == null) {
            provider=UserStore.getInstance().getUserInfo();
        }
        return provider;
    }

    public void clearProvider() {
        provider = null;

    }

    private static DataProviderHolder instance;

    public static DataProviderHolder getInstance() {
        if (instance == null) {
            instance = new DataProviderHolder();
        }
        return instance;
    }

}
