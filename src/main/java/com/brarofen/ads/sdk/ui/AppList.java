/*
 * Grid of appwall ads that loads itself page by page. An AdLoader delivers ads through the
 * AppList$1 listener, the AppList$2 adapter renders them while hiding installed packages, and the
 * AppList$3 scroll listener asks for more ads near the end. The loading and endOfFeed flags,
 * adCount, the shown-ad bookkeeping and touchX/touchY are package-private state that these helpers
 * read and write. initAds must run before the grid scrolls or receives events, because the scroll
 * listener and refreshAdapter both depend on the adLoader and the adapter it creates.
 */
package com.brarofen.ads.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.Ads.AdFormat;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.events.PackageEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class AppList extends GridView {

    /**
     * endOfFeed stops further loads once the loader reports the end, and loading blocks a second
     * request while one is pending.
     */
    boolean endOfFeed = false;
    boolean loading = false;
    final List<Ad> ads = new ArrayList<Ad>();
    /**
     * Offset for the next load request, advanced by the number of ads actually received.
     */
    int adCount = 0;
    int touchX;
    int touchY;
    AdLoader adLoader;
    /**
     * Handler() binds to the looper of the constructing thread, normally the main thread for a
     * view; refreshAdapter posts to it from other threads.
     */
    private final Handler handler = new Handler();

    /** Ads which have been shown in this list. */
    final List<Ad> shownAds = new ArrayList<Ad>();

    /** Number of shown ads whose impressions have been logged. */
    int impressionCount = 0;

    /**
     * If true, log impressions for ads the user is seeing.
     */
    public boolean impressionTracking = true;

    final LayoutInflater inflater;

    public AppList(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    public AppList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    /** Calls notifyDataSetChanged() on the UI thread. */
    final void refreshAdapter() {
        // Loader callbacks and bus events may arrive on other threads, and adapter changes must
        // reach the grid on the UI thread.
        boolean inUiThread = Looper.myLooper() == Looper.getMainLooper();
        if (inUiThread) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        } else {
            handler.post(new AppList$4(this));
        }
    }

    /**
     * Sets up the appwall using a custom layout.
     *
     * @param category The category to include apps from.
     * @param layout The layout resource to use for each app cell.
     * @param navigator A callback for navigating to an app detail page.
     */
    public void initAds(String adNamespace, String category, final int layout,
            final AppList$NavigateToAppDetailAction navigator) {
        adLoader = new AdLoader(AdFormat.appwall, adNamespace, category,
                new AppList$1(this));

        setAdapter(new AppList$2(this, layout, navigator));

        setOnScrollListener(new AppList$3(this));
    }

    /**
     * Sets up the appwall using the default layout.
     *
     * @param category The category to include apps from.
     * @param navigator A callback for navigating to an app detail page.
     */
    public void initAds(String adNamespace, String category, AppList$NavigateToAppDetailAction navigator) {
        initAds(adNamespace, category, R.layout.app_grid_item, navigator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached keeps the bus from holding a detached grid. Download and
        // package events refresh the adapter because its count skips installed packages.
        AdsGlobals.bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdsGlobals.bus.unregister(this);
    }

    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        refreshAdapter();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        // The coordinates are read by the adapter's click listeners; super's result keeps
        // GridView's own interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        refreshAdapter();
    }

}
