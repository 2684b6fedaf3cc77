package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

/** Asks AppDownloadService to show or update an ad's download notification. */
public class DownloadServiceNotificationEvent {
  public final Ad ad;
  public final int state;
  public final int percent;

  public DownloadServiceNotificationEvent(Ad ad, int state, int percent) {
    this.ad = ad;
    this.state = state;
    this.percent = percent;
  }
}
