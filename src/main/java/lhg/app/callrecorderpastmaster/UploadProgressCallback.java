/*
 * Updates the upload dialog from the service's upload queue each time progress is reported. It
 * finds the file's index in the queue and passes that entry's progress to the dialog, and does
 * nothing while the service is unbound.
 */
package lhg.app.callrecorderpastmaster;

final class UploadProgressCallback implements UploadProgressListener {
	private final String fileName;
	final UploadStartCallback uploadCallback;
	
	UploadProgressCallback(UploadStartCallback uploadCallback, String fileName) {
		super();
		this.uploadCallback = uploadCallback;
		this.fileName = fileName;
	}
	
	@Override
	public final void onProgressUpdate() {
		if (this.uploadCallback.adapter.uploadService==null) {
			return;
		}
		int i = this.uploadCallback.adapter.uploadService.uploadQueue.indexOf(this.fileName);
		// A file that is no longer queued ends the dialog by cancelling it; that dialog's cancel
		// listener is the UploadCancelListener attached in UploadStartCallback.
		if (i==-1) {
			this.uploadCallback.adapter.uploadDialog.cancel();
			this.uploadCallback.adapter.notifyDataSetChanged();
			return;
		}
		int progress = this.uploadCallback.adapter.uploadService.uploadQueue.getProgress(i);
		if (this.uploadCallback.adapter.uploadDialog!=null) {
			this.uploadCallback.adapter.uploadDialog.updateProgress(progress);
		}
	}
}
