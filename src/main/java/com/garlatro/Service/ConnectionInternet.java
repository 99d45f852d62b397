/*
 * Checks whether the device has a connected active network and shows a plain alert when it has
 * none. Callers test haveNetworkConnection before a request and call ConnectionAlertDialog when it
 * returns false.
 */
package com.garlatro.Service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.garlatro.R;

public class ConnectionInternet {

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline, so
        // the method returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ConnectionAlertDialog(Context context) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle("No internet connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
