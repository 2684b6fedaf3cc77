/*
 * Lets an app list open an ad's detail screen by passing the chosen ad, together with the wall
 * activity this navigator was built with, to Ads.showAppDetail.
 */
package com.brarofen.ads.sdk.activities;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.ui.AppList$NavigateToAppDetailAction;

/**
 * 
 * @Description 跳转到应用详情页。
 * 
 */

class AppDetailNavigator implements AppList$NavigateToAppDetailAction {

  final AppWallActivity activity;
  
  AppDetailNavigator(AppWallActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void navigateTo(Ad ad) {
    Ads.showAppDetail(activity, ad);
  }

}
