package com.brarofen.ads.sdk;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.squareup.picasso.Picasso;
import com.brarofen.ads.sdk.download.AppDownloadService;
import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.legacy.util.CommonParams;
import com.brarofen.ads.sdk.models.Config;
import com.brarofen.ads.sdk.requests.InitRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared state, set up by AdsSdkInitStep.
 */
public class AdsGlobals {

  public static Context context;
  /** Posted to from worker threads too, so not tied to the main thread. */
  public static final Bus bus = new Bus(ThreadEnforcer.ANY);
  public static final OkHttpClient httpClient = new OkHttpClient();
  public static final Gson jsonSerializer = new Gson();
  public static Picasso picasso;
  public static volatile Config config;
  public static final Map<String, String> commonParams = new HashMap<String, String>();
  public static final Map<String, String> commonUrlParams = new HashMap<String, String>();
  public static String sessionId;
  public static String pid;
  public static String title;
  public static InMemoryAppDownloadManager downloadManager;

  static {
    httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
    httpClient.setReadTimeout(30, TimeUnit.SECONDS);
  }

  public static synchronized void initialize(Context ctx) {
    context = ctx.getApplicationContext();
    sessionId = UUID.randomUUID().toString();
    if (picasso == null) {
      picasso = new Picasso.Builder(context).build();
    }
    if (downloadManager == null) {
      downloadManager = new InMemoryAppDownloadManager();
    }
    context.startService(new Intent(context, AppDownloadService.class));
  }

  /** Asks the ad server for the configuration and keeps it in {@link #config}. */
  public static void initialize(Context ctx, String appId, String secretKey) throws Exception {
    Response response = new InitRequest(ctx, CommonParams.create(ctx, null)).execute();
    try {
      if (!response.isSuccessful()) {
        throw new java.io.IOException("init failed: HTTP " + response.code());
      }
      config = jsonSerializer.fromJson(response.body().charStream(), Config.class);
    } finally {
      response.body().close();
    }
  }
}
