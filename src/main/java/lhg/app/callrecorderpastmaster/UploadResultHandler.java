/*
 * Acts on the result of uploading one file: on 200 it may delete the local copy, removes the name
 * from the upload queue, notifies the service and shows a success toast; any other code notifies
 * failure with a toast.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.widget.Toast;

final class UploadResultHandler implements TransferResultListener {

	final WangPanKuaiPanServiceLhg service;
	private final String dir;
	private final String deleteAfterUpload;
	private final String remoteName;

	UploadResultHandler(WangPanKuaiPanServiceLhg aWangPanKuaiPanServiceLhg,
			String aDeleteAfterUpload, String aDir, String aRemoteName) {
		service = aWangPanKuaiPanServiceLhg;

		deleteAfterUpload = aDeleteAfterUpload;
		dir = aDir;
		remoteName = aRemoteName;
	}

	public final void onResult(Message msg) {
		if (msg.what == 200) {
			String strNewFileName;
			// Tested with endsWith, so "true" deletes the local dir/remoteName; the queue item is
			// removed only in this success branch.
			if (deleteAfterUpload.endsWith("true")) {
				strNewFileName = dir + "/" + remoteName;
				RecordFileStore.deleteFile(strNewFileName);
			}

			service.uploadQueue.removeItem(remoteName);

			service.onUploadSucceeded(remoteName);

			Toast.makeText(service, remoteName + "\n" + service.getString(R.string.lhg_upload_success),
					Toast.LENGTH_LONG).show();
		} else {

			service.onUploadFailed(remoteName);

			Toast.makeText(service, remoteName + "\n" + service.getString(R.string.lhg_upload_failed),
					Toast.LENGTH_LONG).show();
		}

	}
}
