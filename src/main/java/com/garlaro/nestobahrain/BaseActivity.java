/*
 * Shared base for the app's screens: on creation it checks for an active network and, if there is
 * none, shows a long snackbar over the content view. Subclasses call isOnline again before each
 * request and build request addresses from server(). Each subclass sets its own layout after
 * calling super.onCreate.
 */
package com.garlaro.nestobahrain;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnline()) {
            Snackbar.make(
                    findViewById(android.R.id.content),
                    "Please Enable your Internet Connection",
                    Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Only a null active network counts as offline; the returned info is not inspected any
     * further.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        return true;
    }

    /** Address of the app's server: system property "nesto.server" (runs and tests here), else the shop's own. */
    public static String server() {
        return System.getProperty("nesto.server", "http://203.0.113.10");
    }
}
