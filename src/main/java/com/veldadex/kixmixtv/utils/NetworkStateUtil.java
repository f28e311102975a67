package com.veldadex.kixmixtv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.veldadex.kixmixtv.TvApplication;

public class NetworkStateUtil {
    /**
     * This returns false for a null context, a missing service, no active network, one not yet
     * connected, or any throwable.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager conMag = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (conMag == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = conMag.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }

            // isAvailable can be true while a connection is still being set up, so only a
            // connected network counts.
            return activeNetworkInfo.isConnected();

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * This uses the application instance rather than a passed context. It returns "" when the
     * telephony service is missing.
     */
    public String getOperatorName() {
        TelephonyManager  tm =
                (TelephonyManager)TvApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);

        if(tm==null){
            return "";
        }else{
            return tm.getNetworkOperatorName();
        }
    }
}
