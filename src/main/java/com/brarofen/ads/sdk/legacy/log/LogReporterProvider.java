/*
 * Hands out one LogReporter, built on first use together with its LogStorage and LogSender from
 * the config's name. Later calls reuse it and ignore the config they pass.
 */
package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

import java.lang.ref.WeakReference;

public class LogReporterProvider {
	/**
	 * Held weakly, so once no caller keeps the reporter it can be collected, and the next call
	 * builds a new one.
	 */
	private static WeakReference<LogReporter> instance;

	public static synchronized LogReporter getInstance(Context context,
			ReportConfig config) {
		// The application context is used so the reporter does not hold on to an activity passed
		// by the caller.
		Context applicationContext = context.getApplicationContext();
		LogReporter reporter;
		if ((instance != null) && (instance.get() != null)) {
			reporter = instance.get();
		} else {
			String name = config.getName();
			LogStorage storage = new LogStorage(applicationContext, name);
			LogSender sender = new LogSender(applicationContext, storage,
					config);
			reporter = new LogReporter(applicationContext, storage,
					config, sender);
			instance = new WeakReference<>(reporter);
		}
		return reporter;
	}
}
