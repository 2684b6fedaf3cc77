/*
 * Receives AdLoader results for an AppList. Each batch is appended to the list's ads, advances
 * adCount, clears the loading flag so scrolling can request the next page, and refreshes the
 * adapter; the first batch that brings ads posts a present event. Reaching the end of the feed
 * stops further loading, and if nothing was ever loaded it posts a no-ads event and a
 * request-failed event carrying the reason and the error.
 */
package com.brarofen.ads.sdk.ui;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.Ads.AdFormat;
import com.brarofen.ads.sdk.events.AdNoAdsFoundEvent;
import com.brarofen.ads.sdk.events.AdPresentEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.AdLoader$AdLoadListener;

import java.util.List;

class AppList$1 implements AdLoader$AdLoadListener {
  final AppList list;

  AppList$1(AppList list) {
    this.list = list;
  }

  public void onGotAds(List<Ad> newAds, int offset, int count) {
    list.loading = false;
    // Counts what arrived, not what was requested: a short batch of 7 makes the next request start
    // 7 further on.
    list.adCount += newAds.size();
    list.ads.addAll(newAds);
    if (!newAds.isEmpty() && list.ads.size() == newAds.size()) {
      AdsGlobals.bus.post(new AdPresentEvent(AdFormat.appwall,
          list.adLoader.adListKey, list.adLoader.category));
    }
    list.refreshAdapter();
  }

  public void onGotEof(String reason, Throwable error) {
    list.loading = false;
    list.endOfFeed = true;
    if (list.ads.isEmpty()) {
      AdsGlobals.bus.post(new AdNoAdsFoundEvent(AdFormat.appwall,
          list.adLoader.adListKey, list.adLoader.category, reason, error));
      AdsGlobals.bus.post(MuceActivityEvent.createRequestFailedEvent(
          MuceActivityEvent.TYPE_WALL, list.adLoader.adListKey, error));
    }
  }
}
