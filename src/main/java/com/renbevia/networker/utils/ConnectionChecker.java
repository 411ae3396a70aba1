package com.renbevia.networker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>
 * This class is used for checking if connection exists.
 * </p>
 */
public class ConnectionChecker {

    /**
     * This method is called to check if connection was established.
     *
     * @param mContext context instance.
     * @return true if connection exist.
     */
    public boolean isConnectionExist(Context mContext) {
        ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // No active network gives null. A network that is still connecting also counts, so true
        // does not promise a request will succeed.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
