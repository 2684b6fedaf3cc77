/*
 * Shows one ad's detail screen inside the fake action bar layout and closes itself when the event
 * bus reports a download for that ad's package.
 */
package com.brarofen.ads.sdk.activities;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.ui.AppDetail;

public class AppDetailActivity extends AppWithActionBarActivity {

  private Ad detailAd;

  /**
   * Matches on package name only and does not check event.start, so any download event for the
   * same package closes the screen.
   */
  @Subscribe
  public void onDownloadEvent(DownloadEvent event) {
    // finish detail activity when a download of this app is reported
    if (event.ad.packageName.equals(detailAd.packageName)) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_detail);

    AdsGlobals.bus.register(this);
    // If the "ad" extra is missing, the activity finishes at once. Registration happens above that
    // check so that onDestroy's unconditional unregister always has a matching register.
    this.detailAd = getIntent().getParcelableExtra("ad");
    if (detailAd == null) {
      finish();
      return;
    }

    AppDetail appDetail = (AppDetail) findViewById(R.id.wdj_ads_activity_root);
    appDetail.initAds(detailAd);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AdsGlobals.bus.unregister(this);
  }
}
