package lhg.app.callrecorderpastmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.AdsTestSupport;
import com.brarofen.ads.sdk.activities.AppWallActivity;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.events.MuceBaseEvent;
import com.brarofen.ads.sdk.legacy.util.UDIDUtil;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.ClickTracker;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AdFilesStandIn;
import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsInitTest {

	@Test
	public void mainActivityStartsAdsOnceAndTheStarOpensTheAppWall() throws Exception {
		AdStandIn.start();
		AdFilesStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// 广告服务器连不上：星标不接；下一个主界面再启动一次，之后的主界面不再重复启动
		int refused = AdStandIn.refused.get();
		AdStandIn.down = true;
		View failed;
		try {
			failed = MainActivityHost.launch().get().findViewById(R.id.admin_star);
			AdsTestSupport.waitFor(() -> AdStandIn.refused.get() > refused);
		} finally {
			AdStandIn.down = false;
		}
		MainActivityHost.launch();
		MainActivity activity = MainActivityHost.launch().get();
		View star = activity.findViewById(R.id.admin_star);
		AdsTestSupport.waitFor(star::hasOnClickListeners);
		assertFalse(failed.hasOnClickListeners());
		assertEquals("游戏", AdsGlobals.config.adlistConfig.get("appwall").categories.get("game"));
		// 秒数已换算成毫秒
		assertEquals(30000, AdsGlobals.config.bannerConfig.get("banner").period);
		assertEquals(UDIDUtil.getUdid(activity), AdsGlobals.commonUrlParams.get("udid"));

		star.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWallActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("appwall", intent.getStringExtra("tag"));

		// 一次下载只打开一次安装界面；点击事件只记一次，带着公共参数
		AdsTestSupport.Recorder recorder = new AdsTestSupport.Recorder();
		AdsGlobals.bus.register(recorder);
		Ad ad = AdsTestSupport.loadAd("com.example.ledger");
		ClickTracker.handleClick(ad, 10, 20, false, MuceActivityEvent.ACTION_DOWNLOAD);
		// 2: AppDownloadService.STATE_FINISHED, asked for after every observer has had the download
		AdsTestSupport.waitFor(() -> recorder.notices.stream().anyMatch(e -> e.state == 2));
		AdsGlobals.bus.unregister(recorder);
		int installers = 0;
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
			installers += Intent.ACTION_VIEW.equals(started.getAction()) ? 1 : 0;
		}
		assertEquals(1, installers);

		// a real-time event goes at once, after all that the reporter had before it; an hour on, the
		// next event sends all that is stored
		AdsGlobals.bus.post(new MuceBaseEvent("barrier", true));
		AdsTestSupport.waitFor(() -> !logged("barrier").isEmpty());
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		AdsGlobals.bus.post(new MuceBaseEvent("flush", false));
		AdsTestSupport.waitFor(() -> !clicks().isEmpty());
		List<Map<String, String>> clicks = clicks();
		assertEquals(1, clicks.size());
		for (String key : new String[]{"udid", "pid", "media_pn", "app_version_code", "app_version_name", "adsdk_version"}) {
			assertTrue(key, clicks.get(0).containsKey(key));
		}
	}

	/** The events of this name that the log stand-in got in this test's session. */
	private static List<Map<String, String>> logged(String name) {
		return AdFilesStandIn.logBatches.stream().flatMap(List::stream)
			.filter(e -> name.equals(e.get("name")) && AdsGlobals.sessionId.equals(e.get("session_id")))
			.collect(Collectors.toList());
	}

	private static List<Map<String, String>> clicks() {
		return logged("Activity").stream()
			.filter(e -> "com.example.ledger".equals(e.get("ad_pn")) && e.containsKey("ad_action"))
			.collect(Collectors.toList());
	}
}
