package lhg.app.callrecorderpastmaster;

import android.app.Application;
import android.support.v4.content.LocalBroadcastManager;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.initsteps.BlockedPackages;
import com.brarofen.ads.sdk.initsteps.InstalledPackages;
import com.brarofen.ads.sdk.legacy.log.LogReporterProvider;
import com.brarofen.ads.sdk.legacy.util.UDIDUtil;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' application (robolectric.properties): Robolectric makes one for each test, in one JVM
 * for all of them. Its start clears the static state that an earlier test left, so that each test
 * starts as a new process would: no local receivers, bus subscribers, SDK start-up or sessions.
 */
public class NewProcessApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		LoginChecker.resetSession();
		ReflectionHelpers.setStaticField(CallRecorderService.class, "phoneNumber", "");
		ReflectionHelpers.setStaticField(CallRecorderService.class, "callStatus", 0);
		LhgAutoListView.autoLoadEnabled = true;

		((Map<?, ?>) ReflectionHelpers.getField(AdsGlobals.bus, "handlersByType")).clear();
		ReflectionHelpers.setStaticField(Ads.class, "steps", null);
		ReflectionHelpers.setStaticField(Ads.class, "started", 0);
		ReflectionHelpers.setStaticField(LogReporterProvider.class, "instance", null);
		AdsGlobals.context = null;
		AdsGlobals.picasso = null;
		AdsGlobals.config = null;
		AdsGlobals.sessionId = null;
		AdsGlobals.pid = null;
		AdsGlobals.title = null;
		AdsGlobals.downloadManager = null;
		AdsGlobals.commonParams.clear();
		AdsGlobals.commonUrlParams.clear();
		InstalledPackages.installedPackages.clear();
		BlockedPackages.downloadingMd5s.clear();
		BlockedPackages.downloadedAds.clear();
		ReflectionHelpers.setStaticField(UDIDUtil.class, "udid", null);
	}
}
