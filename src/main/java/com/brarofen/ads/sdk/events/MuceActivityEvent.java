/*
 * Analytics event that collects string key/value pairs in a private map. Static factories build
 * events for ad requests, clicks and download stages. Each one sets the ad type, the position id
 * and one stage code through chained setters that return this. fillParams merges the map into the
 * caller's parameters after the base class has added its own. Integer codes are stored as decimal
 * strings.
 */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads.AdFormat;
import com.brarofen.ads.sdk.models.Ad;

import java.util.HashMap;
import java.util.Map;

public class MuceActivityEvent extends MuceBaseEvent {

  public static final int REQUEST = 0;
  public static final int REQUEST_PRESENT_FAIL = 1;
  public static final int REQUEST_PRESENT = 2;

  public static final int TYPE_WALL = 0;
  public static final int TYPE_INTERSTITIAL = 1;
  public static final int TYPE_INTERSTITIAL_NOT_FULLSCREEN = 2;
  public static final int TYPE_BANNER = 3;
  public static final int TYPE_SMARTVIEW = 4;
  public static final int TYPE_CONFIRM = 5;
  public static final int TYPE_DETAIL = 6;

  /**
   * appwall and list both count as wall, and TYPE_SMARTVIEW and TYPE_INTERSTITIAL_NOT_FULLSCREEN
   * are never returned. Formats without a case give -1, which the download factories then record
   * as ad_type "-1".
   */
  public static int getAdType(AdFormat format) {
    switch (format) {
    case detail:
      return TYPE_DETAIL;
    case confirm:
      return TYPE_CONFIRM;
    case interstitial:
      return TYPE_INTERSTITIAL;
    case banner:
      return TYPE_BANNER;
    case appwall:
    case list:
      return TYPE_WALL;
    default:
      return -1;
    }
  }

  public static final int DOWNLOAD_START = 1;
  public static final int DOWNLOAD_FINISHED = 2;
  public static final int DOWNLOAD_FAILED = 3;
  public static final int DOWNLOAD_RETRY = 4;
  public static final int DOWNLOAD_RESUME = 5;
  public static final int DOWNLOAD_INSTALLED = 6;

  public static final int ACTION_DOWNLOAD = 0;
  public static final int ACTION_CANCEL = 1;
  public static final int ACTION_VIEW_DETAIL = 2;
  public static final int ACTION_DOWNLOAD_IN_DETAIL = 3;
  public static final int ACTION_CANCEL_IN_DETAIL = 4;
  public static final int ACTION_CLOSE = 5;
  public static final int ACTION_OTHER_CLICK = 6;
  public static final int ACTION_SHOW_CONFIRM_DIALOG = 9;
  public static final int ACTION_DOWNLOAD_IN_CONFIRM = 10;

  public static final int ACTION_SWITCH_TO_GAME = 11;
  public static final int ACTION_SWITCH_TO_APP = 12;

  /**
   * Every setter puts into this map, so calling one twice keeps only the last value for its key.
   */
  private final Map<String, String> params = new HashMap<String, String>();

  public MuceActivityEvent setAdAction(int action) {
    this.params.put("ad_action", Integer.toString(action));
    return this;
  }

  /**
   * The type is taken as given rather than derived from ad.adFormat.
   */
  public static MuceActivityEvent createRequestPresentEvent(int type, Ad ad) {
    MuceActivityEvent event = new MuceActivityEvent(ad, type);
    event.setAdPositionId(ad.tag).setAdRequest(REQUEST_PRESENT);
    return event;
  }

  /**
   * No ad is attached, so only ad_type, is_banner and the request keys are set. For example, type
   * 0, id "w", start 0 and count 20 give ad_type "0", ad_request "0", ad_request_start "0",
   * ad_request_count "20", is_banner "0" and ad_position_id "w".
   */
  public static MuceActivityEvent createRequestEvent(int type, String Id,
      int start, int count) {
    MuceActivityEvent event = new MuceActivityEvent(null, type);
    event.setAdPositionId(Id).setAdRequest(REQUEST).setRequestStart(start)
        .setRequestCount(count);
    return event;
  }

  /**
   * A null throwable is recorded as "unknown"; otherwise its toString() is recorded.
   */
  public static MuceActivityEvent createRequestFailedEvent(int type, String Id,
      Throwable t) {
    MuceActivityEvent event = new MuceActivityEvent(null, type);
    event.setAdPositionId(Id).setAdRequest(REQUEST_PRESENT_FAIL)
        .setRequestFailedReason(t == null ? "unknown" : t.toString());
    return event;
  }

  public static MuceActivityEvent createDownloadStartEvent(Ad ad) {
    MuceActivityEvent event = new MuceActivityEvent(ad, getAdType(ad
        .adFormat));
    event.setAdPositionId(ad.tag).setAdDownload(DOWNLOAD_START);
    return event;
  }

  public static MuceActivityEvent createActionEvent(Ad ad, int action, int x,
      int y, boolean isBanner) {
    return createActionEventWithPosition(ad, getAdType(ad.adFormat),
        ad.tag, action, x, y, isBanner);
  }

  /**
   * The position id comes from the caller, so it can differ from ad.tag. For example, x 12 and y
   * 34 are stored as click_pos "(12, 34)".
   */
  public static MuceActivityEvent createActionEventWithPosition(Ad ad,
      int type, String id, int action, int x, int y, boolean isBanner) {
    MuceActivityEvent event = new MuceActivityEvent(ad, type);
    event.setAdPositionId(id).setAdAction(action).setClickPosition(x, y);
    return event;
  }

  public static MuceActivityEvent createDownloadFinishedEvent(Ad ad,
      long duration) {
    MuceActivityEvent event = new MuceActivityEvent(ad, getAdType(ad
        .adFormat));
    event.setAdPositionId(ad.tag).setAdDownload(DOWNLOAD_FINISHED)
        .setDownloadDuration(duration);
    return event;
  }

  public static MuceActivityEvent createDownloadFailedEvent(Ad ad, String reason) {
    MuceActivityEvent event = new MuceActivityEvent(ad, getAdType(ad
        .adFormat));
    event.setAdPositionId(ad.tag).setAdDownload(DOWNLOAD_FAILED)
        .setDownloadFailReason(reason);
    return event;
  }

  public static MuceActivityEvent createDownloadRetryEvent(Ad ad) {
    MuceActivityEvent event = new MuceActivityEvent(ad, getAdType(ad
        .adFormat));
    event.setAdPositionId(ad.tag).setAdDownload(DOWNLOAD_RETRY);
    return event;
  }

  public static MuceActivityEvent createDownloadInstalledEvent(Ad ad) {
    MuceActivityEvent event = new MuceActivityEvent(ad, getAdType(ad
        .adFormat));
    event.setAdPositionId(ad.tag).setAdDownload(DOWNLOAD_INSTALLED);
    return event;
  }

  /**
   * With an ad, is_house_ad is "1" exactly when bidId is null, ad_rank is posInList and
   * ad_apk_size is appsize's int value. Without an ad, these keys are absent.
   */
  public MuceActivityEvent(Ad ad, int type) {
    super("Activity", false);
    if (ad != null) {
      this.params.put("ad_pn", ad.packageName);
      this.params.put("is_house_ad", ad.bidId == null ? "1" : "0");
      this.params.put("ad_rank", Integer.toString(ad.posInList));
      this.params.put("ad_apk_size", Integer.toString(ad.appsize.intValue()));
      this.params.put("ad_category", ad.category);
    }
    this.params.put("ad_type", Integer.toString(type));
    // is_banner is "1" only for an interstitial ad whose banner array is non-empty. A null ad
    // gives "0".
    setBanner(ad != null && ad.adFormat == AdFormat.interstitial
        && ad.banner != null && ad.banner.length > 0);
  }

  public MuceActivityEvent setBanner(boolean isBanner) {
    this.params.put("is_banner", isBanner ? "1" : "0");
    return this;
  }

  public MuceActivityEvent setAdDownload(int dl) {
    this.params.put("ad_download", Integer.toString(dl));
    return this;
  }

  public MuceActivityEvent setAdRequest(int action) {
    this.params.put("ad_request", Integer.toString(action));
    return this;
  }

  public MuceActivityEvent setRequestFailedReason(String reason) {
    this.params.put("ad_request_failed_reason", reason);
    return this;
  }

  public MuceActivityEvent setRequestStart(int s) {
    this.params.put("ad_request_start", Integer.toString(s));
    return this;
  }

  public MuceActivityEvent setRequestCount(int c) {
    this.params.put("ad_request_count", Integer.toString(c));
    return this;
  }

  public MuceActivityEvent setAdPositionId(String Id) {
    this.params.put("ad_position_id", Id);
    return this;
  }

  public MuceActivityEvent setClickPosition(int x, int y) {
    this.params.put("click_pos", String.format("(%d, %d)", x, y));
    return this;
  }

  public MuceActivityEvent setDownloadFailReason(String reason) {
    this.params.put("ad_download_fail_reason", reason);
    return this;
  }

  public MuceActivityEvent setDownloadDuration(long duration) {
    this.params.put("dl_duration", Long.toString(duration));
    return this;
  }

  @Override
  public void fillParams(Map<String, String> mucp) {
    // Base parameters go in first, so any key also present in this event's map is overwritten by
    // this event's value.
    super.fillParams(mucp);
    mucp.putAll(this.params);
  }

}
