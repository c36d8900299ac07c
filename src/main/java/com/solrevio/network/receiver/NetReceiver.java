/*
 * Turns connectivity broadcasts into NetEvent posts on the default EventBus, so subscribers learn
 * whether the active network is connected.
 */
package com.solrevio.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

/**
 * 网络变化广播：连接状态经 EventBus 以 NetEvent 发出
 */
public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network, info is null and the event carries false; true requires an
            // active network that reports itself connected.
            EventBus.getDefault().post(new NetEvent(info != null && info.isConnected()));
        }
    }
}
