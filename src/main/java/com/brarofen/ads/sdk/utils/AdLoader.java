package com.brarofen.ads.sdk.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.brarofen.ads.sdk.Ads.AdFormat;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.events.FetchAdResultEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.models.AdListResponse;
import com.brarofen.ads.sdk.requests.AdRequestBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Loads the ads of one tag (and category) from the ad server, page by page.
 */
public class AdLoader {

  private final AdFormat adFormat;
  public final String adListKey;
  public final String category;
  private final AdLoader$AdLoadListener listener;

  public AdLoader(AdFormat adFormat, String adListKey, String category,
      AdLoader$AdLoadListener listener) {
    this.adFormat = adFormat;
    this.adListKey = adListKey;
    this.category = category;
    this.listener = listener;
  }

  /** Asks for count ads from offset; the listener hears the result on a worker thread. */
  public void loadAds(final int offset, final int count) {
    AdsGlobals.bus.post(MuceActivityEvent.createRequestEvent(
        MuceActivityEvent.getAdType(adFormat), adListKey, offset, count));
    new AdRequestBuilder(AdsGlobals.context).setAdFormat(adFormat).setTag(adListKey)
        .setAppCategory(category).setStartNum(offset).setCount(count).build()
        .enqueue(new Callback() {
          @Override
          public void onFailure(Request request, IOException e) {
            fetched(false);
            listener.onGotEof(e.toString(), e);
          }

          @Override
          public void onResponse(Response response) throws IOException {
            AdListResponse result = null;
            try {
              if (response.isSuccessful()) {
                result = AdsGlobals.jsonSerializer.fromJson(response.body().charStream(),
                    AdListResponse.class);
              }
            } finally {
              response.body().close();
            }
            if (result == null) {
              fetched(false);
              listener.onGotEof("HTTP " + response.code(), null);
            } else if (result.errors != null && result.errors.length > 0) {
              fetched(false);
              listener.onGotEof(result.errors[0].msg, null);
            } else if (result.ads == null || result.ads.isEmpty()) {
              fetched(true);
              listener.onGotEof("no more ads", null);
            } else {
              List<Ad> ads = result.ads;
              for (int i = 0; i < ads.size(); i++) {
                Ad ad = ads.get(i);
                ad.tag = adListKey;
                ad.category = category;
                ad.adFormat = adFormat;
                ad.posInList = offset + i;
              }
              fetched(true);
              listener.onGotAds(ads, offset, count);
            }
          }
        });
  }

  private void fetched(boolean success) {
    FetchAdResultEvent event = new FetchAdResultEvent();
    event.success = success;
    event.format = adFormat;
    event.tag = adListKey;
    event.category = category;
    AdsGlobals.bus.post(event);
  }
}
