/*
 * Static helpers that read device and app facts from the Android framework and build the common
 * request parameters. The version code and version name are cached in static fields after the
 * first lookup. buildCommonParams combines the pid, the udid, digests of the device id and MAC
 * address and the package name into one map, and leaves out the two digests when their source is
 * empty or unavailable.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.ads.sdk.AdsGlobals;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    return state.equals(Environment.MEDIA_MOUNTED);
  }


  /**
   * Zero means not yet cached, and a failed lookup also returns 0, so a failure is retried on the
   * next call.
   */
  private static int cachedVersionCode = 0;

  public static int getVersionCode(Context context) {
    if (cachedVersionCode != 0) {
      return cachedVersionCode;
    }
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      // Cached only on success, so a failing lookup leaves the cache at 0.
      cachedVersionCode = versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }

    return versionCode;
  }


  private static String cachedVersionName = null;

  public static String getVersionName(Context context) {
    // Unlike the version code, a missing package is cached as the empty string, so later calls
    // never query the package manager again.
    if (cachedVersionName == null) {
      PackageInfo info = getPackageInfo(context, context.getPackageName(), 0);
      if (info != null) {
        cachedVersionName = info.versionName;
      } else {
        cachedVersionName = "";
      }
    }
    return cachedVersionName;
  }

  /**
   * Returns null when the package is not found or the package manager throws a RuntimeException;
   * both are printed rather than propagated.
   */
  public static PackageInfo getPackageInfo(Context context, String pkgName, int flag) {
    PackageManager pm = context.getPackageManager();
    PackageInfo info = null;
    try {
      info = pm.getPackageInfo(pkgName, flag);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
    return info;
  }


  public static String getDeviceId(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    try {
      return telephonyManager.getDeviceId();
    } catch (SecurityException e) {
      // no phone-state permission: the parameters go without the device id
      return null;
    }
  }

  /**
   * With a null context, the given map, which may be null, comes back untouched. Otherwise a null
   * map is replaced by a new HashMap, and a given map is filled in place, overwriting any entries
   * with the same keys.
   */
  public static Map<String, String> buildCommonParams(Context context, Map<String, String> params) {
    if (context != null) {
      if (params == null) {
        params = new HashMap<>();
      }
      params.put("pid", AdsGlobals.pid);
      params.put("udid", UDIDUtil.getUdid(context));
      String imei = getDeviceId(context);
      // Only the AESUtil.md5Digest values go into the map, never the raw device id or MAC.
      if (!TextUtils.isEmpty(imei)) {
        params.put("imei", AESUtil.md5Digest(imei));
      }
      String mac = getMacAddress(context);
      if (!TextUtils.isEmpty(mac)) {
        params.put("mac", AESUtil.md5Digest(mac));
      }
      params.put("adsdk_version", "1.6.9");
      params.put("media_pn", context.getPackageName());
    }
    return params;

  }

  public static boolean isSdkAtLeast(int requiredVersion) {
    return getSdkVersion() >= requiredVersion;
  }

  /**
   * Any Throwable from the Wi-Fi service is logged and turned into null, and a missing connection
   * info also gives null.
   */
  public static String getMacAddress(Context context) {
    try {
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wm.getConnectionInfo();
      if (null != info) {
        return info.getMacAddress();
      }
    } catch (Throwable throwable) {
      Log.e("Ads_SystemUtil", "get mac address", throwable);
    }
    return null;
  }

}
