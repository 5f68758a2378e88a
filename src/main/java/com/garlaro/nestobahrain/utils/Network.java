/*
 * Reports whether the system has an active network at all, without testing whether that network
 * reaches the server.
 */
package com.garlaro.nestobahrain.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class Network {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
