package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads.AdFormat;

/**
 * Sent when no ads were found for a tag
 */
public class AdNoAdsFoundEvent extends AdEventBase {

  /** reason of no ads */
  public final String msg;
  /** cause of no ads */
  public final Throwable cause;

  public AdNoAdsFoundEvent(AdFormat format, String tag, String category,
      String reason, Throwable cause) {
    super(format, tag, category);
    this.msg = reason;
    this.cause = cause;
  }

}
