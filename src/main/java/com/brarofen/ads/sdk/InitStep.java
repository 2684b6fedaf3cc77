package com.brarofen.ads.sdk;

import android.content.Context;

/**
 * One step of the SDK's start-up; Ads.init runs every step's init(Context) first, then every
 * step's init(Context, appId, secretKey).
 */
public abstract class InitStep {

  protected abstract void init(Context context);

  protected abstract void init(Context context, String appId, String secretKey) throws Exception;
}
