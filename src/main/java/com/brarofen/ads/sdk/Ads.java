package com.brarofen.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarofen.ads.sdk.activities.AppDetailActivity;
import com.brarofen.ads.sdk.activities.AppWallActivity;
import com.brarofen.ads.sdk.activities.InterstitialActivity;
import com.brarofen.ads.sdk.initsteps.AdNetworkInitStep;
import com.brarofen.ads.sdk.initsteps.AdsSdkInitStep;
import com.brarofen.ads.sdk.initsteps.BannerConfigStep;
import com.brarofen.ads.sdk.initsteps.BlockedPackages;
import com.brarofen.ads.sdk.initsteps.InstalledPackages;
import com.brarofen.ads.sdk.initsteps.LogEventStep;
import com.brarofen.ads.sdk.legacy.util.CommonParams;
import com.brarofen.ads.sdk.models.Ad;

/**
 * The SDK's entry points: start-up and the three ad screens.
 */
public class Ads {

  public enum AdFormat {
    appwall, list, interstitial, banner, detail, confirm
  }

  private static InitStep[] steps;
  /** How many steps' second pass has run: a step that failed runs again on the next init. */
  private static int started;

  /**
   * Runs the init steps once in a process; call it off the main thread, the second pass talks to
   * the server.
   */
  public static synchronized void init(Context context, String appId, String secretKey)
      throws Exception {
    if (steps == null) {
      // the common parameters (with pid) before LogEventStep makes the reporter, which copies them
      AdsGlobals.pid = appId;
      new CommonParams(context).init();
      steps = new InitStep[] {new AdsSdkInitStep(), new AdNetworkInitStep(),
          new LogEventStep(), new InstalledPackages(), new BlockedPackages(), new BannerConfigStep()};
      for (InitStep step : steps) {
        step.init(context);
      }
    }
    for (; started < steps.length; started++) {
      steps[started].init(context, appId, secretKey);
    }
  }

  public static void showAppWall(Context context, String tag) {
    start(context, new Intent(context, AppWallActivity.class).putExtra("tag", tag));
  }

  public static void showAppDetail(Context context, Ad ad) {
    start(context, new Intent(context, AppDetailActivity.class).putExtra("ad", ad));
  }

  public static void showInterstitial(Context context, String tag) {
    start(context, new Intent(context, InterstitialActivity.class).putExtra("tag", tag));
  }

  private static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
