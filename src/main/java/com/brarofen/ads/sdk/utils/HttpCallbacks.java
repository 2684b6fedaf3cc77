package com.brarofen.ads.sdk.utils;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpCallbacks {

  /** For requests whose answer nobody reads, such as impression hits. */
  public static final Callback DEFAULT_CALLBACK = new Callback() {
    @Override
    public void onFailure(Request request, IOException e) {
      Log.d("HttpCallbacks", "request failed: " + request.urlString(), e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
      response.body().close();
    }
  };
}
