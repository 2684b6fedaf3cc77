/*
 * Runs a Callable on a pool worker and passes its outcome to the shared TaskFuture. The returned
 * value becomes the result, while any thrown Exception is printed and stored as the error, which
 * releases a waiting get().
 */
package com.brarofen.ads.sdk.legacy.util;

import java.util.concurrent.Callable;

class CallableTask implements Runnable {

  final Callable callable;
  final TaskFuture future;
  final ThreadPool pool;

  CallableTask(ThreadPool pool, Callable callable, TaskFuture future) {
    super();
    this.pool = pool;
    this.callable = callable;
    this.future = future;
  }

  @Override
  public void run() {
    try {
      Object result = callable.call();
      future.setResult(result);
    } catch (Exception e) {
      e.printStackTrace();
      future.setError(e);
    }
  }
}
