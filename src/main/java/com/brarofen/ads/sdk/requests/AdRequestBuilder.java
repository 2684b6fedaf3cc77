/*
 * Collects ad list query parameters in a string map and turns them into an AdListRequest. The
 * constructor seeds the map from CommonParams plus SDK version and screen density, each setter
 * adds one key and returns the builder for chaining, and build hands that map to the request,
 * which encrypts it at once.
 */
package com.brarofen.ads.sdk.requests;

import android.content.Context;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.legacy.util.CommonParams;

import java.util.Map;

public class AdRequestBuilder {

  private final Context context;
  private final Map<String, String> params;

  public AdRequestBuilder(Context context) {
    this.context = context;
    this.params = CommonParams.create(context, null);
    params.put("sdkVersion", "1.6.9");
    params.put("dpi", Float.toString(context.getResources().getDisplayMetrics().density));
  }

  public AdRequestBuilder setStartNum(int startNum) {
    params.put("startNum", Integer.toString(startNum));
    return this;
  }

  public AdRequestBuilder setAdFormat(Ads.AdFormat adFormat) {
    // A null format throws NullPointerException here, unlike setTag and setAppCategory, which skip
    // null.
    params.put("adformat", adFormat.name());
    return this;
  }

  public AdRequestBuilder setTag(String tag) {
    if (tag != null) {
      params.put("tag", tag);
    }
    return this;
  }

  public AdListRequest build() {
    // The map is passed, not copied, and the request adds udid to it, so later setters or builds
    // see that key too.
    return new AdListRequest(context, params);
  }

  public AdRequestBuilder setCount(int count) {
    params.put("count", Integer.toString(count));
    return this;
  }

  public AdRequestBuilder setAppCategory(String appCategory) {
    if (appCategory != null) {
      params.put("appCategory", appCategory);
    }
    return this;
  }
}
