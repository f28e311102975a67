/*
 * BroadcastReceiver that, on each broadcast it gets, reads wifi and mobile connection state from
 * ConnectivityManager and reduces it to a code: 1 mobile, 2 wifi, 3 none. The code is stored in
 * networkType and passed to the registered listener.
 */
package com.veldadex.kixmixtv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeUtil extends BroadcastReceiver {

    public NetworkTypeListener listener;
    public int networkType = 0;//记录当前网络状态, 1是蜂窝, 2是wifi, 3是无网

    public void setListener(NetworkTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo gprs = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wifi is checked first, so it wins when both networks are connected. A device without
        // wifi has no wifi info.
        try {
            if(wifi != null && wifi.isConnected()){
                notifyNetworkType(2);
            } else if (gprs != null && gprs.isConnected()) {
                // 蜂窝网络
                notifyNetworkType(1);
            } else {//暂无可用网络
                notifyNetworkType(3);
            }
        } catch (NullPointerException npe) {
        }
    }

    public void notifyNetworkType(int networkTypeCode) {
        // The listener is called on every broadcast, even when the code matches the stored one, so
        // it may see the same value repeatedly.
        if (networkTypeCode != networkType) {
            networkType = networkTypeCode;
        }
        if (listener != null) {
            listener.onNetworkTypeChanged(networkTypeCode);
        }
    }


    public interface NetworkTypeListener{
        void onNetworkTypeChanged(int networkType);
    }
}
