package com.brarofen.ads.sdk.models;

import java.util.Map;

/**
 * The SDK's configuration, as the ad server's init answer gives it.
 */
public class Config {
  public Map<String, Banner> bannerConfig;
  public Map<String, AdList> adlistConfig;
}
