package com.brarofen.ads.sdk.legacy.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

final class TaskFuture<T> implements Future<T> {

  final ThreadPool pool;
  Runnable runnable;

  private T result;
  private boolean cancelled;
  private final CountDownLatch doneLatch;

  TaskFuture(ThreadPool pool) {
    super();
    this.pool = pool;
    doneLatch = new CountDownLatch(1);
  }

  void setResult(Object result) {
    this.result = (T) result;
    doneLatch.countDown();
  }

  private void setRunnable(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    this.cancelled = pool.cancelTask(runnable, mayInterruptIfRunning);
    return cancelled;
  }

  @Override
  public final T get() throws InterruptedException {
    doneLatch.await();
    return result;
  }

  @Override
  public final T get(long timeout, TimeUnit unit) throws InterruptedException {

    doneLatch.await(timeout, unit);
    return result;
  }

  @Override
  public final boolean isCancelled() {
    return cancelled;
  }

  @Override
  public final boolean isDone() {
    return doneLatch.getCount() == 0;
  }
}
