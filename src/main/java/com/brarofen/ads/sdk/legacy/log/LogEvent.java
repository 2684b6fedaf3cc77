/*
 * Holds one queued log entry: its name, its params, its creation time from
 * System.currentTimeMillis and its kind. The params map is later extended in place by
 * LogEventTask.
 */
package com.brarofen.ads.sdk.legacy.log;

import java.util.Map;

public class LogEvent {
	public final String name;
	public final Map<String, String> params;
	public final long timestamp;
	public final LogEventType type;

	LogEvent(String name, Map<String, String> params, long timestamp,
			LogEventType type) {
		this.name = name;
		this.params = params;
		this.timestamp = timestamp;
		this.type = type;
	}
}
