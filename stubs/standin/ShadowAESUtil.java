/*
 * Stand-in: the native library behind AESUtil.getAESKey. A Robolectric shadow (named in
 * robolectric.properties) that answers the ad stand-in's own key from system property ads.key.
 */
package standin;

import android.content.Context;

import com.brarofen.ads.sdk.legacy.util.AESUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AESUtil.class)
public class ShadowAESUtil {
  @Implementation
  protected static String getAESKey(Context context) {
    return System.getProperty("ads.key");
  }
}
