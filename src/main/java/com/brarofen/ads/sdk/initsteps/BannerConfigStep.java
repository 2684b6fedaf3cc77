/*
 * Initialization step whose credential pass initializes CommonParams and then scales each
 * configured banner's period and delay; the context-only pass does nothing.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.InitStep;
import com.brarofen.ads.sdk.legacy.util.CommonParams;
import com.brarofen.ads.sdk.models.Banner;

import java.util.Map;

public class BannerConfigStep extends InitStep {
	@Override
	protected void init(Context context) {
	}

	@Override
	protected void init(Context context, String appId, String secretKey)
			throws Exception {
		new CommonParams(context).init();
		// With no config loaded, nothing is scaled.
		if (AdsGlobals.config != null)
			// Values below 1000 are scaled up by 1000
			for (Map.Entry<String, Banner> entry : AdsGlobals.config.bannerConfig
					.entrySet()) {
				Banner banner = entry.getValue();
				// For example, a period of 30 becomes 30000 while 1500 stays as is; 1000 itself is
				// left unchanged, and 0 stays 0.
				if (banner.period < 1000)
					banner.period = (1000 * banner.period);
				if (banner.delay < 1000)
					banner.delay = (1000 * banner.delay);
			}
	}
}
