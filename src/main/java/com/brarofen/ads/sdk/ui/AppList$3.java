/*
 * Starts the next page load when the grid nears its end.
 */
package com.brarofen.ads.sdk.ui;

import android.widget.AbsListView;

class AppList$3 implements AbsListView.OnScrollListener {
  final AppList list;

  AppList$3(AppList list) {
    this.list = list;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) { }

  public void onScroll(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount) {
    // Loads when the last visible item is within one screen of the total: first 12, visible 9 and
    // total 30 give 21 >= 21. An empty grid (all zeros) also qualifies, which starts the first
    // load.
    if (!list.endOfFeed && !list.loading &&
        firstVisibleItem + visibleItemCount >=
            totalItemCount - visibleItemCount) {
      list.loading = true;
      list.adLoader.loadAds(list.adCount, Math.max(visibleItemCount, 10));
    }
  }
}
