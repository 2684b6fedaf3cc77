package com.brarofen.ads.sdk.legacy.log;

import java.util.List;

/** Where LogReporter keeps the events until LogSender has sent them. */
interface LogEventStore {
	void add(LogEvent event);

	List<LogEvent> loadLogs();

	void remove(List<LogEvent> logs);
}
