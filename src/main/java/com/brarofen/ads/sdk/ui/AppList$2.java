/*
 * Adapter behind an AppList grid. It shows only ads whose package is not in
 * InstalledPackages.installedPackages, binds each cell, and logs impressions and present events as
 * cells are rendered. Counting and lookup rescan every ad, so positions shift when a package is
 * installed or removed.
 */
package com.brarofen.ads.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.initsteps.InstalledPackages;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.requests.UrlRequest;
import com.brarofen.ads.sdk.utils.AdViewBinder;
import com.brarofen.ads.sdk.utils.ClickTracker;
import com.brarofen.ads.sdk.utils.HttpCallbacks;

import java.util.HashSet;
import java.util.Set;

class AppList$2 extends BaseAdapter {
  final AppList list;
  final int layoutResId;
  final AppList$NavigateToAppDetailAction action;
  final Set<Ad> seenAds = new HashSet<Ad>();

  AppList$2(AppList list, int layoutResId, AppList$NavigateToAppDetailAction action) {
    this.list = list;
    this.layoutResId = layoutResId;
    this.action = action;
  }

  public int getCount() {
    int i = 0;
    for (Ad ad : list.ads) {
      if (!InstalledPackages.installedPackages.contains(ad.packageName)) i++;
    }
    return i;
  }

  /**
   * Example: with ads [A installed, B, C] and index 1, A leaves i at -1, B makes it 0 and C makes
   * it 1, so C is returned; an index past the last visible ad gives null.
   */
  public Object getItem(int index) {
    int i = -1;
    for (Ad ad : list.ads) {
      if (!InstalledPackages.installedPackages.contains(ad.packageName)) i++;
      if (i == index) return ad;
    }
    return null;
  }

  public long getItemId(int index) {
    return index;
  }

  public View getView(final int index, View view, ViewGroup group) {
    if (view == null) view = list.inflater.inflate(layoutResId, group, false);

    final Ad ad = (Ad) getItem(index);

    // Logic for logging visible ads.
    if (!list.shownAds.contains(ad)) {
      list.shownAds.add(ad);
    }

    // impressionCount trails shownAds, so when tracking turns on later, every ad shown in the
    // meantime is logged in the order it was shown; an ad without an impression URL still counts,
    // so the loop always ends.
    if (list.impressionTracking && (list.impressionCount < list.shownAds.size())) {
      // Log impression counts. Note that we might log the same ad twice if
      // it is displayed on different pages of two viewpagers at the same time.
      while (list.impressionCount < list.shownAds.size()) {
        String url = list.shownAds.get(list.impressionCount).imprUrl;
        if (!TextUtils.isEmpty(url))
          new UrlRequest(url).enqueue(HttpCallbacks.DEFAULT_CALLBACK);
        list.impressionCount++;
      }
    }

    // The tag records which ad the cell was last bound to, so a recycled view showing the same ad
    // skips rebinding and creating new listeners.
    if (ad != view.getTag()) {
      view.setTag(ad);
      AdViewBinder.ICON.bind(ad, view);
      AdViewBinder.TITLE.bind(ad, view);
      AdViewBinder.RATING.bind(ad, view);
      AdViewBinder.DOWNLOAD_COUNT.bind(ad, view);
      AdViewBinder.DESCRIPTION.bind(ad, view);

      view.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          ClickTracker.handleClick(ad, list.touchX, list.touchY, false, 3);
          action.navigateTo(ad);
        }
      });

      View btn = view.findViewById(AdViewBinder.ACTION_BUTTON.getViewId());
      if (btn != null) {
        btn.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            ClickTracker.handleClick(ad, list.touchX, list.touchY, false, 3);
          }
        });
      }
    }

    RatingBar star = (RatingBar) view.findViewById(R.id.star_rating);
    int hash = ad.packageName.hashCode();
    // hash & 8 is either 0 or 8, so the bar gets 5 stars when bit 3 of the package name's hash is
    // set and 4 otherwise.
    if ((hash & (1 << 3)) > 6) {
      star.setNumStars(5);
    } else {
      star.setNumStars(4);
    }
    // Bound on every call, unlike the fields above, so a refresh after a download or package event
    // updates the button even when the cell keeps its ad.
    AdViewBinder.ACTION_BUTTON.bind(ad, view);

    // seenAds belongs to this adapter, so the present event fires once per ad for the adapter's
    // lifetime.
    if (!seenAds.contains(ad)) {
      seenAds.add(ad);
      AdsGlobals.bus.post(MuceActivityEvent.createRequestPresentEvent(
          MuceActivityEvent.TYPE_WALL, ad));
    }

    return view;
  }
}
