package com.brarofen.ads.sdk.events;

import java.util.Map;

/** An event for the event log; LogEventStep hands it to the LogReporter. */
public class MuceBaseEvent {
  public final String event;
  public final boolean realTime;

  public MuceBaseEvent(String event, boolean realTime) {
    this.event = event;
    this.realTime = realTime;
  }

  public void fillParams(Map<String, String> params) {
    params.put("event", event);
  }
}
