package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;

import com.brarofen.ads.sdk.AdsGlobals;

import java.util.Map;

/**
 * The parameters every request and every log carries.
 */
public class CommonParams {

  private final Context context;

  public CommonParams(Context context) {
    this.context = context;
  }

  public static Map<String, String> create(Context context, Map<String, String> params) {
    return DeviceInfo.buildCommonParams(context, params);
  }

  /** Fills AdsGlobals' common parameters, the logs' and the request URLs'. */
  public void init() {
    Map<String, String> params = create(context, null);
    AdsGlobals.commonParams.putAll(params);
    AdsGlobals.commonParams.put("app_version_code", String.valueOf(DeviceInfo.getVersionCode(context)));
    AdsGlobals.commonParams.put("app_version_name", DeviceInfo.getVersionName(context));
    AdsGlobals.commonUrlParams.put("pid", params.get("pid"));
    AdsGlobals.commonUrlParams.put("udid", params.get("udid"));
  }
}
