/*
 * Holds the ad format, tag and category shared by ad event types. Subclasses pass all three
 * through the protected constructor, and none can change afterwards.
 */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads.AdFormat;

public abstract class AdEventBase {
  /** ad format */
  public final AdFormat adFormat;
  /** ad tag */
  public final String tag;
  public final String category;

  protected AdEventBase(AdFormat format, String tag, String category) {
    this.adFormat = format;
    this.tag = tag;
    this.category = category;
  }
}
