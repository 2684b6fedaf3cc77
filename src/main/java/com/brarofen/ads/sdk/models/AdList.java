package com.brarofen.ads.sdk.models;

import java.util.Map;

/** An app wall: its categories in order, key to tab title. */
public class AdList {
  public Map<String, String> categories;
}
