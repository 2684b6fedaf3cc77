/*
 * Initialization step whose context-only pass creates a storage directory named wdj_adnetwork and
 * whose credential pass does nothing.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.InitStep;
import com.brarofen.ads.sdk.utils.StorageUtils;

public class AdNetworkInitStep extends InitStep {
	@Override
	protected void init(Context context) {
		StorageUtils.createDirectory(context, "wdj_adnetwork");
	}

	@Override
	protected void init(Context context, String appId,
			String secretKey) {
	}
}
