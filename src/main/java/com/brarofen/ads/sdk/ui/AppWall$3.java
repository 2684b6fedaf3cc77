/*
 * Keeps the tab indicator and the tab colors in step with pager scrolling, and turns on impression
 * tracking for whichever page is selected.
 */
package com.brarofen.ads.sdk.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

class AppWall$3 extends ViewPager.SimpleOnPageChangeListener {
  final AppWall wall;
  final UnderLineView line;
  final TextView[] views;

  AppWall$3(AppWall wall, UnderLineView line, final TextView[] views) {
    this.wall = wall;
    this.line = line;
    this.views = views;
  }

  /**
   * A change of 0 gives rgb(21,188,206) and a change of 1 gives rgb(136,136,136); values in
   * between interpolate each channel linearly.
   */
  private int blendTabColor(float change) {
    int colorR, colorG, colorB;
    colorR = Math.round(115 * change);
    colorG = Math.round(-52 * change);
    colorB = Math.round(-70 * change);
    return Color.rgb(21 + colorR, 188 + colorG, 206 + colorB);
  }

  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {
    // With 3 tabs (widthFraction 1/3), position 1 and offset 0.5 give a startFraction of 0.5.
    line.startFraction =
        (position + positionOffset) * line.widthFraction;
    line.invalidate();

    // The tab being left moves toward the gray end as the offset rises, while the next tab moves
    // toward the first color; the last tab has no neighbour, hence the bounds check.
    views[position].setTextColor(blendTabColor(positionOffset));
    if (position + 1 < views.length) {
      views[position + 1].setTextColor(blendTabColor(1 - positionOffset));
    }
  }

  public void onPageSelected(int position) {
    ((AppList) wall.findViewWithTag(position)).impressionTracking = true;
  }

  public void onPageScrollStateChanged(int state) {
  }
}
