/*
 * Exposes a JavaScript bridge so the page in a TvWebView can reach native features: per-token
 * history tables in HistoryDao, key/value settings in SharedPrefs, login data in UserStore, device
 * and network facts, cache and update handling, and video playback. Playback calls are forwarded
 * to a VideoControllerJsConfig that is injected after construction through setVideoController.
 * Until it is set, or after it is set to null, those calls do nothing, and the ones that return
 * values fall back to fixed defaults. Each history category offers add, update, remove, clear,
 * exists, select-one and select-all, both in a token-taking form and in an overload that fixes the
 * token to "0". Several player settings live under shared preference keys that a setter and a
 * getter both name literally, so each pair must keep the same key string.
 */
package com.veldadex.kixmixtv.web;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veldadex.kixmixtv.TvApplication;
import com.veldadex.kixmixtv.data.HistoryDao;
import com.veldadex.kixmixtv.data.UserStore;
import com.veldadex.kixmixtv.player.VideoPlayerController;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.utils.AnalyticsHelper;
import com.veldadex.kixmixtv.utils.CacheCleaner;
import com.veldadex.kixmixtv.utils.CountdownTimer;
import com.veldadex.kixmixtv.utils.DataProviderHolder;
import com.veldadex.kixmixtv.utils.NetworkStateUtil;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.UpdateManager;
import com.veldadex.kixmixtv.utils.deviceid.DeviceIdManager;
import com.veldadex.kixmixtv.utils.privacy.UmengInitializer;
import com.veldadex.kixmixtv.version.AppVersion;
import com.veldadex.kixmixtv.web.interfaces.VideoControllerJsConfig;
import com.veldadex.kixmixtv.web.interfaces.WebJsConfig;
import com.umeng.analytics.MobclickAgent;

import org.xwalk.core.JavascriptInterface;

public class WebJsBridge implements WebJsConfig {

    /**
     * Read once when the class loads. ardSysOpenSysSet compares it with exact, case-sensitive
     * equals, so a device reporting "Haier" would not take the "haier" branch.
     */
    private static String manufacturer = android.os.Build.MANUFACTURER;

    /**
     * Used to start activities and to obtain HistoryDao and CacheCleaner. It is also handed to
     * UpdateManager, together with webView, for the network checks and the package download.
     */
    private final Context context;
    private final TvWebView webView;

    public WebJsBridge(Context mContext, TvWebView mWebView) {
        this.context = mContext;
        this.webView = mWebView;
    }

    /**
     * Null until setVideoController is called. Every playback method checks it first, so the
     * bridge can be registered on the page before any player exists.
     */
    private VideoControllerJsConfig videoController;

    /**
     * May be called again to swap the controller, or with null to detach it. Later page calls then
     * reach the new target or fall back to the defaults.
     */
    public void setVideoController(VideoControllerJsConfig webVideo) {
        this.videoController = webVideo;
    }

    // 播放判断是否支持当前编码
    @Override
    @JavascriptInterface
    public String ardAVSupportByCodec(int saveToCache, String videoCodec, int width, int height) {

        // The codec check is decided entirely by the controller when one is attached.
        if (videoController != null) {
            return videoController.ardAVSupportByCodec(saveToCache, videoCodec, width, height);
        }
        // Without a controller, a fixed JSON reply is built that marks support as 0 and logV as
        // -1, names the cause as jsConfigNull, and echoes saveToCache as oneTap. For saveToCache =
        // 1 the page receives { "support": 0, "oneTap": 1, "logV": -1, "exception":
        // "jsConfigNull"}.
        return "{ \"support\": 0, \"oneTap\": " + saveToCache + ", \"logV\": -1, \"exception\": \"jsConfigNull\"}";
    }

    @Override
    @JavascriptInterface
    public boolean ardAVSupportByList(String name) {
        if (videoController != null) {
            return videoController.ardAVSupportByList(name);
        }
        // With no controller attached nothing counts as supported, so every name yields false.
        return false;
    }

    @Override
    @JavascriptInterface
    public boolean ardAppProcessTimeKillPause() {
        // Stays true unless stopping the shared CountdownTimer throws. The exception is printed
        // and reported to the page as false instead of being thrown into script.
        boolean flag = true;
        try {
            CountdownTimer.mInstance.stop();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    @JavascriptInterface
    public boolean ardAppProcessTimeKillResume() {
        // Mirrors ardAppProcessTimeKillPause: it restarts the shared timer and returns false only
        // when start throws.
        boolean flag = true;
        try {
            CountdownTimer.mInstance.start();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    @JavascriptInterface
    public boolean ardAppProcessTimeKillSet(long timeLeft) {
        boolean flag = true;
        try {
            // The listener is set before the remaining time, so the time set next runs against
            // this listener. When the countdown finishes, onFinish kills the app's own process by
            // its pid, which skips the analytics calls that ardExitApp makes. Each call installs a
            // fresh listener on the one shared timer instance.
            CountdownTimer.mInstance.setListener(new CountdownTimer.CountdownListener() {
                @Override
                public void onFinish() {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }

                @Override
                public void onTick(long remainingTime) {
                }
            });

            // timeLeft is passed through unchanged, in whatever unit CountdownTimer uses. Any
            // exception from either step turns the result into false.
            CountdownTimer.mInstance.setRemainingTime(timeLeft);
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryAddItem(String token, String key, String value) {

        // Returns HistoryDao's result unchanged; the token selects whose appointment rows are
        // touched. Every history method below follows this same pattern for its own category.
        return HistoryDao.getInstance(context).addAppointment(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryClearAll(String token) {
        // Clears only the rows stored under this token.
        return HistoryDao.getInstance(context).clearAppointment(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryClearItem(String token, String key) {
        return HistoryDao.getInstance(context).removeAppointment(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardAppointmentHistorySelectAll(String token) {
        return HistoryDao.getInstance(context).getAppointmentList(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistorySelectExitItem(String token, String key) {
        // Reports whether the key exists under the token, as HistoryDao answers it.
        return HistoryDao.getInstance(context).hasAppointment(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardAppointmentHistorySelectItem(String token, String key) {
        return HistoryDao.getInstance(context).getAppointment(token, key);
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryUpdateItem(String token, String key, String value) {
        return HistoryDao.getInstance(context).updateAppointment(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryAddItem(String token, String key, String value) {
        // The collect-history methods mirror the appointment ones but call HistoryDao's
        // collect-history functions.
        return HistoryDao.getInstance(context).addCollectHistory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryClearAll(String token) {
        return HistoryDao.getInstance(context).clearCollectHistory(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryClearItem(String token, String key) {
        return HistoryDao.getInstance(context).removeCollectHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardCollectHistorySelectAll(String token) {
        return HistoryDao.getInstance(context).getCollectHistoryList(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistorySelectExitItem(String token, String key) {
        return HistoryDao.getInstance(context).hasCollectHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardCollectHistorySelectItem(String token, String key) {
        return HistoryDao.getInstance(context).getCollectHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryUpdateItem(String token, String key, String value) {
        return HistoryDao.getInstance(context).updateCollectHistory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public void ardDataToUmeng(String eventId, String data, String numbers) {
        // Passes the three strings to AnalyticsHelper unchanged; any parsing of data or numbers
        // happens there.
        AnalyticsHelper.getInstance().reportEvent(eventId, data, numbers);
    }

    @Override
    @JavascriptInterface
    public void ardExitApp() {
        // The MobclickAgent session is paused and then closed before SystemUtils.exitApp runs.
        // Calling exitApp first could end the app before either analytics call is made.
        MobclickAgent.onPause(context);
        MobclickAgent.onKillProcess(context);
        SystemUtils.exitApp();
    }

    @Override
    @JavascriptInterface
    public String ardFetchWidthAndHeight() {
        // An empty fastjson object serialises to "{}". That string is returned both when no
        // controller is attached and when the controller yields null or an empty string, so the
        // page always receives parseable JSON.
        JSONObject jsonObj = new JSONObject();
        if(videoController == null) {
            return jsonObj.toJSONString();
        }

        String result = videoController.ardFetchWidthAndHeight();
        if (TextUtils.isEmpty(result)) {
            result = jsonObj.toJSONString();
        }
        return result;
    }

    @Override
    @JavascriptInterface
    public String ardInfoToWeb(String key) {
        // The empty check also catches null, which must be turned away before the switch because
        // switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(key)) {
            return "eventId is null";
        }
        String result = "";
        // Keys are matched exactly, including case, and each case yields one fact about the device
        // or the app. For example, on a device whose SDK_INT is 28 the key "osVersion" gives
        // "android 28".
        switch (key) {
            case "NetworkOperator":
                // Uses a new NetworkStateUtil on each call to read the operator name.
                result = new NetworkStateUtil().getOperatorName();
                break;
            case "equipmentBrand":
                result = android.os.Build.BRAND;
                break;
            case "equipmentModel":
                result = android.os.Build.MODEL;
                break;
            case "appVersion":
                result = AppVersion.version;
                break;
            case "installAppInfos":
                // SystemUtils builds the JSON describing the installed apps.
                result = SystemUtils.getInstalledAppsJson();
                break;
            case "osVersion":
                result = "android " + android.os.Build.VERSION.SDK_INT;
                break;
            case "channel":
                // Same literal that ardSysAppChannel returns; the two must be kept in step by
                // hand.
                result = "SFGJ";
                break;
            case "packageName":
                // A literal string, not read from the running context.
                result = "cc.kixmixtv.video";
                break;
            default:
                // Unknown keys get a fixed Chinese message instead of null, so the page always
                // receives a string.
                result = "eventId为未知值";
                break;
        }
        return result;
    }

    @Override
    @JavascriptInterface
    public void ardLiveVideoOpen(String url, long position) {
        // Opens the live stream at the given position; the call is ignored when no controller is
        // attached.
        if (videoController != null) {
            videoController.ardLiveVideoOpen(url, position);
        }
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryAddItem(String token, String key, String value) {
        // The love-history methods use HistoryDao's music-love functions with the same token, key
        // and value shape.
        return HistoryDao.getInstance(context).addMusicLove(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryClearAll(String token) {
        return HistoryDao.getInstance(context).clearMusicLove(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryClearItem(String token, String key) {
        return HistoryDao.getInstance(context).removeMusicLove(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardLoveHistorySelectAll(String token) {
        return HistoryDao.getInstance(context).getMusicLoveList(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistorySelectExitItem(String token, String key) {
        return HistoryDao.getInstance(context).hasMusicLove(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardLoveHistorySelectItem(String token, String key) {
        return HistoryDao.getInstance(context).getMusicLove(token, key);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryUpdateItem(String token, String key, String value) {
        return HistoryDao.getInstance(context).updateMusicLove(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryAddItem(String token, String key, String value) {
        // The music-category methods follow the same pattern over HistoryDao's music-category
        // functions.
        return HistoryDao.getInstance(context).addMusicCategory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryClearAll(String token) {
        return HistoryDao.getInstance(context).clearMusicCategory(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryClearItem(String token, String key) {
        return HistoryDao.getInstance(context).removeMusicCategory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardMusicCategoryHistorySelectAll(String token) {
        return HistoryDao.getInstance(context).getMusicCategoryList(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistorySelectExitItem(String token, String key) {
        return HistoryDao.getInstance(context).hasMusicCategory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardMusicCategoryHistorySelectItem(String token, String key) {
        return HistoryDao.getInstance(context).getMusicCategory(token, key);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryUpdateItem(String token, String key, String value) {
        return HistoryDao.getInstance(context).updateMusicCategory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public String ardOnSysCheckAppUpdate() {
        // Reads the state string from the UpdateManager singleton, the same instance used by the
        // network checks and the package download.
        return UpdateManager.getInstance().getUpdateState();
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryAddItem(String token, String key, String value) {
        // The play-history methods are backed by HistoryDao's video-history functions.
        return HistoryDao.getInstance(context).addVideoHistory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryClearAll(String token) {
        return HistoryDao.getInstance(context).clearVideoHistory(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryClearItem(String token, String key) {
        return HistoryDao.getInstance(context).removeVideoHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardPlayHistorySelectAll(String token) {
        return HistoryDao.getInstance(context).getVideoHistoryList(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistorySelectExitItem(String token, String key) {
        return HistoryDao.getInstance(context).hasVideoHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardPlayHistorySelectItem(String token, String key) {
        return HistoryDao.getInstance(context).getVideoHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryUpdateItem(String token, String key, String value) {
        return HistoryDao.getInstance(context).updateVideoHistory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryAddItem(String token, String key, String value) {
        // The search-history methods are backed by HistoryDao's search-history functions.
        return HistoryDao.getInstance(context).addSearchHistory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryClearAll(String token) {
        return HistoryDao.getInstance(context).clearSearchHistory(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryClearItem(String token, String key) {
        return HistoryDao.getInstance(context).removeSearchHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardSearchHistorySelectAll(String token) {
        return HistoryDao.getInstance(context).getSearchHistoryList(token);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistorySelectExitItem(String token, String key) {
        return HistoryDao.getInstance(context).hasSearchHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public String ardSearchHistorySelectItem(String token, String key) {
        return HistoryDao.getInstance(context).getSearchHistory(token, key);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryUpdateItem(String token, String key, String value) {
        return HistoryDao.getInstance(context).updateSearchHistory(token, key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardSpBooleanGet(String key) {
        // A missing key reads as false, so the page cannot tell an unset flag from one saved as
        // false.
        return SharedPrefs.getInstance().getBoolean(key, false);
    }

    @Override
    @JavascriptInterface
    public void ardSpBooleanSave(String key, boolean value) {
        // Null or empty keys are silently ignored, so a call with "" stores nothing and gives the
        // page no error.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.getInstance().putBoolean(key, value);
        }
    }

    @Override
    @JavascriptInterface
    public void ardSpClear(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Clearing writes an empty string instead of removing the key. Because ardSpGet also
            // defaults to "", a cleared key and a key that was never set read back the same.
            SharedPrefs.getInstance().putString(key, "");
        }
    }

    @Override
    @JavascriptInterface
    public void ardSpClearUserInfo() {
        // Clears both the cached user info in DataProviderHolder and the copy stored in UserStore.
        // ardSpSetUserInfo also clears the same cache before it saves.
        DataProviderHolder.getInstance().clearUserInfo();
        UserStore.getInstance().clearUserInfo();
    }

    // 清除 web登录
    @Override
    @JavascriptInterface
    public void ardSpClearWebToken() {
        UserStore.getInstance().clearWebToken();
    }

    @Override
    @JavascriptInterface
    public String ardSpGet(String key) {
        // Returns "" for a missing key. Unlike the save methods, it does not check the key for
        // emptiness.
        return SharedPrefs.getInstance().getString(key, "");
    }

    @Override
    @JavascriptInterface
    public int ardSpGetDefinition() {
        // Shares the literal key "sp_video_definition" with ardSpSetDefinition and returns 0 until
        // a value is saved.
        return SharedPrefs.getInstance().getInt("sp_video_definition", 0);
    }

    @Override
    @JavascriptInterface
    public int ardSpGetLiveSize() {
        // Reads the key that ardVideoPlayLiveSizeChange writes; the default is 0.
        return SharedPrefs.getInstance().getInt("sp_video_live_size_type", 0);
    }

    // 获取 比例设置
    @Override
    @JavascriptInterface
    public int ardSpGetRatio() {
        // Unlike the other settings getters, the ratio comes from the controller, not from shared
        // preferences. It is 0 when no controller is attached.
        if (videoController != null) {
            return videoController.ardSpGetRatio();
        }

        return 0;
    }

    @Override
    @JavascriptInterface
    public int ardSpGetScreenTime() {
        // Pairs with ardSpSetScreenTime through the key "sp_video_screen_time"; the default is 0.
        return SharedPrefs.getInstance().getInt("sp_video_screen_time", 0);
    }

    @Override
    @JavascriptInterface
    public String ardSpGetUserInfo() {
        return UserStore.getInstance().getUserInfoJson();
    }

    @Override
    @JavascriptInterface
    // 获取 web登录
    public String ardSpGetWebToken() {
        return UserStore.getInstance().getWebToken();
    }

    // 获取 是否是第一次启动 {false || true}
    @Override
    @JavascriptInterface
    public boolean ardSpIsFirstLauncher() {
        return UserStore.getInstance().isFirstLaunch();
    }

    @Override
    @JavascriptInterface
    public int ardSpPlayerTypeGet() {
        // Falls back to VideoPlayerController.TYPE_YS while no type has been saved, so a fresh
        // install reports that player.
        return SharedPrefs.getInstance().getInt("sp_video_player_type", VideoPlayerController.TYPE_YS);
    }

    // 保存 player_type 切换播放内核
    @Override
    @JavascriptInterface
    public synchronized void ardSpPlayerTypeSave(int playerType) {
        // Synchronized, so two page calls on the same bridge cannot interleave here. With a
        // controller attached, the switch goes to its ardVideoChangePlayer and this method writes
        // nothing itself. Only when no controller is attached is the type stored under
        // "sp_video_player_type" for ardSpPlayerTypeGet to read.
        if (videoController != null) {
            videoController.ardVideoChangePlayer(playerType);
            return;
        }
        SharedPrefs.getInstance().putInt("sp_video_player_type", playerType);
    }

    @Override
    @JavascriptInterface
    public void ardSpSave(String key, String value) {
        // Null or empty keys are dropped. The value is stored as given, even when it is null or
        // empty.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.getInstance().putString(key, value);
        }
    }

    @Override
    @JavascriptInterface
    public void ardSpSetDefinition(int definition) {
        // There is no range check: any int is stored, and ardSpGetDefinition returns it as is.
        SharedPrefs.getInstance().putInt("sp_video_definition", definition);
    }

    @Override
    @JavascriptInterface
    public void ardSpSetScreenTime(int time) {
        SharedPrefs.getInstance().putInt("sp_video_screen_time", time);
    }

    @Override
    @JavascriptInterface
    public void ardSpSetUserInfo(String value) {
        // The DataProviderHolder cache is cleared first, then the new value is saved in UserStore,
        // matching the order used by ardSpClearUserInfo.
        DataProviderHolder.getInstance().clearUserInfo();
        UserStore.getInstance().saveUserInfo(value);
    }

    // 保存 web登录
    @Override
    @JavascriptInterface
    public void ardSpSetWebToken(String token) {
        // Replaces the web login token held by UserStore; ardSpGetWebToken reads it back and
        // ardSpClearWebToken removes it.
        UserStore.getInstance().saveWebToken(token);
    }

    @Override
    @JavascriptInterface
    public void ardSysCheckConnectionNet() {
        // Both network checks pass the webView along with the context to UpdateManager, where the
        // check actually runs.
        UpdateManager.getInstance().checkConnection(context, webView);
    }

    @Override
    @JavascriptInterface
    public void ardSysCheckNet() {
        UpdateManager.getInstance().startNetCheck(context, webView);
    }

    // 清除 网页缓存
    @Override
    @JavascriptInterface
    public boolean ardSysClearCache() {
        // Builds a new CacheCleaner on each call and returns whether clearing succeeded, as
        // CacheCleaner reports it.
        return new CacheCleaner(context).clearCache();
    }

    @Override
    @JavascriptInterface
    public String ardSysDeviceIdV1() {
        // Both device id methods read the same value from the DeviceIdManager singleton.
        return DeviceIdManager.getInstance().getDeviceId();
    }

    @Override
    @JavascriptInterface
    public String ardSysDeviceIdV2() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    // 获取 app版本号
    @Override
    @JavascriptInterface
    public String ardSysGetAppVersion() {
        // Same value that the "appVersion" key of ardInfoToWeb returns.
        return AppVersion.version;
    }

    @Override
    @JavascriptInterface
    public String ardSysGetCache() {
        // Returns the size string exactly as CacheCleaner formats it; it pairs with
        // ardSysClearCache.
        return new CacheCleaner(context).getCacheSize();
    }

    @Override
    @JavascriptInterface
    public String ardSysMacId() {
        // The MAC address string comes from UpdateManager.
        return UpdateManager.getInstance().getMacAddress();
    }

    // 网络状态 - 有网络返回 true
    @Override
    @JavascriptInterface
    public boolean ardSysNetConnect() {
        // Uses the application instance, not the stored context, to check whether a network is
        // available.
        return new NetworkStateUtil().isNetworkAvailable(TvApplication.instance);
    }

    // 打开系统设置
    @Override
    @JavascriptInterface
    public boolean ardSysOpenSysSet() {
        // opened starts as true and becomes false only when starting the activity throws. The
        // "haier" case returns false before any activity is tried.
        boolean opened = true;
        try {
            Intent intent = new Intent();
            if (manufacturer.equals("haier")) {
                return false;
            }
            if (manufacturer.equals("Mstar_MANU")) {
                // On "Mstar_MANU" devices the vendor settings package is launched instead. If that
                // package is absent, getLaunchIntentForPackage returns null, startActivity throws,
                // and the catch reports false.
                Intent it = TvApplication.instance.getPackageManager().getLaunchIntentForPackage("com.android.mstar.stb.settings");
                context.startActivity(it);
            } else {
                // Every other manufacturer gets the standard Settings.ACTION_SETTINGS screen.
                intent.setAction(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        } catch (Throwable t) {
            opened = false;
        }
        return opened;
    }

    @Override
    @JavascriptInterface
    public void ardSysPrivatePermissionInfo(boolean agree) {
        // Only agreement does anything: false leaves the consent state as it is and does not
        // revoke earlier consent.
        if(agree) {
            UmengInitializer.getInstance().grantConsent();
        }
    }

    // 下载app升级包
    @Override
    @JavascriptInterface
    public void ardSysPutAppPackageUrl(String url) {
        // The URL is passed unchecked to UpdateManager, which receives the context and webView as
        // well.
        UpdateManager.getInstance().downloadUpdate(context, webView, url);
    }

    // 获取 系统版本
    @Override
    @JavascriptInterface
    public String ardSysSystemVersion() {
        return SystemUtils.getSystemVersion();
    }

    @Override
    @JavascriptInterface
    public String ardSysAppChannel() {
        // Fixed literal, the same on every device.
        return "SFGJ";
    }

    @Override
    @JavascriptInterface
    public String ardSysOperators() {
        // Fixed literal, not read from the network state.
        return "CMCC";
    }

    @Override
    @JavascriptInterface
    public String ardSystemInfoGet(String key) {
        // Returns the device information JSON built by UpdateManager from the context. The
        // no-argument overload further down makes the same call.
        return UpdateManager.getInstance().getDeviceInfoJson(context);
    }

    // 主动关闭闪屏
    @Override
    @JavascriptInterface
    public void ardToCloseSplash() {
        // The splash can be closed only through the controller; without one the call is ignored.
        if (videoController != null) {
            videoController.ardToCloseSplash();
        }
    }

    @Override
    @JavascriptInterface
    public void ardUpdateViewToFront(int viewId) {
        // Same null guard as elsewhere, written as an early return.
        if(videoController == null) {
            return;
        }

        videoController.ardUpdateViewToFront(viewId);
    }

    @Override
    @JavascriptInterface
    public void ardVideoBgDismiss() {

        if (videoController != null) {
            // Hides the video background through the controller; ardVideoBgShow sets it from a
            // URL.
            videoController.ardVideoBgDismiss();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoBgShow(String url) {


        if (videoController != null) {
            videoController.ardVideoBgShow(url);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoChangeCurrentPlayer() {

        if (videoController != null) {
            // The controller decides what changing the current player means; there is no
            // preference write here.
            videoController.ardVideoChangeCurrentPlayer();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoChangePlayer(int playerType) {

        if (videoController != null) {
            // Unlike ardSpPlayerTypeSave, this does nothing at all when no controller is attached,
            // not even a preference write.
            videoController.ardVideoChangePlayer(playerType);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoClose() {
        if (videoController != null) {
            videoController.ardVideoClose();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoCloseAct() {
        if (videoController != null) {
            videoController.ardVideoCloseAct();
        }
    }

    @Override
    @JavascriptInterface
    public boolean ardVideoIsLoad() {
        if (videoController != null) {
            // Reports false when no controller is attached, so the page sees no video as loaded.
            return videoController.ardVideoIsLoad();
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void ardVideoMargin(int left, int top, int right, int bottom) {
        if (videoController != null) {
            videoController.ardVideoMargin(left, top, right, bottom);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoOffset(int x, int y) {
        if (videoController != null) {
            videoController.ardVideoOffset(x, y);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoOpen(String url, long time) {
        if (videoController != null) {
            // Passes the URL and the start time to the controller; the single-argument overload
            // further down passes only the URL.
            videoController.ardVideoOpen(url, time);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayBack() {
        if (videoController != null) {
            videoController.ardVideoPlayBack();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayCheckUrl(String url) {
        if (videoController != null) {
            videoController.ardVideoPlayCheckUrl(url);
        }
    }
    @Override
    @JavascriptInterface
    public int ardVideoPlayCurrentTime() {
        if (videoController != null) {
            // Both time getters return 0 when no controller is attached, so the page sees zero
            // current and total time.
            return videoController.ardVideoPlayCurrentTime();
        }
        return 0;
    }

    @Override
    @JavascriptInterface
    public boolean ardVideoPlayIsRun() {
        // false when no controller is attached.
        if (videoController != null) {
            return videoController.ardVideoPlayIsRun();
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayLiveSizeChange(int type) {
        // Writes the live size type straight to preferences, even when a controller is attached,
        // and does not notify the controller. ardSpGetLiveSize reads the value back.
        SharedPrefs.getInstance().putInt("sp_video_live_size_type", type);
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayLongBack() {
        if (videoController != null) {
            videoController.ardVideoPlayLongBack();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayLongQuick() {
        if (videoController != null) {
            videoController.ardVideoPlayLongQuick();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayPause() {
        if (videoController != null) {
            videoController.ardVideoPlayPause();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayProgressFreeStart(long time) {
        if (videoController != null) {
            // Forwards the free-progress start time as given.
            videoController.ardVideoPlayProgressFreeStart(time);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayQuick() {
        if (videoController != null) {
            videoController.ardVideoPlayQuick();
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlaySeekTo(long time) {
        if (videoController != null) {
            // The seek time is passed through unchanged, in whatever unit the controller expects.
            videoController.ardVideoPlaySeekTo(time);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlaySizeChange(int type) {
        if (videoController != null) {
            // The size type is handed to the controller only; unlike the live size, it is not
            // written to preferences here.
            videoController.ardVideoPlaySizeChange(type);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayStart() {
        if (videoController != null) {
            videoController.ardVideoPlayStart();
        }
    }

    @Override
    @JavascriptInterface
    public int ardVideoPlayTotalTime() {
        if (videoController != null) {
            return videoController.ardVideoPlayTotalTime();
        }
        return 0;
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayUrlChange(String url, int position) {
        if (videoController != null) {
            // Switches to a new URL at the given position; the overload further down passes only
            // the URL.
            videoController.ardVideoPlayUrlChange(url, position);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoSize(int widthSize, int heightSize) {
        if (videoController != null) {
            videoController.ardVideoSize(widthSize, heightSize);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoType(int type) {
        if (videoController != null) {
            videoController.ardVideoType(type);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoVisible(boolean show) {
        if (videoController != null) {
            // Shows or hides the video view; ignored when no controller is attached.
            videoController.ardVideoVisible(show);
        }
    }

    @Override
    @JavascriptInterface
    public void ardWebGoBack() {
        if (videoController != null) {
            // The back navigation request goes through the controller, not to the web view
            // directly.
            videoController.ardWebGoBack();
        }
    }

    @Override
    @JavascriptInterface
    public void ardConsoleLog(String log) {
    }

    @Override
    @JavascriptInterface
    public void ardMusicPlayPause() {

    }

    @Override
    @JavascriptInterface
    public void ardMusicOpen(String url) {

    }

    @Override
    @JavascriptInterface
    public void ardMusicOpen(String url, long id) {
    }


    @Override
    @JavascriptInterface
    public void ardMusicChange(String url) {

    }

    @Override
    @JavascriptInterface
    public void ardMusicPlayStart() {

    }

    @Override
    @JavascriptInterface
    public void ardMusicClose() {

    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryAddItem(String key, String value) {
        // The token-less overloads fix the token to "0". Rows written here are the same rows a
        // token-taking call with "0" reaches, and they stay apart from rows stored under any other
        // token.
        return HistoryDao.getInstance(context).addAppointment("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryClearAll() {
        return HistoryDao.getInstance(context).clearAppointment("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryClearItem(String key) {
        return HistoryDao.getInstance(context).removeAppointment("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardAppointmentHistorySelectAll() {
        return HistoryDao.getInstance(context).getAppointmentList("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistorySelectExitItem(String key) {
        return HistoryDao.getInstance(context).hasAppointment("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardAppointmentHistorySelectItem(String key) {
        return HistoryDao.getInstance(context).getAppointment("0", key);
    }

    @Override
    @JavascriptInterface
    public boolean ardAppointmentHistoryUpdateItem(String key, String value) {
        return HistoryDao.getInstance(context).updateAppointment("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryAddItem(String key, String value) {
        // Collect-history overloads, also bound to token "0".
        return HistoryDao.getInstance(context).addCollectHistory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryClearAll() {
        return HistoryDao.getInstance(context).clearCollectHistory("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryClearItem(String key) {
        return HistoryDao.getInstance(context).removeCollectHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardCollectHistorySelectAll() {
        return HistoryDao.getInstance(context).getCollectHistoryList("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistorySelectExitItem(String key) {
        return HistoryDao.getInstance(context).hasCollectHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardCollectHistorySelectItem(String key) {
        return HistoryDao.getInstance(context).getCollectHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public boolean ardCollectHistoryUpdateItem(String key, String value) {
        return HistoryDao.getInstance(context).updateCollectHistory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryAddItem(String key, String value) {
        // Love-history overloads, also bound to token "0".
        return HistoryDao.getInstance(context).addMusicLove("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryClearAll() {
        return HistoryDao.getInstance(context).clearMusicLove("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryClearItem(String key) {
        return HistoryDao.getInstance(context).removeMusicLove("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardLoveHistorySelectAll() {
        return HistoryDao.getInstance(context).getMusicLoveList("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistorySelectExitItem(String key) {
        return HistoryDao.getInstance(context).hasMusicLove("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardLoveHistorySelectItem(String key) {
        return HistoryDao.getInstance(context).getMusicLove("0", key);
    }

    @Override
    @JavascriptInterface
    public boolean ardLoveHistoryUpdateItem(String key, String value) {
        return HistoryDao.getInstance(context).updateMusicLove("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryAddItem(String key, String value) {
        // Music-category overloads, also bound to token "0".
        return HistoryDao.getInstance(context).addMusicCategory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryClearAll() {
        return HistoryDao.getInstance(context).clearMusicCategory("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryClearItem(String key) {
        return HistoryDao.getInstance(context).removeMusicCategory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardMusicCategoryHistorySelectAll() {
        return HistoryDao.getInstance(context).getMusicCategoryList("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistorySelectExitItem(String key) {
        return HistoryDao.getInstance(context).hasMusicCategory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardMusicCategoryHistorySelectItem(String key) {
        return HistoryDao.getInstance(context).getMusicCategory("0", key);
    }

    @Override
    @JavascriptInterface
    public boolean ardMusicCategoryHistoryUpdateItem(String key, String value) {
        return HistoryDao.getInstance(context).updateMusicCategory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryAddItem(String key, String value) {
        // Play-history overloads, also bound to token "0".
        return HistoryDao.getInstance(context).addVideoHistory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryClearAll() {
        return HistoryDao.getInstance(context).clearVideoHistory("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryClearItem(String key) {
        return HistoryDao.getInstance(context).removeVideoHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardPlayHistorySelectAll() {
        return HistoryDao.getInstance(context).getVideoHistoryList("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistorySelectExitItem(String key) {
        return HistoryDao.getInstance(context).hasVideoHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardPlayHistorySelectItem(String key) {
        return HistoryDao.getInstance(context).getVideoHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public boolean ardPlayHistoryUpdateItem(String key, String value) {
        return HistoryDao.getInstance(context).updateVideoHistory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryAddItem(String key, String value) {
        // Search-history overloads, also bound to token "0".
        return HistoryDao.getInstance(context).addSearchHistory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryClearAll() {
        return HistoryDao.getInstance(context).clearSearchHistory("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryClearItem(String key) {
        return HistoryDao.getInstance(context).removeSearchHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardSearchHistorySelectAll() {
        return HistoryDao.getInstance(context).getSearchHistoryList("0");
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistorySelectExitItem(String key) {
        return HistoryDao.getInstance(context).hasSearchHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public String ardSearchHistorySelectItem(String key) {
        return HistoryDao.getInstance(context).getSearchHistory("0", key);
    }

    @Override
    @JavascriptInterface
    public boolean ardSearchHistoryUpdateItem(String key, String value) {
        return HistoryDao.getInstance(context).updateSearchHistory("0", key, value);
    }

    @Override
    @JavascriptInterface
    public String ardSystemInfoGet() {
        // Makes the same call as ardSystemInfoGet(String).
        return UpdateManager.getInstance().getDeviceInfoJson(context);
    }

    @Override
    @JavascriptInterface
    public void ardClosePlayPage(String key) {
    }

    @Override
    @JavascriptInterface
    public void ardLiveVideoOpen(String playUrl) {
        if (videoController != null) {
            // Forwards only the URL, to the controller's single-argument variant.
            videoController.ardLiveVideoOpen(playUrl);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoOpen(String playUrl) {
        if (videoController != null) {
            // Single-argument form: the controller receives no start time.
            videoController.ardVideoOpen(playUrl);
        }
    }

    @Override
    @JavascriptInterface
    public void ardVideoPlayUrlChange(String url) {
        if (videoController != null) {
            // Single-argument form: the controller receives no position.
            videoController.ardVideoPlayUrlChange(url);
        }
    }

    @Override
    @JavascriptInterface
    public void closeVideoPlayCheckView() {
        if(videoController != null) {
            // Closes the play-check view that openVideoPlayCheckView opens; ignored when no
            // controller is attached.
            videoController.closeVideoPlayCheckView();
        }
    }

    @Override
    @JavascriptInterface
    public void openVideoPlayCheckView(String url) {
        if(videoController != null) {
            videoController.openVideoPlayCheckView(url);
        }
    }

    @Override
    @JavascriptInterface
    public void setPlaySpeed(float speed) {
        if(videoController != null) {
            // The speed is forwarded as given, with no range check in this class.
            videoController.setPlaySpeed(speed);
        }
    }

    @Override
    @JavascriptInterface
    public void updateVideoViewLayoutOffset(int x, int y) {
        // Early-return null guard; the offset is forwarded unchanged.
        if(videoController == null) {
            return;
        }

        videoController.updateVideoViewLayoutOffset(x, y);
    }

    @Override
    @JavascriptInterface
    public void updateVideoViewMargin(int left, int top, int right, int bottom) {
        if(videoController == null) {
            return;
        }

        // The four margins are forwarded in left, top, right, bottom order, matching the
        // parameters.
        videoController.updateVideoViewMargin(left, top, right, bottom);
    }

    @Override
    @JavascriptInterface
    public void updateVideoViewWidthAndHeight(int width, int height) {
        if(videoController == null) {
            return;
        }

        // The width and height are forwarded unchanged to the controller.
        videoController.updateVideoViewWidthAndHeight(width, height);
    }


}
