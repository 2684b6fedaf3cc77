/*
 * Sends the ad list query as an encrypted POST to a fixed endpoint; the package-private
 * constructor keeps creation inside this package, where AdRequestBuilder.build calls it.
 */
package com.brarofen.ads.sdk.requests;

import android.content.Context;

import java.util.Map;

public class AdListRequest extends EncryptedRequest {

  private static final String LIST_URL = "http://api.example/network/v3/app/list";

  AdListRequest(Context context, Map<String, String> paramsMap) {
    super(context, LIST_URL, paramsMap);
  }
}
