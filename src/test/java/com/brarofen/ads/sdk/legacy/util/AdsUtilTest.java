package com.brarofen.ads.sdk.legacy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.brarofen.ads.sdk.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

  @Test
  public void udidIsCreatedOnceAndKeptForTheNextStart() throws Exception {
    UDIDUtil.udid = null;
    String udid = UDIDUtil.getUdid(RuntimeEnvironment.getApplication());
    assertEquals(udid, UDIDUtil.getUdid(RuntimeEnvironment.getApplication()));
    AdsTestSupport.waitFor(() -> udid.equals(PreferenceManager.getDefaultSharedPreferences(
        RuntimeEnvironment.getApplication()).getString("udid", null)));
    UDIDUtil.udid = null;
    assertEquals(udid, UDIDUtil.getUdid(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void commonParamsWithoutThePhoneStatePermission() {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
        .setReadPhoneStatePermission(false);
    Map<String, String> params = DeviceInfo.buildCommonParams(app, null);
    assertEquals(UDIDUtil.getUdid(app), params.get("udid"));
    assertFalse(params.containsKey("imei"));
  }

  /** Each future ends: with the task's failure, its cancellation, or a timeout. */
  @Test
  public void poolFuturesEndOnFailureCancelAndTimeout() throws Exception {
    ThreadPool pool = new ThreadPool(1, 1000L, "test-pool");
    Runnable failing = () -> {
      throw new IllegalStateException("task failed");
    };
    Callable<String> failingCall = () -> {
      throw new IllegalStateException("task failed");
    };
    for (Future<?> future : new Future<?>[] {pool.submit(failing), pool.submit(failing, "result"),
        pool.submit(failingCall)}) {
      try {
        future.get(5, TimeUnit.SECONDS);
        fail("a failed task's future gave a result");
      } catch (ExecutionException e) {
        assertEquals("task failed", e.getCause().getMessage());
      }
    }

    CountDownLatch gate = new CountDownLatch(1);
    Future<?> running = pool.submit(() -> {
      gate.await();
      return null;
    });
    Future<?> queued = pool.submit(() -> { });
    try {
      running.get(50, TimeUnit.MILLISECONDS);
      fail("an unfinished task's future gave a result");
    } catch (TimeoutException expected) {
    }
    assertTrue(queued.cancel(false));
    try {
      queued.get(5, TimeUnit.SECONDS);
      fail("a cancelled task's future gave a result");
    } catch (CancellationException expected) {
    }
    gate.countDown();
    assertEquals(null, running.get(5, TimeUnit.SECONDS));
  }

  /** A throwing task leaves the worker running; shutdown runs what is queued; a zero wait returns. */
  @Test
  public void poolOutlivesAThrowingTaskAndShutsDownInOrder() throws Exception {
    ThreadPool pool = new ThreadPool(1, 60000L, "test-pool");
    pool.execute(() -> {
      throw new IllegalStateException("task failed");
    });
    CountDownLatch after = new CountDownLatch(1);
    pool.execute(after::countDown);
    assertTrue(after.await(5, TimeUnit.SECONDS));

    CountDownLatch gate = new CountDownLatch(1);
    CountDownLatch queued = new CountDownLatch(1);
    pool.execute(() -> {
      // shutdown interrupts the workers; the task waits on for the gate
      while (gate.getCount() > 0) {
        try {
          gate.await();
        } catch (InterruptedException e) {
        }
      }
    });
    pool.execute(queued::countDown);
    pool.shutdown();
    FutureTask<Boolean> zeroWait = new FutureTask<>(() -> pool.awaitTermination(0, TimeUnit.SECONDS));
    new Thread(zeroWait).start();
    assertFalse(zeroWait.get(5, TimeUnit.SECONDS));
    gate.countDown();
    assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
    assertEquals(0, queued.getCount());
  }
}
