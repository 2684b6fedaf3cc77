package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

import java.util.Map;

public abstract interface ReportConfig {
	public abstract String getName();

	public abstract Map<String, String> getInitialParams(Context context);

	public abstract Map<String, String> getCommonParams(Context context);

	public abstract Map<String, String> getDynamicParams(Context context);

	public abstract LogSender.SendPolicy getSchedulePolicy();

	public abstract LogSender.SendPolicy getRealTimePolicy();
}
