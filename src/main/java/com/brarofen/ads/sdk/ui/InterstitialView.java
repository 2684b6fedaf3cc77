/*
 * The interstitial: loads one ad of a tag and shows its banner, icon, title, description and
 * action button with a close button. Without an ad it posts AdNoAdsFoundEvent, on the UI thread.
 */
package com.brarofen.ads.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarofen.ads.sdk.Ads.AdFormat;
import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.AdNoAdsFoundEvent;
import com.brarofen.ads.sdk.events.AdPresentEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.requests.UrlRequest;
import com.brarofen.ads.sdk.utils.AdLoader;
import com.brarofen.ads.sdk.utils.AdLoader$AdLoadListener;
import com.brarofen.ads.sdk.utils.AdViewBinder;
import com.brarofen.ads.sdk.utils.ClickTracker;
import com.brarofen.ads.sdk.utils.HttpCallbacks;

import java.util.List;

public class InterstitialView extends FrameLayout {

  private final Handler handler = new Handler(Looper.getMainLooper());
  int touchX;
  int touchY;

  public InterstitialView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void initAds(final String tag) {
    new AdLoader(AdFormat.interstitial, tag, null, new AdLoader$AdLoadListener() {
      public void onGotAds(final List<Ad> ads, int offset, int count) {
        handler.post(new Runnable() {
          public void run() {
            show(ads.get(0));
          }
        });
      }

      public void onGotEof(final String reason, final Throwable error) {
        handler.post(new Runnable() {
          public void run() {
            AdsGlobals.bus.post(new AdNoAdsFoundEvent(AdFormat.interstitial, tag, null, reason,
                error));
          }
        });
      }
    }).loadAds(0, 1);
  }

  void show(final Ad ad) {
    AdViewBinder.ICON.bind(ad, this);
    AdViewBinder.TITLE.bind(ad, this);
    AdViewBinder.DESCRIPTION.bind(ad, this);
    AdViewBinder.ACTION_BUTTON.bind(ad, this);
    final boolean isBanner = ad.banner != null && ad.banner.length > 0;
    ImageView banner = (ImageView) findViewById(R.id.wdj_ad_banner);
    if (isBanner) {
      banner.setVisibility(View.VISIBLE);
      AdsGlobals.picasso.load(ad.banner[0]).into(banner);
    }
    OnClickListener click = new OnClickListener() {
      public void onClick(View v) {
        ClickTracker.handleClick(ad, touchX, touchY, isBanner,
            MuceActivityEvent.ACTION_DOWNLOAD);
      }
    };
    banner.setOnClickListener(click);
    findViewById(AdViewBinder.ACTION_BUTTON.getViewId()).setOnClickListener(click);
    findViewById(R.id.wdj_ad_card).setVisibility(View.VISIBLE);

    if (!TextUtils.isEmpty(ad.imprUrl)) {
      new UrlRequest(ad.imprUrl).enqueue(HttpCallbacks.DEFAULT_CALLBACK);
    }
    AdsGlobals.bus.post(new AdPresentEvent(AdFormat.interstitial, ad.tag, null));
    AdsGlobals.bus.post(MuceActivityEvent.createRequestPresentEvent(
        MuceActivityEvent.TYPE_INTERSTITIAL, ad));
  }

  public void setCloseButtonClickListener(OnClickListener listener) {
    findViewById(R.id.wdj_ad_close_button).setOnClickListener(listener);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    touchX = (int) ev.getX();
    touchY = (int) ev.getY();
    return super.onInterceptTouchEvent(ev);
  }
}
