package com.brarofen.ads.sdk.models;

/** Banner timing, in milliseconds once BannerConfigStep has scaled it. */
public class Banner {
  public long period;
  public long delay;
}
