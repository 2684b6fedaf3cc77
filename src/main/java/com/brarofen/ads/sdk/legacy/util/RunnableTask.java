/*
 * Runs a plain Runnable for submit(Runnable). Normal completion sets a null result on the
 * TaskFuture, while an Exception is printed and stored as its error, which releases any waiting
 * get().
 */
package com.brarofen.ads.sdk.legacy.util;

class RunnableTask implements Runnable {

  final Runnable runnable;
  final TaskFuture future;
  final ThreadPool pool;

  RunnableTask(ThreadPool pool, Runnable runnable, TaskFuture future) {
    super();
    this.pool = pool;
    this.runnable = runnable;
    this.future = future;
  }

  @Override
  public void run() {
    try {
      runnable.run();
      future.setResult(null);
    } catch (Exception e) {
      e.printStackTrace();
      future.setError(e);
    }
  }
}
