package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.widget.Toast;

final class UploadResultHandler implements TransferResultListener {

	final WangPanKuaiPanServiceLhg service;
	private final String fileName;
	private final String localDir;
	private final String remoteName;

	UploadResultHandler(WangPanKuaiPanServiceLhg aWangPanKuaiPanServiceLhg,
			String aLocalDir, String aFileName, String aRemoteName) {
		service = aWangPanKuaiPanServiceLhg;

		localDir = aLocalDir;
		fileName = aFileName;
		remoteName = aRemoteName;
	}

	public final void onResult(Message paramMessage) {
		if (paramMessage.what == 200) {
			String strNewFileName;
			if (localDir.endsWith("true")) {
				StringBuilder localStringBuilder = new StringBuilder();
				localStringBuilder.append(fileName).append("/")
						.append(remoteName);
				strNewFileName = localStringBuilder.toString();
				RecordFileStore.deleteFile(strNewFileName);
			}

			service.uploadQueue.removeItem(remoteName);

			service.onUploadSucceeded(remoteName);

			Toast localToast2 = Toast.makeText(service,
					new StringBuilder(String.valueOf(remoteName)).append("\n")
							.append(service.getString(R.string.lhg_upload_success))
							.toString(), 1);
			localToast2.show();
		} else {

			service.onUploadFailed(remoteName);

			Toast localToast1 = Toast.makeText(service,
					new StringBuilder(String.valueOf(remoteName)).append("\n")
							.append(service.getString(R.string.lhg_upload_failed))
							.toString(), 1);
			localToast1.show();
		}

	}
}
