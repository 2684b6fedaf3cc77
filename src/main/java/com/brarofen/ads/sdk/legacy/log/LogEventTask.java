/*
 * Executor task for one event: it merges the reporter's common and dynamic params into the event,
 * stores it, and then asks the sender to send, saying whether the event is real-time.
 */
package com.brarofen.ads.sdk.legacy.log;

class LogEventTask implements Runnable {
	final LogReporter reporter;
	private final LogEvent event;

	LogEventTask(LogReporter reporter, LogEvent event) {
		this.reporter = reporter;
		this.event = event;
	}

	@Override
	public void run() {
		this.reporter.fillCommonParams(this.event.params);
		this.reporter.store.add(this.event);
		boolean realTime = this.event.type == LogEventType.REAL_TIME;
		this.reporter.sender.send(realTime);
	}
}
