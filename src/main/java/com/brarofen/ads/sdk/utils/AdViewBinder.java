package com.brarofen.ads.sdk.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.initsteps.BlockedPackages;
import com.brarofen.ads.sdk.initsteps.InstalledPackages;
import com.brarofen.ads.sdk.models.Ad;

/**
 * Fills one view of an ad's cell or page; a layout without the view is left alone.
 */
public enum AdViewBinder {
  ICON(R.id.wdj_ad_icon),
  TITLE(R.id.wdj_ad_title),
  DETAIL_INFO(R.id.wdj_ad_detail_info),
  DESCRIPTION(R.id.wdj_ad_description),
  RATING(R.id.star_rating),
  DOWNLOAD_COUNT(R.id.wdj_ad_download_count),
  ACTION_BUTTON(R.id.wdj_ad_action_button);

  private final int viewId;

  AdViewBinder(int viewId) {
    this.viewId = viewId;
  }

  public int getViewId() {
    return viewId;
  }

  /** Binds the ad into this binder's view inside view. */
  public void bind(Ad ad, View view) {
    View target = view.findViewById(viewId);
    if (target == null) {
      return;
    }
    switch (this) {
      case ICON:
        AdsGlobals.picasso.load(ad.iconPath).into((ImageView) target);
        break;
      case TITLE:
        ((TextView) target).setText(ad.title);
        break;
      case DETAIL_INFO:
        ((TextView) target).setText(target.getContext().getString(R.string.ad_detail_info,
            ad.versionName, ad.appsize / 1048576f));
        break;
      case DESCRIPTION:
        ((TextView) target).setText(ad.description);
        break;
      case RATING:
        ((RatingBar) target).setRating(ad.rank);
        break;
      case DOWNLOAD_COUNT:
        ((TextView) target).setText(ad.installedCountStr);
        break;
      case ACTION_BUTTON:
        // installed: open it; downloading; downloaded: install it; otherwise download
        int text;
        if (InstalledPackages.installedPackages.contains(ad.packageName)) {
          text = R.string.ad_open;
        } else if (BlockedPackages.downloadingMd5s.contains(ad.md5)) {
          text = R.string.ad_downloading;
        } else if (BlockedPackages.downloadedAds.contains(ad)) {
          text = R.string.ad_install;
        } else {
          text = R.string.start_download;
        }
        ((TextView) target).setText(text);
        break;
    }
  }
}
