/*
 * The consent flag stored under sp_umeng_consent links the two entry points: grantConsent() writes
 * it before running the full init, and initOnLaunch() reads it after preInit. Both stages pass the
 * same app key and channel, and the full init marks the device as a box.
 */
package com.veldadex.kixmixtv.utils.privacy;

import com.veldadex.kixmixtv.TvApplication;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟初始化: pre-init at every launch; the full init only once the user has agreed, then at every
 * later launch too.
 */
public class UmengInitializer {

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "SFGJ";

    private static UmengInitializer instance;

    public static UmengInitializer getInstance() {
        if (instance == null) {
            instance = new UmengInitializer();
        }
        return instance;
    }

    public void initOnLaunch() {
        UMConfigure.preInit(TvApplication.instance, APP_KEY, CHANNEL);
        if (SharedPrefs.getInstance().getBoolean("sp_umeng_consent", false)) {
            init();
        }
    }

    // 用户同意隐私协议
    public void grantConsent() {
        SharedPrefs.getInstance().putBoolean("sp_umeng_consent", true);
        init();
    }

    private void init() {
        UMConfigure.init(TvApplication.instance, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_BOX, "");
    }
}
