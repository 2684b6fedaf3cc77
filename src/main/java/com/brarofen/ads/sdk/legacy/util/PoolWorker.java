package com.brarofen.ads.sdk.legacy.util;

import java.util.concurrent.TimeUnit;

final class PoolWorker extends Thread {

  final ThreadPool pool;
  private Runnable currentTask;

  PoolWorker(ThreadPool pool) {
    super();
    this.pool = pool;
  }

  PoolWorker(ThreadPool pool, String threadName) {
    super(threadName);
    this.pool = pool;
  }

  final Runnable getCurrentTask() {
    return currentTask;
  }

  @Override
  public final void run() {
    while (!pool.shutdown) {
      try {
        Thread.interrupted();
        if (pool.keepAliveTime > 0) {
          currentTask = pool.workQueue.poll(pool.keepAliveTime, TimeUnit.MILLISECONDS);
        } else {
          currentTask = pool.workQueue.poll();
        }
        if (currentTask != null) {
          currentTask.run();
          currentTask = null;
        } else {
          break;
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    synchronized (pool.workers) {
      pool.workers.remove(this);
      if (pool.workers.isEmpty()) {
        pool.workers.notifyAll();
      }
    }
  }
}
