/*
 * Thread that stores a non-empty udid under the key "udid" in the app's default SharedPreferences
 * through PreferenceUtil.apply. A null or empty value is skipped and nothing is written.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

final class UdidSaveThread extends Thread {

  final String udid;
  final Context context;

  UdidSaveThread(String uuid, Context context) {
    super();
    this.udid = uuid;
    this.context = context;
  }

  @Override
  public final void run() {
    if (!TextUtils.isEmpty(udid)) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString("udid", udid);
      PreferenceUtil.apply(editor);
    }
  }
}
