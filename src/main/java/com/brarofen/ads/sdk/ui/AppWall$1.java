/*
 * Click listener for one category tab. It hands the tab's position to the pager and, for
 * categories named game or app in any letter case, posts an action event carrying the wall's last
 * touch position.
 */
package com.brarofen.ads.sdk.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.events.MuceActivityEvent;

class AppWall$1 implements View.OnClickListener {
  final AppWall wall;
  final ViewPager pager;
  final int position;
  final String category;
  final String adListKey;

  AppWall$1(AppWall wall, ViewPager pager, int position, String category, String adListKey) {
    this.wall = wall;
    this.pager = pager;
    this.position = position;
    this.category = category;
    this.adListKey = adListKey;
  }

  public void onClick(View v) {
    pager.setCurrentItem(position);
    // Each of the two names sends its own code, 11 or 12; any other category posts nothing.
    switch (category.toLowerCase()) {
      case "game":
        AdsGlobals.bus.post(MuceActivityEvent.createActionEventWithPosition(null,
          MuceActivityEvent.TYPE_WALL, adListKey, MuceActivityEvent.ACTION_SWITCH_TO_GAME,
          (int)wall.touchX, (int)wall.touchY, false));
        break;
      case "app":
        AdsGlobals.bus.post(MuceActivityEvent.createActionEventWithPosition(null,
          MuceActivityEvent.TYPE_WALL, adListKey, MuceActivityEvent.ACTION_SWITCH_TO_APP,
          (int)wall.touchX, (int)wall.touchY, false));
        break;
    }
  }
}
