/*
 * Reports whether the device's active network is connected, using the connectivity system service.
 */
package global.eye.technospectra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class CheckNetwork {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This is null when no network is active, which gives false, as does a network that is not
        // yet connected.
        return info != null && info.isConnected();
    }
}
