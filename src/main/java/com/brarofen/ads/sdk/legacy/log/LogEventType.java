/*
 * Two report kinds, each with an integer code: NORMAL is 0 and REAL_TIME is 100.
 */
package com.brarofen.ads.sdk.legacy.log;

public enum LogEventType {
	NORMAL(0), REAL_TIME(100);

	private int value;

	private LogEventType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
