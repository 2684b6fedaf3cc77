/*
 * Runs a Runnable on a pool worker and then completes the shared TaskFuture with the fixed result
 * given at construction. An Exception from the Runnable is printed and becomes the future's error
 * instead.
 */
package com.brarofen.ads.sdk.legacy.util;

class RunnableResultTask implements Runnable {

  final Runnable runnable;
  final TaskFuture future;
  final ThreadPool pool;
  final Object result;

  RunnableResultTask(ThreadPool pool, Runnable runnable, TaskFuture future, Object result) {
    super();
    this.pool = pool;
    this.runnable = runnable;
    this.future = future;
    this.result = result;
  }

  @Override
  public void run() {
    try {
      runnable.run();
      future.setResult(result);
    } catch (Exception e) {
      e.printStackTrace();
      future.setError(e);
    }
  }
}
