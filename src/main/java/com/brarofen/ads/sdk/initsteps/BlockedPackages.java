/*
 * Holds two process-wide sets: the md5s of downloads in progress and the ads whose downloads
 * finished. DownloadObserver writes them and the package receiver reads them. The credential pass
 * registers a DownloadObserver with the global download manager.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;
import android.os.RemoteException;

import com.brarofen.ads.sdk.AdsGlobals;
import com.brarofen.ads.sdk.InitStep;
import com.brarofen.ads.sdk.models.Ad;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BlockedPackages extends InitStep {
	/**
	 * Copy-on-write sets let the package receiver iterate while observer callbacks add or remove
	 * entries.
	 */
	public static final Set<String> downloadingMd5s = new CopyOnWriteArraySet<>();
	public static final Set<Ad> downloadedAds = new CopyOnWriteArraySet<>();

	@Override
	protected void init(Context context) {
	}

	@Override
	protected void init(Context context, String appId,
			String secretKey) throws RemoteException {
		AdsGlobals.downloadManager.registerObserver(new DownloadObserver(this));
	}
}
