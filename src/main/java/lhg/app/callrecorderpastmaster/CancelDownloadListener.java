/*
 * Cancel button of the download progress dialog: it raises the manager's cancelRequested flag,
 * which the download loop checks after each read, then closes the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final UpdateProgressHandler handler;

	CancelDownloadListener(UpdateProgressHandler progressHandler) {
		super();
		handler = progressHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (handler.manager.downloadDialog != null) {
			handler.manager.cancelRequested = true;
		}

		handler.manager.downloadDialog.cancel();
	}
}
