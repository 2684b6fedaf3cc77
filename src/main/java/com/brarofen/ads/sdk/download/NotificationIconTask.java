/*
 * Fetches the large icon for a download notification, reusing the service's per-ad icon cache. It
 * then posts a NotificationUpdateTask with that icon, possibly null, to the service's handler, so
 * the notification is built on the handler's thread rather than this one.
 */
package com.brarofen.ads.sdk.download;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.squareup.picasso.RequestCreator;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.models.Ad;

class NotificationIconTask implements Runnable {

  final AppDownloadService service;
  final DownloadServiceNotificationEvent event;

  NotificationIconTask(AppDownloadService appDownloadService,
      DownloadServiceNotificationEvent event) {
    this.service = appDownloadService;
    this.event = event;
  }

  @Override
  public void run() {
    Bitmap largeIcon = null;
    Ad ad = event.ad;
    largeIcon = service.iconCache.get(ad);
    if (largeIcon == null) {
      // Picasso's get() loads synchronously, so this task has to run off the main thread.
      RequestCreator rc = AdsGlobals.picasso.load(event.ad.iconPath);
      // Resizing to the platform's large-icon dimensions happens only from Honeycomb on; older
      // versions get the image at its loaded size.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        // google, what the hell is the different width/height meaning?
        rc.resizeDimen(android.R.dimen.notification_large_icon_width,
            android.R.dimen.notification_large_icon_height).centerCrop();
      }
      // Any failure is only logged. The update below still goes out, without a large icon.
      try {
        largeIcon = rc.get();
        if (largeIcon != null) {
          service.iconCache.put(ad, largeIcon);
          Log.d("AppDownloadService", "got icon ["
              + largeIcon.getWidth() + "x" + largeIcon.getHeight()
              + "] from " + ad.iconPath);
        }
      } catch (Throwable e) {
        Log.d("AppDownloadService", "get icon failed", e);
      }
    }
    service.handler.post(new NotificationUpdateTask(this, ad, largeIcon));
  }
}
