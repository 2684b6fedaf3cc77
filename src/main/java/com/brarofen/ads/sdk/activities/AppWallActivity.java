/*
 * Builds an app wall view in code for the intent's "tag" extra, which is null when absent, and
 * gives it a navigator to detail pages. setContentView(View) then wraps the wall in the fake
 * action bar.
 */
package com.brarofen.ads.sdk.activities;

import android.os.Bundle;

import com.brarofen.ads.sdk.ui.AppWall;

/**
 * 
 * @Description 应用墙 activity
 * 
 */

public class AppWallActivity extends AppWithActionBarActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppWall appWall = new AppWall(this);
    appWall.setBackgroundResource(android.R.color.white);
    appWall.initAds(getIntent().getStringExtra("tag") , new AppDetailNavigator(this));
    setContentView(appWall);
  }
}
