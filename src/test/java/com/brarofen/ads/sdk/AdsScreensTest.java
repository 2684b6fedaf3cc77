package com.brarofen.ads.sdk;

import static com.brarofen.ads.sdk.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.ads.sdk.activities.AppDetailActivity;
import com.brarofen.ads.sdk.activities.AppWallActivity;
import com.brarofen.ads.sdk.activities.InterstitialActivity;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.models.AdList;
import com.brarofen.ads.sdk.ui.AppList;
import com.brarofen.ads.sdk.ui.AppWall;
import com.brarofen.ads.sdk.ui.UnderLineView;
import com.brarofen.ads.sdk.utils.AdLoader;
import com.brarofen.ads.sdk.utils.AdLoader$AdLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AdFilesStandIn;
import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {

  private Application app;
  private final List<ActivityController<?>> started = new ArrayList<>();

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    for (ActivityController<?> controller : started) {
      controller.pause().stop().destroy();
    }
  }

  /** Runs the activity that the SDK started last. */
  private <T extends Activity> T start(Class<T> type) {
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    started.add(controller);
    return controller.get();
  }

  private static int impressions(String packageName) {
    return AdStandIn.impressions.getOrDefault(packageName, new AtomicInteger()).get();
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  private void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  @Test
  public void wallShowsCategoryTabsAndFillsGridsPageByPageWithoutInstalledApps() throws Exception {
    install("com.example.torch");
    AdsTestSupport.init();
    AdsTestSupport.Recorder recorder = new AdsTestSupport.Recorder();
    AdsGlobals.bus.register(recorder);
    Ads.showAppWall(app, "appwall");
    AppWallActivity activity = start(AppWallActivity.class);
    AppWall wall = (AppWall) ((ViewGroup) activity.findViewById(R.id.fake_root)).getChildAt(0);
    ViewGroup tabs = (ViewGroup) wall.getChildAt(0);
    assertEquals(2, tabs.getChildCount());
    assertEquals("应用", text(tabs.getChildAt(0)));
    assertEquals("游戏", text(tabs.getChildAt(1)));
    assertEquals(0.5f, ((UnderLineView) wall.getChildAt(1)).widthFraction, 0f);

    // 11 apps, one installed: 10 shown, which takes a second page of 10
    AppList apps = (AppList) wall.findViewWithTag(0);
    waitFor(() -> apps.getAdapter().getCount() == 10 && impressions("com.example.notes") == 1);
    assertEquals("便签本", text(apps.getChildAt(0).findViewById(R.id.wdj_ad_title)));
    assertEquals(1, recorder.presents.stream().filter(e -> "app".equals(e.category)).count());

    // a package installed now leaves the grid; impressions stay logged once
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
    waitFor(() -> apps.getAdapter().getCount() == 9);
    assertEquals(1, impressions("com.example.notes"));

    // the games' tab: its grid logs impressions once selected
    assertEquals(0, impressions("com.example.match"));
    tabs.getChildAt(1).performClick();
    AppList games = (AppList) wall.findViewWithTag(1);
    waitFor(() -> games.getAdapter().getCount() == 2 && impressions("com.example.match") == 1);

    // a cell opens the app's detail page
    games.getChildAt(0).performClick();
    AppDetailActivity detail = start(AppDetailActivity.class);
    assertEquals(text(games.getChildAt(0).findViewById(R.id.wdj_ad_title)),
        text(detail.findViewById(R.id.wdj_ad_title)));
    String tapped = ((Ad) games.getAdapter().getItem(0)).packageName;
    waitFor(() -> AdFilesStandIn.downloads.containsKey(tapped));
  }

  @Test
  public void wallPageLeftAndReturnedToIsOneGrid() throws Exception {
    AdsTestSupport.init();
    // a wall of three categories without ads
    AdList tools = new AdList();
    tools.categories = new LinkedHashMap<>();
    for (String category : new String[] {"office", "photo", "travel"}) {
      tools.categories.put(category, category);
    }
    AdsGlobals.config.adlistConfig.put("tools", tools);
    Ads.showAppWall(app, "tools");
    AppWall wall = (AppWall) ((ViewGroup) start(AppWallActivity.class).findViewById(R.id.fake_root)).getChildAt(0);
    ViewGroup tabs = (ViewGroup) wall.getChildAt(0);
    // page by page to the last and back, as swipes go
    for (int tab : new int[] {1, 2, 1, 0}) {
      tabs.getChildAt(tab).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    }
    ViewGroup pager = (ViewGroup) wall.getChildAt(3);
    int grids = 0;
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (Integer.valueOf(0).equals(pager.getChildAt(i).getTag())) {
        grids++;
      }
    }
    assertEquals(1, grids);
  }

  @Test
  public void detailPageBindsCommentAndScreenshotsAndClosesWhenItsDownloadStartsOrWithoutAd() throws Exception {
    AdsTestSupport.init();
    List<Ad> loaded = new CopyOnWriteArrayList<>();
    new AdLoader(Ads.AdFormat.appwall, "appwall", "app", new AdLoader$AdLoadListener() {
      public void onGotAds(List<Ad> ads, int offset, int count) {
        loaded.addAll(ads);
      }

      public void onGotEof(String reason, Throwable error) {}
    }).loadAds(0, 1);
    waitFor(() -> loaded.size() == 1);
    Ad ad = loaded.get(0);
    Ads.showAppDetail(app, ad);
    AppDetailActivity activity = start(AppDetailActivity.class);
    assertEquals("便签本", text(activity.findViewById(R.id.wdj_ad_title)));
    assertEquals("版本 2.1 · 1.8 MB", text(activity.findViewById(R.id.wdj_ad_detail_info)));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.wdj_ad_editor_comment_container).getVisibility());
    assertEquals("小编推荐：界面清爽，记事很快。", text(activity.findViewById(R.id.wdj_ad_editor_comment)));
    ViewGroup shots = (ViewGroup) activity.findViewById(R.id.wdj_ad_screen_shot_container);
    assertEquals(View.VISIBLE, shots.getVisibility());
    assertEquals(3, shots.getChildCount());
    assertEquals("开始下载", text(activity.findViewById(R.id.wdj_ad_action_button)));

    activity.findViewById(R.id.wdj_ad_action_button).performClick();
    assertTrue(activity.isFinishing());

    // opened without an ad: it closes
    ActivityController<AppDetailActivity> empty = Robolectric.buildActivity(AppDetailActivity.class).setup();
    started.add(empty);
    assertTrue(empty.get().isFinishing());
  }

  @Test
  public void interstitialShowsAnAdAndClosesOnItsButtonOrWithoutAds() throws Exception {
    AdsTestSupport.init();
    Ads.showInterstitial(app, "interstitial");
    InterstitialActivity shown = start(InterstitialActivity.class);
    waitFor(() -> shown.findViewById(R.id.wdj_ad_card).getVisibility() == View.VISIBLE);
    assertEquals("赛车", text(shown.findViewById(R.id.wdj_ad_title)));
    assertEquals(View.VISIBLE, shown.findViewById(R.id.wdj_ad_banner).getVisibility());
    waitFor(() -> impressions("com.example.racing") >= 1);
    shown.findViewById(R.id.wdj_ad_close_button).performClick();
    assertTrue(shown.isFinishing());

    Ads.showInterstitial(app, "nothing");
    InterstitialActivity empty = start(InterstitialActivity.class);
    waitFor(empty::isFinishing);
  }

  @Test
  public void clickDownloadsTheAdOrOpensTheInstalledApp() throws Exception {
    AdsTestSupport.init();
    AdsTestSupport.Recorder recorder = new AdsTestSupport.Recorder();
    AdsGlobals.bus.register(recorder);
    try {
      Ads.showInterstitial(app, "interstitial");
      InterstitialActivity interstitial = start(InterstitialActivity.class);
      waitFor(() -> interstitial.findViewById(R.id.wdj_ad_card).getVisibility() == View.VISIBLE);
      interstitial.findViewById(R.id.wdj_ad_action_button).performClick();
      assertTrue(interstitial.isFinishing());
      Map<String, String> action = recorder.actions.get(0);
      assertEquals("com.example.racing", action.get("ad_pn"));
      assertEquals("1", action.get("is_banner"));
      Ad ad = recorder.downloads.stream().filter(e -> e.start).findFirst().get().ad;
      assertEquals("com.example.racing", ad.packageName);
      waitFor(() -> AdFilesStandIn.downloads.containsKey("com.example.racing"));

      // installed: the same ad's button opens the app
      install("com.example.racing");
      ComponentName main = new ComponentName("com.example.racing", "com.example.racing.Main");
      shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
      IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
      launcher.addCategory(Intent.CATEGORY_LAUNCHER);
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
      app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racing")));
      shadowOf(Looper.getMainLooper()).idle();
      long starts = recorder.downloads.stream().filter(e -> e.start).count();
      Ads.showAppDetail(app, ad);
      AppDetailActivity detail = start(AppDetailActivity.class);
      assertEquals("打开", text(detail.findViewById(R.id.wdj_ad_action_button)));
      detail.findViewById(R.id.wdj_ad_action_button).performClick();
      assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
      assertEquals(starts, recorder.downloads.stream().filter(e -> e.start).count());
    } finally {
      AdsGlobals.bus.unregister(recorder);
    }
  }
}
