package com.brarofen.ads.sdk.activities;

import android.app.Activity;
import android.view.View;

/** The interstitial's close button. */
class CloseButtonClickListener implements View.OnClickListener {

  final Activity activity;

  CloseButtonClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
