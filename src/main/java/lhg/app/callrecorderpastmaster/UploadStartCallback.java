/*
 * Runs when the user confirms an upload. Without a login it shows an error naming the file and
 * closes the prompt. Otherwise it binds the upload service, broadcasts the upload request and
 * opens a progress dialog wired to UploadCancelListener and UploadProgressCallback.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class UploadStartCallback implements UploadCallback {
	private final String fileName;
	private final MessageDialog messageDialog;
	private final String dir;
	final CallRecordAdapter adapter;
	
	UploadStartCallback(CallRecordAdapter adapter, String fileName, MessageDialog messageDialog, String dir) {
		super();
		this.adapter = adapter;
		this.fileName = fileName;
		this.messageDialog = messageDialog;
		this.dir = dir;
	}
	
	@Override
	public final void onConfirm() {
		if (!LoginChecker.isLoggedIn(this.adapter.context)) {
			
			new AlertDialog
				.Builder(this.adapter.context)
					.setNegativeButton(this.adapter.context.getString(R.string.lhg_autolistview_i_know), null)
					.setTitle(this.adapter.context.getString(R.string.lhg_autolistview_upload_failed))
					.setMessage(this.adapter.context.getString(R.string.lhg_autolistview_login_error_uplaod) + "\n\n" +
						this.fileName + "\n")
					.setCancelable(false)
					.show();
			this.messageDialog.dismiss();
			return;
		}
		
		// The service is started and bound before the request is broadcast.
		this.adapter.bindUploadService();
		
		// The last extra carries the prompt's checkbox as "true" or "false".
		Intent intent = IntentFactory.create(
			"lhg.app.callrecorderpastmaster.action.wangpan.kuaipan", 
			this.fileName, 
			this.dir, 
			"upload", 
			(this.messageDialog.isChecked()+"").toLowerCase());
		LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
		this.adapter.uploadDialog = new UploadProgressDialog(this.adapter.context);
		this.adapter.uploadDialog.setTitle(
			this.adapter.context.getString(R.string.lhg_autolistview_upload_to_kuaipan_progress_dialog_title));
		this.adapter.uploadDialog.setFileName(this.fileName);
		this.adapter.uploadDialog.setOnCancelListener(
			new UploadCancelListener(this, this.fileName, this.dir, this.messageDialog));
		this.adapter.uploadDialog.show();
		
		// The progress callback reads this same adapter's uploadDialog and uploadService.
		this.adapter.uploadDialog.setProgressListener(new UploadProgressCallback(this, this.fileName));
		
		// The confirm prompt is cancelled only after the progress dialog is up; the cancel
		// listener still reads its checkbox later.
		this.messageDialog.cancel();
	}
}
