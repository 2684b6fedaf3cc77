/*
 * Config for the reporter named adnetwork: no initial params, a copy of AdsGlobals.commonParams as
 * common params, and network type plus session id as dynamic params. The scheduled policy has
 * interval 3600000 and the real-time policy has 0.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.legacy.log.LogSender;
import com.brarofen.ads.sdk.legacy.log.NetworkType;
import com.brarofen.ads.sdk.legacy.log.ReportConfig;
import com.brarofen.ads.sdk.legacy.util.NetworkUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class LogReportConfig implements ReportConfig {
	@Override
	public String getName() {
		return "adnetwork";
	}

	@Override
	public Map<String, String> getInitialParams(Context context) {
		return Collections.emptyMap();
	}

	@Override
	public Map<String, String> getCommonParams(Context context) {
		Map<String, String> params = new HashMap<>();
		// Copied into a new map so callers can change the result without touching
		// AdsGlobals.commonParams.
		params.putAll(AdsGlobals.commonParams);
		return params;
	}

	@Override
	public Map<String, String> getDynamicParams(Context context) {
		Map<String, String> params = new HashMap<>();
		// Example: if NetworkUtils returns 1, the value of WIFI is stored as a string.
		params.put("created_net_type", String.valueOf(currentNetworkType()
				.getValue()));
		// Read on each call, so every event carries the session id current when it is processed.
		params.put("session_id", AdsGlobals.sessionId);
		return params;
	}

	@Override
	public LogSender.SendPolicy getSchedulePolicy() {
		return new LogSender.SendPolicy(LogSender.LogMode.SCHEDULE, 3600000L);
	}

	@Override
	public LogSender.SendPolicy getRealTimePolicy() {
		return new LogSender.SendPolicy(LogSender.LogMode.REAL_TIME, 0L);
	}

	/**
	 * Maps NetworkUtils codes -1, 0 and 1 to NONE, MOBILE and WIFI; any other code also becomes
	 * NONE.
	 */
	private static NetworkType currentNetworkType() {
		NetworkType networkType;
		switch (NetworkUtils.getNetworkType()) {
		case -1:
			networkType = NetworkType.NONE;
			break;
		case 0:
			networkType = NetworkType.MOBILE;
			break;
		case 1:
			networkType = NetworkType.WIFI;
			break;
		default:
			networkType = NetworkType.NONE;
			break;
		}
		return networkType;
	}
}
