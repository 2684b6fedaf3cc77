package com.brarofen.ads.sdk.utils;

import com.brarofen.ads.sdk.models.Ad;

import java.util.List;

/** Receives what an AdLoader fetched; called on the loader's worker thread. */
public interface AdLoader$AdLoadListener {
  public void onGotAds(List<Ad> ads, int offset, int count);

  /** No more ads: the reason, and the error when one caused it. */
  public void onGotEof(String reason, Throwable error);
}
