/*
 * Full-screen ad screen that loads ads for the intent's "tag" extra. It closes with a fade when
 * the bus reports either no ads for that tag or the start of a download of an ad carrying that
 * tag. It listens on the bus from onCreate until onDestroy.
 */
package com.brarofen.ads.sdk.activities;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.AdNoAdsFoundEvent;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.ui.InterstitialView;

/**
 * 
 * @Desctiption 插屏式广告activity
 * 
 */

public class InterstitialActivity extends Activity {

  private String adTag;

  @Subscribe
  public void onAdNoAdsFound(AdNoAdsFoundEvent event) {
    if (event.tag.equals(adTag)) {
      // finish this activity while found no ad
      finish();
    }
  }

  @Subscribe
  public void onDownloadEvent(DownloadEvent event) {
    if (event.start && event.ad.tag.equals(adTag)) {
      // finish this activity while downloading this ad
      finish();
    }
  }

  @Override
  public void finish() {
    // Calling overridePendingTransition right after finish makes the fade replace the default exit
    // animation.
    super.finish();
    // fade transition
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.interstitial);

    AdsGlobals.bus.register(this);
    // If the extra is missing, adTag stays null. Both handlers call equals on the event's tag with
    // adTag as the argument, so neither handler can then match.
    this.adTag = getIntent().getStringExtra("tag");

    InterstitialView interstitialView = (InterstitialView) findViewById(R.id.wdj_ads_activity_root);
    interstitialView.initAds(adTag);
    interstitialView.setCloseButtonClickListener(new CloseButtonClickListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AdsGlobals.bus.unregister(this);
  }
}
