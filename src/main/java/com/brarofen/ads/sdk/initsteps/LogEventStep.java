/*
 * Bridges bus events to the log reporter: it subscribes to MuceBaseEvent on the global bus when
 * built and turns each event into a normal or real-time report. Events that arrive before the
 * context-only init sets the reporter are queued. They are replayed in arrival order when the next
 * event finds the reporter set, ahead of that event.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.InitStep;
import com.brarofen.ads.sdk.events.MuceBaseEvent;
import com.brarofen.ads.sdk.legacy.log.LogReporter;
import com.brarofen.ads.sdk.legacy.log.LogReporterProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class LogEventStep extends InitStep {
	private final Map<String, String> eventParams = new HashMap<>();
	private LogReporter reporter;
	private Queue<MuceBaseEvent> pendingEvents;

	public LogEventStep() {
		AdsGlobals.bus.register(this);
	}

	@Subscribe
	public synchronized void onEvent(MuceBaseEvent event) {
		if (this.reporter != null) {
			// Flush events that arrived before the reporter was ready
			if (this.pendingEvents != null) {
				Queue<MuceBaseEvent> queue = this.pendingEvents;
				// Cleared before replay so the recursive onEvent calls skip this flush; the lock
				// is reentrant, so the recursion does not block.
				this.pendingEvents = null;
				Iterator<MuceBaseEvent> iterator = queue.iterator();
				while (iterator.hasNext()) {
					onEvent(iterator.next());
				}
			}
			// One map is reused for every event; LogReporter copies it before queuing, so the next
			// clear does not affect earlier reports.
			this.eventParams.clear();
			event.fillParams(this.eventParams);
			if (event.realTime)
				this.reporter.reportRealTime(event.event,
						this.eventParams);
			else
				this.reporter.report(event.event, this.eventParams);
		} else {
			if (this.pendingEvents == null)
				this.pendingEvents = new LinkedList<>();
			this.pendingEvents.add(event);
		}
	}

	@Override
	protected void init(Context context) {
		this.reporter = LogReporterProvider.getInstance(context,
				new LogReportConfig());
	}

	@Override
	protected void init(Context context, String appId,
			String secretKey) {
	}
}
