package com.brarofen.ads.sdk.download;

import android.os.RemoteException;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.IAppDownloadObserver;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.legacy.util.AESUtil;
import com.brarofen.ads.sdk.models.Ad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Downloads an ad's package file into getDownloadFile(ad.md5) and tells the observers. */
class DownloadTask implements Runnable {

  private static final int MAX_TRIES = 3;

  final InMemoryAppDownloadManager manager;
  final Ad ad;

  DownloadTask(InMemoryAppDownloadManager manager, Ad ad) {
    this.manager = manager;
    this.ad = ad;
  }

  @Override
  public void run() {
    long startTime = System.currentTimeMillis();
    String error;
    for (int tries = 1; ; tries++) {
      try {
        error = fetch(InMemoryAppDownloadManager.getDownloadFile(ad.md5));
        break;
      } catch (IOException e) {
        Log.d("AppDownloadManager", "download " + ad.downloadUrl, e);
        if (tries == MAX_TRIES) {
          error = e.toString();
          break;
        }
        AdsGlobals.bus.post(MuceActivityEvent.createDownloadRetryEvent(ad));
      }
    }
    synchronized (manager.pendingTasks) {
      manager.pendingTasks.remove(this);
    }
    if (error == null) {
      report(AppDownloadService.STATE_FINISHED, 100, null);
      AdsGlobals.bus.post(MuceActivityEvent.createDownloadFinishedEvent(ad,
          System.currentTimeMillis() - startTime));
    } else {
      report(AppDownloadService.STATE_FAILED, 0, error);
      AdsGlobals.bus.post(MuceActivityEvent.createDownloadFailedEvent(ad, error));
    }
  }

  /** Returns null when the file arrived whole with its MD5, else why not; throws on a broken transfer. */
  private String fetch(File file) throws IOException {
    Response response = manager.httpClient.newCall(
        new Request.Builder().url(ad.downloadUrl).build()).execute();
    try {
      if (!response.isSuccessful()) {
        return "HTTP " + response.code();
      }
      long total = response.body().contentLength();
      InputStream in = response.body().byteStream();
      OutputStream out = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[8192];
        long done = 0;
        int percent = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
          done += n;
          if (total > 0 && done * 100 / total != percent) {
            percent = (int) (done * 100 / total);
            report(AppDownloadService.STATE_DOWNLOADING, percent, null);
          }
        }
      } finally {
        out.close();
      }
    } finally {
      response.body().close();
    }
    InputStream in = new FileInputStream(file);
    try {
      if (!AESUtil.md5Digest(in).equalsIgnoreCase(ad.md5)) {
        file.delete();
        return "md5 mismatch";
      }
    } finally {
      in.close();
    }
    return null;
  }

  private void report(int state, int percent, String error) {
    for (IAppDownloadObserver observer : manager.observers) {
      try {
        if (state == AppDownloadService.STATE_FINISHED) {
          observer.onDownloadFinished(ad);
        } else if (state == AppDownloadService.STATE_FAILED) {
          observer.onDownloadFailed(ad, error);
        } else {
          observer.onDownloadProgress(ad, percent);
        }
      } catch (RemoteException e) {
        Log.d("AppDownloadManager", "observer", e);
      }
    }
    AdsGlobals.bus.post(new DownloadServiceNotificationEvent(ad, state, percent));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DownloadTask && ((DownloadTask) o).ad.packageName.equals(ad.packageName);
  }

  @Override
  public int hashCode() {
    return ad.packageName.hashCode();
  }
}
