/*
 * Dialog button that restarts the update through checkForUpdate, which installs an already
 * downloaded APK or downloads it, then cancels confirmDialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class RetryUpdateListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	RetryUpdateListener(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		manager.checkForUpdate(manager.context);
		manager.confirmDialog.cancel();
	}
}
