package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.brarofen.ads.sdk.AdsGlobals;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends the stored events to the ad server by the config's policies. */
public class LogSender {
	public static final String LOG_URL = "http://api.example/network/v2/log";
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public static class SendPolicy {
		final LogMode mode;
		final long interval;

		public SendPolicy(LogMode mode, long interval) {
			this.mode = mode;
			this.interval = interval;
		}
	}

	public enum LogMode {
		NONE, REAL_TIME, ON_LAUNCH, SCHEDULE
	}

	private final ReportConfig config;
	final LogEventStore logStore;
	List<LogEvent> pendingLogs;
	List<Map<String, String>> collectedLogs;
	private boolean realTime;
	/** SystemClock.elapsedRealtime() of the last scheduled send, 0 before the first. */
	private long lastSendTime;

	LogSender(Context context, LogStorage logStore, ReportConfig config) {
		this.logStore = logStore;
		this.config = config;
	}

	final synchronized void send(boolean realTime) {
		SendPolicy policy = realTime ? this.config.getRealTimePolicy()
				: this.config.getSchedulePolicy();
		switch (LogModeSwitchMap.CASES[policy.mode.ordinal()]) {
		case 2:
			break;
		case 3:
			if (this.lastSendTime != 0)
				return;
			break;
		case 4:
			if (SystemClock.elapsedRealtime() - this.lastSendTime < policy.interval)
				return;
			break;
		default:
			return;
		}
		this.realTime = realTime;
		new LogUploadTask(this).run();
		if (this.pendingLogs.isEmpty())
			return;
		try {
			Response response = AdsGlobals.httpClient.newCall(new Request.Builder()
					.url(LOG_URL).post(RequestBody.create(JSON,
							AdsGlobals.jsonSerializer.toJson(this.collectedLogs)))
					.build()).execute();
			response.body().close();
			if (response.isSuccessful()) {
				this.logStore.remove(this.pendingLogs);
				if (!realTime)
					this.lastSendTime = SystemClock.elapsedRealtime();
			}
		} catch (IOException e) {
			Log.d("LogSender", "send failed, the logs stay for the next time", e);
		}
	}

	/** The stored logs this send takes: the real-time ones, or all on the schedule. */
	List<LogEvent> selectLogs(List<LogEvent> logs) {
		if (!this.realTime)
			return logs;
		List<LogEvent> selected = new ArrayList<>();
		for (LogEvent log : logs) {
			if (log.type == LogEventType.REAL_TIME)
				selected.add(log);
		}
		return selected;
	}

	/** The batch of pendingLogs: each event's params with its name and time. */
	List<Map<String, String>> collectLogs() {
		List<Map<String, String>> batch = new ArrayList<>();
		for (LogEvent log : this.pendingLogs) {
			Map<String, String> entry = new HashMap<>(log.params);
			entry.put("name", log.name);
			entry.put("time", String.valueOf(log.timestamp));
			batch.add(entry);
		}
		return batch;
	}
}
