package com.cymenix.smartlibrary;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

/**
 * The Internet Connection checking utility
 * This class is used to check whether the Device is connected to internet or not.
 */
class InternetConnection {
    /**
     * Returns true whenever an active network exists, even one not yet connected. FragmentWeb
     * additionally checks isConnected.
     */
    public static boolean checkConnection(@NonNull Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null;
    }
}
