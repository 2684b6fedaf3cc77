package com.brarofen.ads.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.initsteps.BlockedPackages;
import com.brarofen.ads.sdk.initsteps.InstalledPackages;
import com.brarofen.ads.sdk.models.Ad;

/**
 * What a click on an ad does: logs the action, then opens the app when it is installed, installs
 * it when it is downloaded, or downloads it.
 */
public class ClickTracker {

  public static void handleClick(Ad ad, int x, int y, boolean isBanner, int action) {
    AdsGlobals.bus.post(MuceActivityEvent.createActionEvent(ad, action, x, y, isBanner));
    if (InstalledPackages.installedPackages.contains(ad.packageName)) {
      Intent intent = AdsGlobals.context.getPackageManager()
          .getLaunchIntentForPackage(ad.packageName);
      if (intent != null) {
        AdsGlobals.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }
    } else if (BlockedPackages.downloadedAds.contains(ad)
        && InMemoryAppDownloadManager.getDownloadFile(ad.md5).exists()) {
      // downloaded: the file goes to the installer, as in DownloadObserver.onDownloadFinished
      Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(
          InMemoryAppDownloadManager.getDownloadFile(ad.md5)), "application/vnd.android.package-archive");
      AdsGlobals.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } else {
      AdsGlobals.downloadManager.startDownload(ad);
    }
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
