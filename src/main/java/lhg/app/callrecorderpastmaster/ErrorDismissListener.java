/*
 * OK button of UpdateProgressHandler's download error alert; it only cancels the dialog that was
 * clicked.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	ErrorDismissListener(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
