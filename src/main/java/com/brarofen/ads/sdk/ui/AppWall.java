/*
 * Builds a tabbed appwall: a row of category tabs, an underline indicator, a gray divider and a
 * ViewPager whose pages are AppList grids, one for each category of the configured AdList. The tab
 * order, the key array given to the pager adapter and the TextView array given to the page-change
 * listener all come from a single pass over the categories map. Index i therefore means the same
 * category in all three places. touchX and touchY hold the last touch position, which the tab
 * click listeners send with their events.
 */
package com.brarofen.ads.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.models.AdList;

import java.util.Map;

public class AppWall extends LinearLayout {

    float touchX;
    float touchY;
    public Context context;

    /**
     * When non-null, this value is passed to each page's AppList.initAds as the cell layout
     * resource; null selects the default cell layout.
     */
    Integer cellLayout = null;

    public AppWall(Context context) {
        super(context);
        this.context = context;
    }

    public AppWall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Sets up the appwall using a custom cell layout.
     *
     * @param adListKey The AdList to use for rendering the wall.
     * @param cellLayout The layout resource to use for each app cell.
     * @param navigator A callback for navigating to an app detail page.
     */
    public void initAds(String adListKey, int cellLayout, AppList$NavigateToAppDetailAction navigator) {
        // The value reaches AppList.initAds as its layout argument; AppWall$2 sets the grid's
        // column count separately, from the screen width.
        this.cellLayout = cellLayout;
        initAds(adListKey, navigator);
    }

    /**
     * Sets up the appwall using the default layout.
     *
     * @param adListKey The AdList to use for rendering the wall.
     * @param navigator A callback for navigating to an app detail page.
     */
    public void initAds(final String adListKey, final AppList$NavigateToAppDetailAction navigator) {
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(getContext());
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.app_wall_title_height)));

        // Underline under tabs.
        final UnderLineView line = new UnderLineView(getContext());
        // The underline row is 5 px high and the divider 2 px; the pager has weight 1, so it fills
        // the remaining height.
        addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 5));

        View dividerLine = new View(getContext());
        dividerLine.setBackgroundColor(Color.GRAY);
        addView(dividerLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));

        ViewPager pager = new ViewPager(getContext());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, 1.0f));

        AdList list = AdsGlobals.config.adlistConfig.get(adListKey);
        final String[] categories = new String[list.categories.size()];
        final TextView[] views = new TextView[list.categories.size()];

        // The tabs share the width equally, so the indicator spans 1/n of it; with 3 categories
        // widthFraction is about 0.333.
        line.widthFraction = 1.0f / list.categories.size();

        int index = 0;
        for (Map.Entry<String, String> entry : list.categories.entrySet()) {
            TextView text = new TextView(getContext());
            text.setText(entry.getValue());
            text.setTextSize(18);
            text.setGravity(Gravity.CENTER);
            tabs.addView(text, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT, 1f));
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(new AppWall$1(this, pager, index, entry.getKey(), adListKey));
            // The key is stored for the pager, while the tab displays the map value.
            categories[index] = entry.getKey();
            views[index] = text;
            index += 1;
        }

        pager.setAdapter(new AppWall$2(this, list, adListKey, categories, navigator));

        pager.setOnPageChangeListener(new AppWall$3(this, line, views));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

}
