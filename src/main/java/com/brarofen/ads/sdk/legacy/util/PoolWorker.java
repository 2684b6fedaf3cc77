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
    while (!pool.shutdown || !pool.workQueue.isEmpty()) {
      try {
        Thread.interrupted();
        // once the pool is shut down, the queued tasks are run without waiting for more
        if (pool.keepAliveTime > 0 && !pool.shutdown) {
          currentTask = pool.workQueue.poll(pool.keepAliveTime, TimeUnit.MILLISECONDS);
        } else {
          currentTask = pool.workQueue.poll();
        }
        if (currentTask != null) {
          currentTask.run();
          currentTask = null;
        } else {
          // a task that execute() queued after the poll, while it still counted this worker,
          // keeps the worker
          synchronized (pool.workers) {
            if (pool.workQueue.isEmpty()) {
              pool.workers.remove(this);
              break;
            }
          }
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (RuntimeException e) {
        // a failing task ends, the worker goes on with the queue
        currentTask = null;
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
