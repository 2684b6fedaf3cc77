/*
 * Shows an indeterminate, non-cancelable "正在获取版本信息..." progress dialog on message 0 and dismisses
 * it on message 1, both posted by UpdateManager.sendVersionCheckState.
 */
package lhg.app.callrecorderpastmaster;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class VersionCheckHandler extends Handler {
	final UpdateManager manager;

	VersionCheckHandler(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0: {
				manager.versionDialog = ProgressDialog.show(manager.context, "", "正在获取版本信息...", true, false);
				manager.versionDialog.show();
				break;
			}
			case 1: {
				// The null check covers message 1 arriving before any dialog was shown.
				if (manager.versionDialog != null)
					manager.versionDialog.dismiss();
				
				break;
			}
		}
	}
}
