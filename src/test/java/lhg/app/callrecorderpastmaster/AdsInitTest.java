package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.AdsTestSupport;
import com.brarofen.ads.sdk.activities.AppWallActivity;
import com.brarofen.ads.sdk.legacy.util.UDIDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsInitTest {

	@Test
	public void mainActivityStartsAdsAndTheStarOpensTheAppWall() throws Exception {
		AdStandIn.start();
		AdsGlobals.config = null;
		Application app = RuntimeEnvironment.getApplication();
		MainActivity activity = MainActivityHost.launch().get();
		View star = activity.findViewById(R.id.admin_star);
		AdsTestSupport.waitFor(star::hasOnClickListeners);
		assertEquals("游戏", AdsGlobals.config.adlistConfig.get("appwall").categories.get("game"));
		// 秒数已换算成毫秒
		assertEquals(30000, AdsGlobals.config.bannerConfig.get("banner").period);
		assertEquals(UDIDUtil.getUdid(activity), AdsGlobals.commonUrlParams.get("udid"));

		star.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWallActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("appwall", intent.getStringExtra("tag"));
	}
}
