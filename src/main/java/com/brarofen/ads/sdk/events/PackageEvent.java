package com.brarofen.ads.sdk.events;

/** A package was added or removed. */
public class PackageEvent {
  public final boolean added;
  public final String packageName;

  public PackageEvent(boolean added, String packageName) {
    this.added = added;
    this.packageName = packageName;
  }
}
