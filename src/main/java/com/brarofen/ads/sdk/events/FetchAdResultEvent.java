package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads.AdFormat;

/**
 * Result of fetching ads data
 */
public class FetchAdResultEvent {

  /** request success or not */
  public boolean success;
  /** ad format */
  public AdFormat format;
  /** ad tag */
  public String tag;
  public String category;

}
