package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

/** LogReporter's start-up: the params that every event carries. */
class InitTask implements Runnable {
	final LogReporter reporter;
	private final ReportConfig config;
	private final Context context;

	InitTask(LogReporter reporter, ReportConfig config, Context context) {
		this.reporter = reporter;
		this.config = config;
		this.context = context;
	}

	@Override
	public void run() {
		this.reporter.commonParams.putAll(this.config.getCommonParams(this.context));
		this.reporter.commonParams.putAll(this.config.getInitialParams(this.context));
	}
}
