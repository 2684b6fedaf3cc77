/*
 * OK button of installApk's "升级失败" alert; it only cancels the clicked dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class UpgradeFailDismissListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	UpgradeFailDismissListener(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
