/*
 * Accepts log events from callers and processes them on its own executor. report and
 * reportRealTime copy the params and add a timestamp. A LogEventTask on the executor then adds
 * common params, stores the event and triggers the sender. The constructor submits an InitTask to
 * the same executor before any event can be submitted.
 */
package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

import com.brarofen.ads.sdk.legacy.util.ThreadPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class LogReporter {
	private static final String TAG = LogReporter.class.getSimpleName();
	private final ReportConfig config;
	private final Context context;
	private final Executor executor;
	final LogEventStore store;
	final LogSender sender;
	final Map<String, String> commonParams = new HashMap<>();

	LogReporter(Context context, LogEventStore store,
			ReportConfig config, LogSender sender) {
		this.context = context;
		this.executor = new ThreadPool(1, 600000L, "log-reporter-thread");
		this.store = store;
		this.config = config;
		this.sender = sender;
		// Runs last, after every field is assigned, because the task receives this reporter.
		initAsync(context, config);
	}

	private void initAsync(Context context, ReportConfig config) {
		this.executor.execute(new InitTask(this, config,
				context));
	}

	private void enqueue(String name, Map<String, String> params,
			LogEventType type) {
		if (params == null)
			params = new HashMap<>();
		// The copy keeps later changes by the caller, such as LogEventStep's reused map, out of
		// the queued event; a null map becomes an empty one.
		LogEvent event = new LogEvent(name, new HashMap<>(params),
				System.currentTimeMillis(), type);
		this.executor.execute(new LogEventTask(this, event));
	}

	final void fillCommonParams(Map<String, String> params) {
		// Dynamic params are read again for every event and merged into the shared commonParams
		// before being copied in. The latest values therefore win, and they overwrite same-named
		// keys the caller passed.
		this.commonParams.putAll(this.config.getDynamicParams(this.context));
		params.putAll(this.commonParams);
	}

	public void report(String name, Map<String, String> params) {
		enqueue(name, params, LogEventType.NORMAL);
	}

	public void reportRealTime(String name,
			Map<String, String> params) {
		enqueue(name, params, LogEventType.REAL_TIME);
	}
}
