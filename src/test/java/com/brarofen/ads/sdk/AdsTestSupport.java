package com.brarofen.ads.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.events.AdPresentEvent;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.AdLoader;
import com.brarofen.ads.sdk.utils.AdLoader$AdLoadListener;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AdFilesStandIn;
import standin.AdStandIn;

/** Starts the ad stand-ins and the SDK, and waits for the SDK's worker threads. */
public final class AdsTestSupport {

  private AdsTestSupport() {}

  /** The SDK started as AdsInitTask starts it, against the stand-ins. */
  public static void init() throws Exception {
    AdStandIn.start();
    AdFilesStandIn.start();
    Ads.init(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "YOUR_SECRET_KEY");
  }

  /** Runs the main looper until the condition holds, for at most 40 seconds. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** The ad of that package from the ad server's list, as the app wall gets it. */
  public static Ad loadAd(String packageName) throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    List<Ad> ads = new ArrayList<>();
    new AdLoader(Ads.AdFormat.appwall, "appwall", "app", new AdLoader$AdLoadListener() {
      @Override
      public void onGotAds(List<Ad> got, int offset, int count) {
        ads.addAll(got);
        done.countDown();
      }

      @Override
      public void onGotEof(String reason, Throwable error) {
        done.countDown();
      }
    }).loadAds(0, 10);
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return ads.stream().filter(ad -> ad.packageName.equals(packageName)).findFirst().get();
  }

  /**
   * Keeps the bus's download and present events, notification requests and the action events'
   * parameters.
   */
  public static class Recorder {
    public final List<DownloadEvent> downloads = new CopyOnWriteArrayList<>();
    public final List<DownloadServiceNotificationEvent> notices = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> actions = new CopyOnWriteArrayList<>();
    public final List<AdPresentEvent> presents = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onDownload(DownloadEvent event) {
      downloads.add(event);
    }

    @Subscribe
    public void onPresent(AdPresentEvent event) {
      presents.add(event);
    }

    @Subscribe
    public void onNotice(DownloadServiceNotificationEvent event) {
      notices.add(event);
    }

    @Subscribe
    public void onActivity(MuceActivityEvent event) {
      Map<String, String> params = new HashMap<>();
      event.fillParams(params);
      if (params.containsKey("ad_action")) {
        actions.add(params);
      }
    }
  }
}
