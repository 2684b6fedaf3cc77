/*
 * ExecutorService with an upper limit on worker threads. Each execute queues the task and, while
 * fewer than maxPoolSize workers exist, starts one more PoolWorker to drain the shared queue. The
 * monitor of workers guards the worker list and is notified when the last worker leaves, which is
 * what awaitTermination waits on. submit wraps each task with a TaskFuture that the wrapper
 * completes, and the future keeps the wrapper so cancel can find it, whether running or queued.
 */
package com.brarofen.ads.sdk.legacy.util;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool implements ExecutorService {

  final List<PoolWorker> workers = new LinkedList<PoolWorker>();
  final BlockingQueue<Runnable> workQueue;
  /**
   * Numbers named threads from 0; for example, the prefix "ads" gives "ads-0", then "ads-1".
   */
  private final AtomicInteger threadCounter = new AtomicInteger(0);
  private final String threadNamePrefix;
  private final int maxPoolSize;
  /**
   * In milliseconds, as PoolWorker polls with it; a value of zero or less makes an idle worker's
   * poll return at once, so the worker leaves.
   */
  final long keepAliveTime;

  /**
   * Volatile so that workers polling in their own threads see the change without taking a lock.
   */
  volatile boolean shutdown;

  public ThreadPool(int poolSize, long keepAliveTime, String threadNamePrefix) {
    this(poolSize, new LinkedBlockingQueue<Runnable>(), keepAliveTime, threadNamePrefix);
  }

  public ThreadPool(int poolSize, BlockingQueue<Runnable> taskQueue, long keepAliveTime,
                    String threadNamePrefix) {
    super();
    maxPoolSize = poolSize;
    workQueue = taskQueue;
    this.keepAliveTime = keepAliveTime;
    this.threadNamePrefix = threadNamePrefix;
  }

  /**
   * With mayInterruptIfRunning, a task running on a worker gets that thread interrupted and counts
   * as cancelled. Otherwise, or when no worker runs it, success means removing it from the queue
   * before a worker takes it. The comparison is by identity, so the exact wrapper object must be
   * passed.
   */
  public boolean cancelTask(Runnable task, boolean mayInterruptIfRunning) {
    if (mayInterruptIfRunning) {
      synchronized (workers) {
        for (PoolWorker worker : workers) {
          if (worker.getCurrentTask() == task) {
            worker.interrupt();
            return true;
          }
        }
      }
    }
    synchronized (workQueue) {
      return workQueue.remove(task);
    }
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
    synchronized (workers) {
      // Example: a 2 s timeout at time T gives a deadline of T+2000 ms, and a wake-up at T+500
      // with workers still listed waits another 1500 ms.
      long deadline = System.currentTimeMillis() + unit.toMillis(timeout);
      long millis;
      // an early wake-up re-checks the worker list and waits for the time that is left
      do {
        if (workers.isEmpty()) {
          return true;
        }
        millis = deadline - System.currentTimeMillis();
        if (millis > 0) {
          workers.wait(millis);
        }
      } while (millis > 0);
      return false;
    }
  }

  @Override
  public void execute(Runnable command) {
    // After shutdown, execute silently drops the task, whereas submit throws.
    if (shutdown) {
      return;
    }
    synchronized (workQueue) {
      workQueue.add(command);
    }
    synchronized (workers) {
      // Starts a worker on every execute while the count is below the limit, even if other workers
      // are idle.
      if (workers.size() < maxPoolSize) {
        PoolWorker worker = threadNamePrefix != null ? new PoolWorker(this,
                threadNamePrefix + "-" + threadCounter.getAndIncrement())
                : new PoolWorker(this);
        workers.add(worker);
        worker.start();
      }
    }
  }

  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout,
                                       TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks) {
    throw new UnsupportedOperationException();
  }

  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isShutdown() {
    return shutdown;
  }

  @Override
  public boolean isTerminated() {
    // True only once the last worker has removed itself from the list after shutdown.
    return shutdown && workers.isEmpty();
  }

  @Override
  public void shutdown() {
    // the queued tasks still run; the workers end once the queue is empty
    shutdown = true;
    // Interrupting wakes workers blocked in a timed poll, so they see shutdown and switch to polls
    // that don't wait.
    synchronized (workers) {
      for (Thread worker : workers) {
        worker.interrupt();
      }
    }
  }

  @Override
  public List<Runnable> shutdownNow() {
    // The returned tasks are never run by the pool, while tasks already running are only
    // interrupted.
    LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
    synchronized (workQueue) {
      workQueue.drainTo(pendingTasks);
      workQueue.clear();
    }
    synchronized (workers) {
      for (Thread worker : workers) {
        worker.interrupt();
      }
    }
    shutdown = true;
    return pendingTasks;
  }

  @Override
  public Future<?> submit(Runnable task) {
    if (shutdown) {
      throw new RejectedExecutionException("This executive service is shut down already.");
    }
    TaskFuture<?> result = new TaskFuture(this);
    RunnableTask futureTask;

    futureTask = new RunnableTask(this, task, result);
    // The future keeps the wrapper rather than the caller's task, because cancel needs the object
    // that sits in the queue.
    result.runnable = futureTask;

    execute(futureTask);
    return result;
  }

  @Override
  public <T> Future<T> submit(Runnable task, T output) {
    if (shutdown) {
      throw new RejectedExecutionException("This executive service is shut down already.");
    }
    TaskFuture<T> result = new TaskFuture(this);
    RunnableResultTask futureTask;

    futureTask = new RunnableResultTask(this, task, result, output);
    result.runnable = futureTask;

    execute(futureTask);
    return result;
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    if (shutdown) {
      throw new RejectedExecutionException("This executive service is shut down already.");
    }
    TaskFuture<T> result = new TaskFuture(this);
    CallableTask futureTask;

    futureTask = new CallableTask(this, task, result);
    result.runnable = futureTask;

    execute(futureTask);
    return result;
  }
}
