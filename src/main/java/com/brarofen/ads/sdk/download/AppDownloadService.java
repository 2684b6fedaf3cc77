package com.brarofen.ads.sdk.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.LruCache;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.models.Ad;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows the downloads' notifications and hands out the download manager to binders. */
public class AppDownloadService extends Service {

  static final int STATE_DOWNLOADING = 1;
  static final int STATE_FINISHED = 2;
  static final int STATE_FAILED = 3;

  final LruCache<Ad, Bitmap> iconCache = new LruCache<Ad, Bitmap>(20);
  final Map<Ad, NotificationCompat.Builder> notificationBuilders =
      new HashMap<Ad, NotificationCompat.Builder>();
  final Handler handler = new Handler(Looper.getMainLooper());
  int smallIconResId;
  PendingIntent contentIntent;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private NotificationManager notificationManager;

  @Override
  public void onCreate() {
    super.onCreate();
    smallIconResId = android.R.drawable.stat_sys_download;
    contentIntent = PendingIntent.getActivity(this, 0,
        getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    AdsGlobals.bus.register(this);
  }

  @Override
  public void onDestroy() {
    AdsGlobals.bus.unregister(this);
    executor.shutdown();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return AdsGlobals.downloadManager;
  }

  @Subscribe
  public void onNotificationEvent(DownloadServiceNotificationEvent event) {
    executor.execute(new NotificationIconTask(this, event));
  }

  void updateNotification(DownloadServiceNotificationEvent event,
      NotificationCompat.Builder builder) {
    if (event.state == STATE_DOWNLOADING) {
      builder.setContentText(event.percent + "%").setOngoing(true);
    } else {
      synchronized (notificationBuilders) {
        notificationBuilders.remove(event.ad);
      }
      builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
          .setContentText(getString(event.state == STATE_FINISHED
              ? R.string.download_finished : R.string.download_failed));
    }
    notificationManager.notify(event.ad.packageName.hashCode(), builder.build());
  }
}
