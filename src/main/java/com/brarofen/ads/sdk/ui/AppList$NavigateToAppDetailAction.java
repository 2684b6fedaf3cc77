/*
 * Callback that receives the ad whose detail page should be opened.
 */
package com.brarofen.ads.sdk.ui;

import com.brarofen.ads.sdk.models.Ad;

public interface AppList$NavigateToAppDetailAction {
  public void navigateTo(Ad ad);
}
