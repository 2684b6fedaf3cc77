/*
 * Pager adapter that builds one AppList grid per category whenever the ViewPager asks for a page.
 * Each grid is configured from the wall's settings and added directly into the pager, and removed
 * again when the pager destroys its page.
 */
package com.brarofen.ads.sdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.ads.sdk.models.AdList;
import com.brarofen.ads.sdk.utils.ClickTracker;

class AppWall$2 extends PagerAdapter {
  final AppWall wall;
  final AdList adList;
  final String adListKey;
  final String[] categoryKeys;
  final AppList$NavigateToAppDetailAction action;

  AppWall$2(AppWall wall,
            AdList adList,
            String adListKey,
            String[] categoryKeys,
            AppList$NavigateToAppDetailAction action) {
    this.wall = wall;
    this.adList = adList;
    this.adListKey = adListKey;
    this.categoryKeys = categoryKeys;
    this.action = action;
  }

  public int getCount() {
    return adList.categories.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    AppList grid = new AppList(wall.getContext());
    grid.setCacheColorHint(0);
    int width = ClickTracker.getScreenWidth(wall.context);
    // Screens 240 px wide or narrower get 2 columns; wider ones get 3.
    if (width <= 240) {
      grid.setNumColumns(2);
    } else {
      grid.setNumColumns(3);
    }
    // The Integer position tag lets AppWall$3 find this grid with findViewWithTag.
    grid.setTag(position);
    if (wall.cellLayout == null) {
      grid.initAds(adListKey, categoryKeys[position], action);
    } else {
      grid.initAds(adListKey, categoryKeys[position], wall.cellLayout, action);
    }
    // Only the first page logs impressions straight away; pages the pager builds ahead keep theirs
    // queued until AppWall$3 selects them.
    grid.impressionTracking = (position == 0);
    container.addView(grid);
    return grid;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object view) {
    // A page the pager lets go of leaves it; instantiateItem builds a new grid when it returns.
    container.removeView((View) view);
  }

  public boolean isViewFromObject(View view, Object obj) {
    // The grid itself is returned as the page key, so identity is the match.
    return view == obj;
  }

}
