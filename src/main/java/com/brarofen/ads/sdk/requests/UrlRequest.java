/*
 * GET for a caller-given URL, used as is without the common parameters buildUrl adds, and built
 * once for reuse.
 */
package com.brarofen.ads.sdk.requests;

import com.squareup.okhttp.Request;

public class UrlRequest extends ApiRequest {
  private final Request request;

  public UrlRequest(String url) {
    request = new Request.Builder()
            .url(url)
            .build();
  }

  @Override
  public Request buildRequest() {
    return request;
  }

}
