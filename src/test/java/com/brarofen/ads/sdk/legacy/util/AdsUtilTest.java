package com.brarofen.ads.sdk.legacy.util;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.brarofen.ads.sdk.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

  @Test
  public void base64MatchesJavaForEachFlag() {
    Random random = new Random(7);
    for (int len = 0; len < 200; len += 1 + len / 20) {
      byte[] input = new byte[len];
      random.nextBytes(input);
      String lineEnd = len > 0 ? "\n" : "";
      String mime = java.util.Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII))
          .encodeToString(input);
      assertEquals(mime + lineEnd, Base64.encodeToString(input, android.util.Base64.DEFAULT));
      assertEquals(mime.replace("=", "") + lineEnd,
          Base64.encodeToString(input, android.util.Base64.NO_PADDING));
      assertEquals(java.util.Base64.getMimeEncoder().encodeToString(input) + (len > 0 ? "\r\n" : ""),
          Base64.encodeToString(input, android.util.Base64.CRLF));
      assertEquals(java.util.Base64.getEncoder().encodeToString(input),
          Base64.encodeToString(input, android.util.Base64.NO_WRAP));
      assertEquals(java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(input),
          Base64.encodeToString(input, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP
              | android.util.Base64.NO_PADDING));
    }
  }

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
