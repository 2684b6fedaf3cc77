/*
 * Thread that runs UDIDUtil.syncUdid while holding the UDIDUtil class lock. It therefore never
 * overlaps other code synchronized on that class, such as static synchronized UDIDUtil methods.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;

final class UdidSyncThread extends Thread {

  final Context context;
  final String udid;

  UdidSyncThread(Context context, String udid) {
    super();
    this.context = context;
    this.udid = udid;
  }

  @Override
  public final void run() {
    synchronized (UDIDUtil.class) {
      UDIDUtil.syncUdid(context, udid);
    }
  }
}
