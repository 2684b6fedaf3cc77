/*
 * Receives download callbacks through the IAppDownloadObserver stub and posts a DownloadEvent on
 * the global bus for each one. It also keeps the BlockedPackages sets in step: an ad's md5 is
 * added on start and removed on failure or finish. A finished ad is recorded in downloadedAds,
 * where the package receiver later matches it on install, and its file is opened with the system
 * package installer.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Intent;
import android.net.Uri;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.IAppDownloadObserver;
import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.models.Ad;

import java.io.File;

class DownloadObserver extends IAppDownloadObserver.Stub {
	final BlockedPackages owner;

	DownloadObserver(BlockedPackages owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(Ad ad) {
		BlockedPackages.downloadingMd5s.add(ad.md5);
		AdsGlobals.bus.post(new DownloadEvent(ad, 0, false, null, true,
				true, false));
	}

	@Override
	public void onDownloadProgress(Ad ad, int progress) {
		AdsGlobals.bus.post(new DownloadEvent(ad, progress, false, null,
				true, false, false));
	}

	@Override
	public void onDownloadFailed(Ad ad, String error) {
		BlockedPackages.downloadingMd5s.remove(ad.md5);
		AdsGlobals.bus.post(new DownloadEvent(ad, 0, false, error,
				false, false, false));
	}

	@Override
	public void onDownloadFinished(Ad ad) {
		BlockedPackages.downloadingMd5s.remove(ad.md5);
		BlockedPackages.downloadedAds.add(ad);
		AdsGlobals.bus.post(new DownloadEvent(ad, 100, true, null, false,
				false, false));
		// Hand the downloaded APK to the system installer
		Intent intent = new Intent("android.intent.action.VIEW");
		// The APK file is found by the ad's md5, the same key used in downloadingMd5s.
		File apkFile = InMemoryAppDownloadManager.getDownloadFile(ad.md5);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// AdsGlobals.context need not be an Activity, and starting an activity from a non-activity
		// context without FLAG_ACTIVITY_NEW_TASK throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AdsGlobals.context.startActivity(intent);
	}
}
