package com.brarofen.ads.sdk.legacy.util;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.brarofen.ads.sdk.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
