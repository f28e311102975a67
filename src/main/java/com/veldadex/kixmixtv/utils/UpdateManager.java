/*
 * Links the TvWebView page to network checks, a periodic traffic poller, APK self-update and a
 * device-info report. checkConnection reports code 100 at once, then code 1 with the request
 * outcome. startNetCheck starts the poller, whose messages are collected in a list. downloadUpdate
 * saves an APK under the app's files directory, reports progress in steps of 5, then launches the
 * package installer. The web view callbacks go through MainActivity.runOnUiThread, except the 101
 * progress signal, so each Context passed in must be a MainActivity.
 */
package com.veldadex.kixmixtv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veldadex.kixmixtv.MainActivity;
import com.veldadex.kixmixtv.TvApplication;
import com.veldadex.kixmixtv.utils.task.RawTrafficSpeedMeter;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedMeter;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedPoller;
import com.veldadex.kixmixtv.web.TvWebView;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import d.b.a.a_2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class UpdateManager {

    private static UpdateManager instance;
    /**
     * Cached after the first lookup in getDeviceType.
     */
    private String deviceType;
    /**
     * Non-null while a download is running, and used as the guard against starting a second one.
     */
    private String updateUrl;
    /**
     * Built in the constructor with RawTrafficSpeedMeter. It starts polling immediately, repeats
     * every 1000 ms, and posts messages with what 0 to messageHandler.
     */
    private TrafficSpeedPoller timer;
    /**
     * Stays null until startNetCheck runs, so poller messages that arrive earlier are dropped.
     */
    private List<String> messages;
    /**
     * Starts as "0" and is set to "1" by the first download progress callback.
     */
    private String updateState = "0";
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * manager. dispatchMessage is overridden, so every message, whatever its what, is appended as
     * its obj string.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (messages != null) {
                messages.add(msg.obj.toString());
            }
        }
    };

    public UpdateManager() {
        timer = new TrafficSpeedPoller(TvApplication.instance,
                new RawTrafficSpeedMeter(), messageHandler);
        timer.setInitialDelay(0L);
        timer.setMessageWhat(0);
        timer.setPeriod(1000L);
    }

    /**
     * Uses a lock with a second null check, so two threads racing on the first call still create
     * only one instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }


    public void checkConnection(final Context context, final TvWebView webView) {
        // Code 100 with true is sent before the request completes. The real outcome follows as
        // code 1.
        notifyNetConnection(webView, context, 100, true);
        requestConnectivityCheck(context, webView);
    }

    /* 通知网络连接状态信息 */
    private void notifyNetworkEvent(final TvWebView webView, final Context context ) {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event 1 tells the page that a network check has started. startNetCheck sends it
                // before the poller begins.
                webView.ardOnSysCheckNetEvent(1);
            }
        });
    }

    public String getUpdateState() {
        return updateState;
    }

    private String getDeviceType(Context context) {
        // phone | TV
        if (TextUtils.isEmpty(deviceType)) {
            // A device with no phone radio is classed as "TV", so a tablet without telephony also
            // counts as TV.
            deviceType = isTvDevice(context) ? "TV" : "phone";
        }
        return deviceType;
    }

    private void requestConnectivityCheck(final Context context, final TvWebView webView) {
        String baseUrl = "http://connectivity-check.example/";

        a_2.c().a(baseUrl).a().b(new d.b.a.c.c_2() {
            /* 访问失败 */
            @Override
            public void a(Call call, Exception e, int id) {
                // On failure the page gets code 1 with false. The success overload below sends
                // true whatever the response body holds.
                notifyNetConnection(webView, context, 1, false);
            }

            @Override
            public void a(Call call, String response, int id) {
                notifyNetConnection(webView, context, 1, true);
            }
        });
    }


    public void downloadUpdate(final Context context, final TvWebView webView, String url) {
        // Ignores any call made while a download is running, even one for a different URL. The
        // failure and completion callbacks clear the guard.
        if (updateUrl != null) return;
        updateUrl = url;

        String fileName;
        try {
            String path = new URL(url).getPath();
            // Takes the last path segment, so the path /dl/tv.apk gives "tv.apk", and a path
            // ending in "/" gives an empty name.
            fileName = path.substring(path.lastIndexOf('/') + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // An unparseable URL falls back to the fixed name "app.apk".
            fileName = "app.apk";
        }

        d.b.a.e.d.a_2.c().c(url)
                .a(context.getFilesDir().getPath())
                .b(fileName)
                .a(new d.b.a.e.d.b_2() {
                    @Override
                    public void a(float progress, long total, int id) {
                        // Writes through the shared instance, not through this one.
                        UpdateManager.getInstance().setUpdateState("1");
                        // The value is truncated, not rounded. A progress of 0.4537 gives 45, a
                        // multiple of 5, so it is sent; 0.437 gives 43, which is not sent. The
                        // same value can be sent many times while it stays unchanged.
                        final int value = (int) (progress * 100);
                        if (value % 5 == 0) {
                            ((MainActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.ardOnSysAppUpdateProgress(value);
                                }
                            });
                        }
                    }

                    @Override
                    public void a(Call call, Exception e, int id) {
                        // Clearing the guard lets a later downloadUpdate call retry.
                        updateUrl = null;
                        e.printStackTrace();

                        notifyUpdateError(webView, context);
                    }

                    @Override
                    public void a(File file, int id) {
                        updateUrl = null;

                        // 安装软件
                        webView.ardOnSysAppUpdateProgress(101);
                        try {
                            makeReadable(file);
                            installApk(file, context, webView);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            notifyUpdateError(webView, context);
                        }
                    }
                })
                .b();
    }

    private boolean isTvDevice(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no voice radio.
        return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    public void startNetCheck(final Context context, final TvWebView webView) {
        notifyNetworkEvent(webView, context);
        // Each call starts a new list and discards messages collected by an earlier check.
        messages = new ArrayList<>();
        if (timer == null) {
            timer = new TrafficSpeedPoller(TvApplication.instance,
                    new TrafficSpeedMeter(), messageHandler);
            timer.setInitialDelay(0L);
            timer.setMessageWhat(0);
            timer.setPeriod(1000L);
        }
        timer.start();
    }


    private void makeReadable(File file) {
        try {
            // Removes write access for everyone, restores it for the owner, then grants read
            // access to all. The file ends up owner read-write and world-readable.
            file.setWritable(false, false);
            file.setWritable(true, true);
            file.setReadable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void installApk(File file, Context context, TvWebView webView) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "cc.kixmixtv.video.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures such as no activity being able to handle the install intent.
            notifyUpdateError(webView, context);
        }
    }

    public String getMacAddress() {
        try {
            // Any Throwable, errors included, yields an empty string.
            return MacAddressUtil.getMacAddress();
        } catch (Throwable t) {
            return "";
        }
    }

    private void notifyNetConnection(final TvWebView webView, final Context context,
                                     final int code, final boolean isSuccess) {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.ardOnSysCheckNetConnection(code, isSuccess);
            }
        });
    }

    private void notifyUpdateError(final TvWebView webView, final Context context) {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.ardOnSysAppUpdateError();
            }
        });
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public String getDeviceInfoJson(final Context context) {
        // The keys are fixed. If any put throws, the partly filled object is still returned.
        JSONObject result = new JSONObject();
        try {
            result.put("manuFacturer", Build.MANUFACTURER);//：手机厂商
            result.put("factory", Build.MANUFACTURER);//：手机厂商（同manuFacturer）
            result.put("model", Build.MODEL);//：手机型号
            result.put("productName", Build.PRODUCT);//：产品名
            result.put("deviceVersion", Build.ID);//：设备内部版本号
            result.put("deviceName", Build.MODEL);// 设备名 （同model）
            result.put("cpu", Build.HARDWARE);// 硬件名称
            result.put("apiGrade", Build.VERSION.SDK_INT);//：API等级
            result.put("systemVersion", Build.VERSION.RELEASE); //：系统版本
            result.put("deviceBrand", Build.BRAND); //：设备品牌
            result.put("mainBoard", Build.BOARD); //：主板信息
            // Stays "" when getMemory throws, and the same holds for storage below.
            result.put("memory", ""); //：手机内存
            try {
                result.put("memory", DeviceStorageUtils.getMemory(context)); //：手机内存
            }catch (Exception exception){

            }
            result.put("storage", ""); //：存储容量
            try {
                result.put("storage", DeviceStorageUtils.getStorage(context,0)); //：存储容量
            }catch (Exception exception){

            }
            result.put("GpuVendor", "");//：GPU Vendor
            result.put("device", Build.DEVICE);
            result.put("system", "android");//：类别

            // Always empty here, even though getMacAddress is available.
            result.put("macAddress", "");//：Mac Address
            // Uses the cached phone or TV classification.
            result.put("deviceType", getDeviceType(context)); // phone | TV
            result.put("androidId", DeviceConfig.getAndroidId(context)); //；Android Id
            result.put("umengToken", "");//：友盟Token
            result.put("GPU", ""); //属性
            result.put("GpuVersion", "");//属性
            result.put("GpuExtensions", "");//属性
            result.put("GPURefreshRate", "");//属性

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
