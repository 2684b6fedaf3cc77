/*
 * Base for HTTP calls made with the shared OkHttp client in AdsGlobals: subclasses supply the
 * Request, and callers run it asynchronously via enqueue or blocking via execute. appendParams
 * builds the query strings that buildUrl uses.
 */
package com.brarofen.ads.sdk.requests;

import android.net.Uri;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.brarofen.ads.sdk.AdsGlobals;

import java.io.IOException;
import java.util.Map;

public abstract class ApiRequest {

  public void enqueue(Callback callback) {
    AdsGlobals.httpClient.newCall(buildRequest()).enqueue(callback);
  }

  public Response execute() throws IOException {
    return AdsGlobals.httpClient.newCall(buildRequest()).execute();
  }

  public abstract Request buildRequest();

  public static String buildUrl(String url) {
    return appendParams(url, AdsGlobals.commonUrlParams);
  }

  public static String appendParams(String url, Map<String, String> params) {

    // Separator to put before the next parameter; 0 when the URL already ends with one.
    int separator;
    if (url.endsWith("&") || url.endsWith("?")) {
      separator = 0;
    } else if (url.contains("?")) {
      separator = '&';
    } else {
      separator = '?';
    }

    StringBuilder sb = new StringBuilder();
    sb.append(url);
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (separator != 0) {
        sb.append((char) separator);
      }
      // Keys and values are percent-encoded, so a value such as "a b" becomes "a%20b" and cannot
      // break the query.
      sb.append(Uri.encode(entry.getKey())).append('=')
              .append(Uri.encode(entry.getValue()));
      separator = '&';
    }
    return sb.toString();
  }

}
