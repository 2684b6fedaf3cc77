package com.brarofen.ads.sdk.initsteps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.brarofen.ads.sdk.InitStep;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The installed packages' names, kept current by InitPackageEventCenter$1. */
public class InstalledPackages extends InitStep {
	public static final Set<String> installedPackages = new CopyOnWriteArraySet<>();

	@Override
	protected void init(Context context) {
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0))
			installedPackages.add(info.packageName);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.getApplicationContext().registerReceiver(
				new InitPackageEventCenter$1(this), filter);
	}

	@Override
	protected void init(Context context, String appId, String secretKey) {
	}
}
