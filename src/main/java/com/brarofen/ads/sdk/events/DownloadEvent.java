package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

/** State of an ad's download, posted on the bus. */
public class DownloadEvent {
  public final Ad ad;
  public final int progress;
  public final boolean finished;
  public final String error;
  public final boolean downloading;
  public final boolean start;
  public final boolean installed;

  public DownloadEvent(Ad ad, int progress, boolean finished, String error,
      boolean downloading, boolean start, boolean installed) {
    this.ad = ad;
    this.progress = progress;
    this.finished = finished;
    this.error = error;
    this.downloading = downloading;
    this.start = start;
    this.installed = installed;
  }
}
