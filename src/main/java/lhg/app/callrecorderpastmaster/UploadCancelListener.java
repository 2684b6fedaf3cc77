/*
 * Runs when the upload progress dialog is cancelled. It broadcasts a stop request for the file,
 * and if the file is no longer on disk it removes that file's row from the adapter's list.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

final class UploadCancelListener implements DialogInterface.OnCancelListener {
	final UploadStartCallback uploadCallback;
	private final String fileName;
	private final String dir;
	private final MessageDialog messageDialog;
	
	UploadCancelListener(UploadStartCallback uploadCallback, String fileName, String dir, MessageDialog messageDialog) {
		this.uploadCallback = uploadCallback;
		this.fileName = fileName;
		this.dir = dir;
		this.messageDialog = messageDialog;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Uses the same action, name and directory as the upload intent, with "stop_upload" in
		// place of "upload". The prompt's checkbox is sent as "true" or "false".
		Intent intent = IntentFactory.create(
			"lhg.app.callrecorderpastmaster.action.wangpan.kuaipan", 
			this.fileName,  
			this.dir, 
			"stop_upload", 
			(this.messageDialog.isChecked()+"").toLowerCase());
		LocalBroadcastManager.getInstance(this.uploadCallback.adapter.context).sendBroadcast(intent);
		// a file that no longer exists is dropped from the list
		if (RecordFileStore.exists(this.dir + "/" + this.fileName) || this.uploadCallback.adapter.records==null) {
			return;
		}
		for (int i=0; i < this.uploadCallback.adapter.records.size(); i++) {
			String name = (String)this.uploadCallback.adapter.records.get(i).get("fname");
			// Matches only a non-empty name equal to fileName; for example, "call1" matches
			// "call1". Only the first match is removed.
			if (!(TextUtils.isEmpty(name) || !this.fileName.equals(name))) {
				this.uploadCallback.adapter.records.remove(i);
				this.uploadCallback.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
