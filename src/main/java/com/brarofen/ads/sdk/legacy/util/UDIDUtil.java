package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * The device's ad id: created once, kept in the preferences and in a file that other apps with
 * the SDK read too.
 */
public class UDIDUtil {

  private static final String UDID_FILE = "/data/local/tmp/.wdj_config/.udid";
  static String udid;
  private static volatile boolean fileWriting;

  public static synchronized String getUdid(Context context) {
    if (udid == null) {
      udid = PreferenceManager.getDefaultSharedPreferences(context).getString("udid", null);
      if (TextUtils.isEmpty(udid) && !fileWriting) {
        udid = FileUtils.readFirstLine(UDID_FILE);
      }
      if (TextUtils.isEmpty(udid)) {
        udid = UUID.randomUUID().toString().replace("-", "");
      }
      new UdidSyncThread(context.getApplicationContext(), udid).start();
    }
    return udid;
  }

  /** Writes the udid where it is missing or different: the preferences, the shared file. */
  static void syncUdid(Context context, String udid) {
    if (!udid.equals(PreferenceManager.getDefaultSharedPreferences(context).getString("udid", null))) {
      new UdidSaveThread(udid, context).start();
    }
    if (!udid.equals(FileUtils.readFirstLine(UDID_FILE))) {
      new Thread(new UdidFileWriter(udid)).start();
    }
  }

  static void beforeUdidFileWrite() {
    fileWriting = true;
  }

  static void afterUdidFileWrite() {
    new File(UDID_FILE).setReadable(true, false);
    fileWriting = false;
  }
}
