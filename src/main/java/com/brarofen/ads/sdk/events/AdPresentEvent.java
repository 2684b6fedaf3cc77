/*
 * Event carrying only the inherited format, tag and category, with no fields of its own.
 */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads.AdFormat;

/**
 * 广告展现的事件
 */
public class AdPresentEvent extends AdEventBase {

  public AdPresentEvent(AdFormat format, String tag, String category) {
    super(format, tag, category);
  }

}
