/*
 * Binder-side download manager for ad apps. It drops duplicate requests, tells registered remote
 * observers and the event bus that a download began, and hands each task to a thread pool.
 * Observers are kept in a copy-on-write list, so notifying them walks a snapshot while others are
 * added or removed. A death recipient is linked to each observer's binder. Download files are
 * named after an MD5 string with an .apk suffix.
 */
package com.brarofen.ads.sdk.download;

import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.IAppDownloadManager;
import com.brarofen.ads.sdk.IAppDownloadObserver;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InMemoryAppDownloadManager extends IAppDownloadManager.Stub {

  /**
   * At most three downloads run at once; any further tasks wait in the executor's queue.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(3);

  final List<IAppDownloadObserver> observers = new CopyOnWriteArrayList<IAppDownloadObserver>();
  final Set<DownloadTask> pendingTasks = new HashSet<DownloadTask>();

  public volatile boolean running = false;

  private volatile boolean shutDown = false;

  /**
   * A clone of the shared client, so that turning its cache off in the constructor leaves the
   * shared client unchanged.
   */
  final OkHttpClient httpClient = AdsGlobals.httpClient.clone();

  public InMemoryAppDownloadManager() {
    httpClient.setCache(null);
  }

  public static File getDownloadDirectory() {
    File d = Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    if (!d.isDirectory()) {
      return null;
    }
    return d;
  }

  /**
   * When the public Downloads directory is usable, md5 "abc" maps to Downloads/abc.apk; otherwise
   * it maps to abc.apk in the app's internal files directory.
   */
  public static File getDownloadFile(String md5) {
    if (getDownloadDirectory() != null) {
      return new File(Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
          md5 + ".apk");
    } else {
      return new File(AdsGlobals.context.getFilesDir(), md5 + ".apk");
    }
  }

  /**
   * After this the executor accepts no new tasks, so startDownload must not be called again. Tasks
   * already queued still run.
   */
  public void shutdown() {
    shutDown = true;
    executor.shutdown();
  }

  @Override
  public synchronized void registerObserver(IAppDownloadObserver observer)
      throws RemoteException {
    observers.add(observer);
    final IBinder binder = observer.asBinder();
    if (binder != null) {
      // add death recipient for the observer's binder
      binder.linkToDeath(new ObserverDeathRecipient(this, observer), 0);
    }
  }

  @Override
  public synchronized void unregisterObserver(IAppDownloadObserver observer) {
    observers.remove(observer);
  }

  @Override
  public void setTitle(String title) {
    AdsGlobals.title = title;
  }

  @Override
  public void startDownload(Ad ad) {
    DownloadTask task;
    synchronized (pendingTasks) {
      task = new DownloadTask(this, ad);
      // contains relies on DownloadTask's equals and hashCode. The check and the add share one
      // lock, so two concurrent calls for the same ad cannot both get through.
      if (pendingTasks.contains(task)) {
        // no duplicate downloading
        return;
      }
      pendingTasks.add(task);
    }

    synchronized (observers) {
      for (IAppDownloadObserver observer : observers) {
        try {
          observer.onDownloadStart(ad);
        } catch (RemoteException e) {
          Log.d("AppDownloadManager", "onStart", e);
        }
      }
    }

    AdsGlobals.bus.post(new DownloadServiceNotificationEvent(ad,
        AppDownloadService.STATE_DOWNLOADING, 0));
    // fire analytics event
    AdsGlobals.bus.post(MuceActivityEvent.createDownloadStartEvent(ad));

    // Executed last, so observers and the bus hear of the start before the task can run.
    executor.execute(task);
  }

}
