/*
 * Click listener for the detail page's action button; it passes the ad and the AppDetail's last
 * recorded touch position to ClickTracker.
 */
package com.brarofen.ads.sdk.ui;

import android.view.View;

import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.ClickTracker;

class AppDetail$1 implements View.OnClickListener {
  final AppDetail detail;
  final Ad ad;

  AppDetail$1(AppDetail detail, Ad ad) {
    this.detail = detail;
    this.ad = ad;
  }

  public void onClick(View v) {
    ClickTracker
      .handleClick(ad, detail.touchX, detail.touchY, false,
        MuceActivityEvent.ACTION_DOWNLOAD_IN_DETAIL);
  }
}
