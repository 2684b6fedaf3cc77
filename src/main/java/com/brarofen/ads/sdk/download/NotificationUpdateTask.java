/*
 * Runs on the service's handler to create or refresh the notification for one ad. Builders are
 * kept per ad in the service's shared map. The small icon, ticker and title are therefore set only
 * on that ad's first update, and later updates change only the click intent, progress and icon
 * before the service publishes the notification.
 */
package com.brarofen.ads.sdk.download;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.models.Ad;

class NotificationUpdateTask implements Runnable {

  final NotificationIconTask iconTask;
  final Ad ad;
  final Bitmap icon;

  NotificationUpdateTask(NotificationIconTask notificationIconTask, Ad ad,
      Bitmap largeIcon) {
    this.iconTask = notificationIconTask;

    this.ad = ad;
    this.icon = largeIcon;
  }

  @Override
  public void run() {
    NotificationCompat.Builder notificationBuilder;
    // The lock makes check-then-put atomic, so two updates for one ad cannot create two builders.
    // Lookup uses Ad's equals and hashCode.
    synchronized (iconTask.service.notificationBuilders) {
      if (iconTask.service.notificationBuilders.containsKey(ad)) {
        notificationBuilder = iconTask.service.notificationBuilders.get(ad);
      } else {
        notificationBuilder = new NotificationCompat.Builder(iconTask.service);
        notificationBuilder.setSmallIcon(iconTask.service.smallIconResId);
        notificationBuilder.setTicker(ad.title
            + iconTask.service.getString(R.string.start_download));
        notificationBuilder.setContentTitle(iconTask.event.ad.title);
        iconTask.service.notificationBuilders.put(ad, notificationBuilder);
      }
    }
    updateBuilder(notificationBuilder);
  }

  private void updateBuilder(NotificationCompat.Builder notificationBuilder) {
    // configure the intent triggered when notification click
    notificationBuilder.setContentIntent(iconTask.service.contentIntent);
    // indeterminate progress bar
    notificationBuilder.setProgress(100, iconTask.event.percent, true);

    // update large icon
    if (icon != null) {
      // A null icon leaves any icon set by an earlier update in place.
      notificationBuilder.setLargeIcon(icon);
    }
    iconTask.service.updateNotification(iconTask.event, notificationBuilder);
  }

}
