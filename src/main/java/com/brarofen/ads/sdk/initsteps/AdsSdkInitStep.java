/*
 * Initialization step that passes both init calls to AdsGlobals.initialize, the credential one
 * adding app id and secret key; its exceptions propagate.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.InitStep;

public class AdsSdkInitStep extends InitStep {
	@Override
	protected void init(Context context) {
		AdsGlobals.initialize(context);
	}

	@Override
	protected void init(Context context, String appId, String secretKey)
			throws Exception {
		AdsGlobals.initialize(context, appId, secretKey);
	}
}
