package com.brarofen.ads.sdk;

import static com.brarofen.ads.sdk.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brarofen.ads.sdk.download.AppDownloadService;
import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.events.MuceBaseEvent;
import com.brarofen.ads.sdk.legacy.log.LogReporter;
import com.brarofen.ads.sdk.legacy.log.LogReporterProvider;
import com.brarofen.ads.sdk.legacy.util.AESUtil;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.ClickTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AdFilesStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsDownloadTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AdsTestSupport.Recorder recorder = new AdsTestSupport.Recorder();
  private ServiceController<AppDownloadService> service;

  @Before
  public void setUp() throws Exception {
    AdsTestSupport.init();
    service = Robolectric.buildService(AppDownloadService.class,
        shadowOf(app).getNextStartedService()).create();
    AdsGlobals.bus.register(recorder);
  }

  @After
  public void tearDown() {
    AdsGlobals.bus.unregister(recorder);
    service.destroy();
  }

  @Test
  public void clickDownloadsToInstallerWithNotificationOnce() throws Exception {
    Ad ad = AdsTestSupport.loadAd("com.example.ledger");
    int served = AdFilesStandIn.downloads.containsKey(ad.packageName)
        ? AdFilesStandIn.downloads.get(ad.packageName).get() : 0;
    ClickTracker.handleClick(ad, 10, 20, false, MuceActivityEvent.ACTION_DOWNLOAD);
    ClickTracker.handleClick(ad, 10, 20, false, MuceActivityEvent.ACTION_DOWNLOAD);

    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent installer = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    assertEquals(InMemoryAppDownloadManager.getDownloadFile(ad.md5),
        new File(installer.getData().getPath()));
    try (InputStream in = new FileInputStream(installer.getData().getPath())) {
      assertEquals(ad.md5, AESUtil.md5Digest(in));
    }
    assertEquals(served + 1, AdFilesStandIn.downloads.get(ad.packageName).get());

    waitFor(() -> "下载完成".equals(notificationText(ad)));
    Notification notification = notification(ad);
    assertEquals(ad.title, shadowOf(notification).getContentTitle());
    assertNotNull(notification.getLargeIcon());

    // downloaded: a click hands the file to the installer again, without a new download
    ClickTracker.handleClick(ad, 10, 20, false, MuceActivityEvent.ACTION_DOWNLOAD);
    assertEquals(installer.getData(), shadowOf(app).getNextStartedActivity().getData());
    assertEquals(served + 1, AdFilesStandIn.downloads.get(ad.packageName).get());

    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ad.packageName)));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(recorder.downloads.stream().anyMatch(e -> e.ad == ad && e.installed));
  }

  @Test
  public void wrongMd5Fails() throws Exception {
    Ad ad = AdsTestSupport.loadAd("com.example.alarm");
    ad.md5 = "0123456789abcdef0123456789abcdef";
    AdsGlobals.downloadManager.startDownload(ad);

    waitFor(() -> "下载失败".equals(notificationText(ad)));
    assertTrue(recorder.downloads.stream().anyMatch(e -> e.ad == ad && "md5 mismatch".equals(e.error)));
    assertFalse(InMemoryAppDownloadManager.getDownloadFile(ad.md5).exists());
    for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
      assertNotEquals(Uri.fromFile(InMemoryAppDownloadManager.getDownloadFile(ad.md5)), started.getData());
    }
  }

  @Test
  public void realTimeEventsGoAtOnceScheduledWaitFailedStay() throws Exception {
    AdsGlobals.bus.post(new MuceBaseEvent("sched-1", false));
    AdsGlobals.bus.post(new MuceBaseEvent("rt-1", true));
    waitFor(() -> sent("rt-1"));
    assertFalse(sent("sched-1"));

    ShadowSystemClock.advanceBy(Duration.ofHours(1));
    AdsGlobals.bus.post(new MuceBaseEvent("sched-2", false));
    waitFor(() -> sent("sched-2"));
    assertTrue(sent("sched-1"));

    LogReporter reporter = LogReporterProvider.getInstance(app, null);
    Map<String, String> params = Collections.emptyMap();
    int refused = AdFilesStandIn.refused.get();
    AdFilesStandIn.down = true;
    reporter.reportRealTime("rt-2", params);
    waitFor(() -> AdFilesStandIn.refused.get() > refused);
    AdFilesStandIn.down = false;
    reporter.reportRealTime("rt-3", params);
    waitFor(() -> sent("rt-3"));
    assertTrue(AdFilesStandIn.logBatches.stream().anyMatch(batch -> hasEvent(batch, "rt-3")
        && hasEvent(batch, "rt-2")));
  }

  private Notification notification(Ad ad) {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getNotification(ad.packageName.hashCode());
  }

  private String notificationText(Ad ad) {
    Notification n = notification(ad);
    return n == null ? null : String.valueOf(shadowOf(n).getContentText());
  }

  private static boolean sent(String name) {
    return AdFilesStandIn.logBatches.stream().anyMatch(batch -> hasEvent(batch, name));
  }

  private static boolean hasEvent(List<Map<String, String>> batch, String name) {
    return batch.stream().anyMatch(event -> name.equals(event.get("name")));
  }
}
