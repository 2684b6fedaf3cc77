package com.brarofen.ads.sdk.download;

import android.os.IBinder;

import com.brarofen.ads.sdk.IAppDownloadObserver;

/** Drops an observer whose process died. */
class ObserverDeathRecipient implements IBinder.DeathRecipient {

  final InMemoryAppDownloadManager manager;
  final IAppDownloadObserver observer;

  ObserverDeathRecipient(InMemoryAppDownloadManager manager, IAppDownloadObserver observer) {
    this.manager = manager;
    this.observer = observer;
  }

  @Override
  public void binderDied() {
    manager.unregisterObserver(observer);
  }
}
