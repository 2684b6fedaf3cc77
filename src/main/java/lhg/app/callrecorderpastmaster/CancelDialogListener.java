/*
 * Dialog button handler that cancels the update manager's confirmDialog, whichever dialog
 * delivered the click.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	CancelDialogListener(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		manager.confirmDialog.cancel();
	}
}
