/*
 * Builds a POST once, in the constructor, and buildRequest returns that same Request every time.
 * The form body carries the app pid, a random IV, and the parameter map serialized to JSON and
 * encrypted with AES.
 */
package com.brarofen.ads.sdk.requests;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.legacy.util.AESUtil;
import com.brarofen.ads.sdk.legacy.util.UDIDUtil;

import java.util.Map;

public abstract class EncryptedRequest extends ApiRequest {

  private final Request request;

  public EncryptedRequest(Context context, String url, Map<String, String> paramsMap) {
    String pid = AdsGlobals.pid;
    String iv = AESUtil.randomString();

    // This changes the caller's map, adding the device udid before serialization, so the udid is
    // part of the encrypted data.
    paramsMap.put("udid", UDIDUtil.getUdid(context));
    String encode = null;
    try {
      encode = AESUtil.encrypt(context, iv, AdsGlobals.jsonSerializer.toJson(paramsMap));
    } catch (Exception e) {
      encode = "error data";
      e.printStackTrace();
    }
    RequestBody requestBody = new FormEncodingBuilder()
            .add("pid", pid)
            .add("IV", iv)
            .add("data", encode)
            .build();

    // buildUrl adds the common parameters to the query string, while request-specific ones travel
    // only in the encrypted body.
    request = new Request.Builder()
            .url(buildUrl(url))
            .post(requestBody)
            .build();
  }

  @Override
  public Request buildRequest() {
    return request;
  }
}
