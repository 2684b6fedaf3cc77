/*
 * Fills an app's detail layout from one Ad. The shared AdViewBinder binders populate the icon,
 * title, info, description and action button, and then this class shows the editor comment and a
 * screenshot strip when the ad carries them. onInterceptTouchEvent stores the position of every
 * touch that passes through the layout in touchX and touchY. The action button's AppDetail$1
 * listener reads those fields when it is clicked, so initAds must run after the layout's children
 * exist and before any clicks arrive.
 */
package com.brarofen.ads.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.AdViewBinder;

public class AppDetail extends LinearLayout {

    /**
     * Last touch position in this layout's coordinates, truncated to int; package-visible so
     * AppDetail$1 can read it when a click happens.
     */
    int touchX;
    int touchY;

    public AppDetail(Context context) {
        super(context);
    }

    public AppDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAds(final Ad ad) {
        AdViewBinder.ICON.bind(ad, this);
        AdViewBinder.TITLE.bind(ad, this);
        AdViewBinder.DETAIL_INFO.bind(ad, this);
        AdViewBinder.DESCRIPTION.bind(ad, this);
        AdViewBinder.ACTION_BUTTON.bind(ad, this);

        View commentContainer = findViewById(R.id.wdj_ad_editor_comment_container);
        View comment = findViewById(R.id.wdj_ad_editor_comment);
        View screenShotContainer = findViewById(R.id.wdj_ad_screen_shot_container);
        // The comment views are only ever made visible here, never hidden, so empty text or the
        // literal string "null" leaves them as the layout declared them.
        if (!TextUtils.isEmpty(ad.editorComment)
                && !ad.editorComment.equals("null")) {
            if (commentContainer != null) {
                commentContainer.setVisibility(View.VISIBLE);
            }
            if (comment != null) {
                comment.setVisibility(View.VISIBLE);
                if (comment instanceof TextView) {
                    ((TextView) comment).setText(ad.editorComment);
                }
            }
        }
        // With fewer than three screenshot URLs, or no container view, the strip is left
        // untouched; with three or more, every URL gets its own ImageView.
        if (ad.screenshots != null && ad.screenshots.length >= 3 && screenShotContainer != null) {
            screenShotContainer.setVisibility(View.VISIBLE);
            if (screenShotContainer instanceof ViewGroup) {
                for (String url : ad.screenshots) {
                    ImageView iv = new ImageView(getContext());
                    iv.setLayoutParams(
                            new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen
                                    .app_detail_screenshot_width), getResources()
                                    .getDimensionPixelSize(R.dimen.app_detail_screenshot_height)));
                    // 10 px of right padding separates neighbouring screenshots in the strip.
                    iv.setPadding(0, 0, 10, 0);
                    AdsGlobals.picasso.load(url).into(iv);
                    ((ViewGroup) screenShotContainer).addView(iv);
                }
            }
        }
        View btn = findViewById(AdViewBinder.ACTION_BUTTON.getViewId());
        if (btn != null) {
            // Attached after the binders run, so it replaces any click listener ACTION_BUTTON.bind
            // may have set on the same view.
            btn.setOnClickListener(new AppDetail$1(this, ad));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded before delegating, so the coordinates are current when a child's click listener
        // fires; returning super's result leaves interception as LinearLayout does it.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

}
