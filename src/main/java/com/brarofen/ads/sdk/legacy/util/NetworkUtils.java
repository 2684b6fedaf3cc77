package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarofen.ads.sdk.AdsGlobals;

public class NetworkUtils {

  /** -1 without a connection, 0 on a mobile network, 1 on wifi. */
  public static int getNetworkType() {
    ConnectivityManager cm = (ConnectivityManager) AdsGlobals.context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return -1;
    }
    return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
  }
}
