/*
 * Broadcast receiver, owned by InstalledPackages, that keeps InstalledPackages.installedPackages
 * in step with package add and remove broadcasts and posts a PackageEvent for each broadcast. On
 * an add it also looks for the first downloaded ad with that package name. It posts installed
 * events for that ad and asks the launcher to place a shortcut that starts the app. Any other
 * action is logged and still reported as an added event.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.events.PackageEvent;
import com.brarofen.ads.sdk.models.Ad;

import java.util.Iterator;

class InitPackageEventCenter$1 extends BroadcastReceiver {
	final InstalledPackages owner;

	InitPackageEventCenter$1(InstalledPackages owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only PACKAGE_REMOVED sets this to false, so unknown actions go out as added.
		boolean added = true;
		// Package broadcasts carry a package: URI whose scheme-specific part is the package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		Log.d("InitPackageEventCenter", "package changed " + packageName + " of "
				+ intent.getAction());
		if ("android.intent.action.PACKAGE_ADDED".equals(intent
				.getAction())) {
			InstalledPackages.installedPackages.add(packageName);
			// Copy-on-write iteration works on a snapshot, so downloads finishing at the same time
			// do not disturb the loop.
			Iterator<Ad> iterator = BlockedPackages.downloadedAds.iterator();
			while (iterator.hasNext()) {
				Ad ad = iterator.next();
				if (!ad.packageName.equals(packageName))
					continue;
				Log.d("InitPackageEventCenter",
						"ad installed: " + ad.packageName);
				// The second event matches the one posted when the download finished except for
				// its last flag, which is true here.
				AdsGlobals.bus.post(MuceActivityEvent
						.createDownloadInstalledEvent(ad));
				AdsGlobals.bus.post(new DownloadEvent(ad, 100, true,
						null, false, false, true));
				// Put a launcher shortcut for the freshly installed ad app
				try {
					PackageManager packageManager = AdsGlobals.context
							.getPackageManager();
					PackageInfo packageInfo = packageManager
							.getPackageInfo(packageName, 0);
					Log.d("InitPackageEventCenter", "installed package "
							+ packageInfo);
					Intent shortcutIntent = new Intent();
					shortcutIntent
							.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
					Intent launchIntent = packageManager
							.getLaunchIntentForPackage(packageName);
					shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
							launchIntent);
					shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
							ad.title);
					// A context for the installed package lets ShortcutIconResource refer to that
					// package's own icon resource id.
					Context packageContext = AdsGlobals.context
							.createPackageContext(packageName, 3);
					Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
							.fromContext(packageContext,
									packageInfo.applicationInfo.icon);
					shortcutIntent
							.putExtra(
									"android.intent.extra.shortcut.ICON_RESOURCE",
									iconResource);
					shortcutIntent.putExtra("duplicate", false);
					Log.d("InitPackageEventCenter", "shortcut intent "
							+ shortcutIntent);
					Log.d("InitPackageEventCenter", "shortcut intent extras");
					Log.d("InitPackageEventCenter", shortcutIntent.getExtras()
							.toString());
					AdsGlobals.context.sendBroadcast(shortcutIntent);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Only the first matching ad is handled, and it stays in downloadedAds.
				break;
			}
		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent
				.getAction())) {
			InstalledPackages.installedPackages.remove(packageName);
			added = false;
		} else {
			Log.d("InitPackageEventCenter", "wtf?" + intent.getAction());
		}
		// Posted after the set has been updated, so subscribers see the new state.
		AdsGlobals.bus.post(new PackageEvent(added, packageName));
	}
}
