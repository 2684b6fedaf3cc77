/*
 * Future returned by ThreadPool.submit. The task wrapper completes it through setResult or
 * setError, and cancel asks the pool to interrupt or dequeue the wrapper. A one-count latch marks
 * completion, so get() blocks until a result, an error or a successful cancellation arrives. It
 * then checks cancellation first, then the error, then returns the result.
 */
package com.brarofen.ads.sdk.legacy.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TaskFuture<T> implements Future<T> {

  final ThreadPool pool;
  /**
   * Set by ThreadPool.submit to the queued wrapper; cancel uses this object as the identity to
   * look for among the workers and in the queue.
   */
  Runnable runnable;

  private T result;
  private boolean cancelled;
  private Throwable error;
  private final CountDownLatch doneLatch;

  TaskFuture(ThreadPool pool) {
    super();
    this.pool = pool;
    doneLatch = new CountDownLatch(1);
  }

  /**
   * Counting down a latch that is already at zero has no effect, so a setResult after a
   * cancellation changes the result but not isDone.
   */
  void setResult(Object result) {
    this.result = (T) result;
    doneLatch.countDown();
  }

  void setError(Throwable error) {
    this.error = error;
    doneLatch.countDown();
  }

  private void setRunnable(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    // A false answer from the pool still overwrites cancelled, and the latch is released only on
    // success.
    this.cancelled = pool.cancelTask(runnable, mayInterruptIfRunning);
    if (cancelled) {
      doneLatch.countDown();
    }
    return cancelled;
  }

  @Override
  public final T get() throws InterruptedException, ExecutionException {
    doneLatch.await();
    if (cancelled) {
      throw new CancellationException();
    }
    if (error != null) {
      throw new ExecutionException(error);
    }
    return result;
  }

  @Override
  public final T get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {

    // The timed wait only decides whether to throw TimeoutException; after it, the untimed get()
    // returns at once because the latch is open.
    if (!doneLatch.await(timeout, unit)) {
      throw new TimeoutException();
    }
    return get();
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
