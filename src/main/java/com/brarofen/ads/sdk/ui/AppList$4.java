/*
 * refreshAdapter's hop to the UI thread.
 */
package com.brarofen.ads.sdk.ui;

import android.widget.BaseAdapter;

class AppList$4 implements Runnable {
  final AppList list;

  AppList$4(AppList list) {
    this.list = list;
  }

  public void run() {
    ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
  }
}
