/*
 * Contract for a LogReporter's config: a name used for its storage, three parameter sources
 * (initial, common and dynamic), and send policies for scheduled and real-time delivery.
 */
package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

import java.util.Map;

public interface ReportConfig {
	public String getName();

	public Map<String, String> getInitialParams(Context context);

	public Map<String, String> getCommonParams(Context context);

	public Map<String, String> getDynamicParams(Context context);

	public LogSender.SendPolicy getSchedulePolicy();

	public LogSender.SendPolicy getRealTimePolicy();
}
