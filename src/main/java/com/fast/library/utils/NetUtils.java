/*
 * Queries the active network through ConnectivityManager. Once registerNetReceiver has run, it
 * relays each connectivity-change broadcast to the registered observers, with the current
 * connected state and type. The receiver and observer list are static and guarded by the class
 * lock. The receiver is registered on the application context at most once until it is
 * unregistered. Observers are notified on the thread that delivers the broadcast, from a snapshot
 * of the list.
 */
package com.fast.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fast.library.FastApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态工具类，registerNetReceiver 之后网络变化会通知 NetChangeObserver
 */
public final class NetUtils {

    public enum NetType {
        /**
         * NONE covers both having no active network and having one that is not connected.
         */
        WIFI, MOBILE, NONE
    }

    public interface NetChangeObserver {
        void onNetChanged(boolean isConnected, NetType type);
    }

    private static final List<NetChangeObserver> sObservers = new ArrayList<>();
    private static BroadcastReceiver sReceiver;

    private NetUtils() {
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetType getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Every connected non-Wi-Fi type, not only cellular, maps to MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) FastApp.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static synchronized void registerNetReceiver(Context context) {
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyObservers();
                }
            };
            // Registering on the application context ties the receiver to the process rather than
            // to the caller. Unregistering goes through the application context as well.
            context.getApplicationContext().registerReceiver(sReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterNetReceiver(Context context) {
        if (sReceiver != null) {
            context.getApplicationContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    public static synchronized void addNetChangeObserver(NetChangeObserver observer) {
        // Duplicates are detected with equals, so adding the same observer twice keeps one entry;
        // null is ignored.
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static synchronized void removeNetChangeObserver(NetChangeObserver observer) {
        sObservers.remove(observer);
    }

    private static void notifyObservers() {
        // State is re-queried at notify time instead of being read from the broadcast intent.
        boolean connected = isNetworkAvailable();
        NetType type = getNetType();
        List<NetChangeObserver> observers;
        synchronized (NetUtils.class) {
            // Copying under the lock lets observers add or remove themselves during the callback
            // without disturbing iteration, and the callbacks themselves run without holding the
            // lock.
            observers = new ArrayList<>(sObservers);
        }
        for (NetChangeObserver observer : observers) {
            observer.onNetChanged(connected, type);
        }
    }
}
