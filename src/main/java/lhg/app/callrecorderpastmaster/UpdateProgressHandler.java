/*
 * Turns the download thread's numbered messages into UI on the thread whose Looper it was created
 * on: it builds, advances and closes the download progress dialog, then installs the APK on
 * success or shows an error alert on failure.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateProgressHandler extends Handler {
	final UpdateManager manager;

	UpdateProgressHandler(UpdateManager updateManager) {
		super();
		manager = updateManager;
	}

	/**
	 * Message 0 builds the progress dialog, 1 updates it, 2 closes it and installs, 3 closes it and
	 * shows the download error.
	 */
	public final void handleMessage(Message message) {
		// An interrupted handler thread drops the message.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		float totalSizeMb;
		switch (message.what) {
			case 0: {
				manager.downloadDialog = new ProgressDialog(manager.context);
				// The back key and outside touches cannot close the dialog, so the 取消 button,
				// which sets cancelRequested, is the only way to stop the download.
				manager.downloadDialog.setCancelable(false);
				manager.downloadDialog.setCanceledOnTouchOutside(false);
				manager.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				manager.downloadDialog.setTitle("正在下载升级包");
				manager.downloadDialog.setMax(manager.fileLength);
				// Size in MB to two decimals: 2000000 bytes is 1.9073 MB, times 100 rounds to 191,
				// shown as 1.91.
				totalSizeMb = Math.round(manager.fileLength / 1024.0f / 1024 * 100) / 100.0f;
				manager.downloadDialog.setProgressNumberFormat("共"+ totalSizeMb + "MB");
				manager.downloadDialog.setButton("取消", new CancelDownloadListener(this));
				manager.downloadDialog.show();
				String current_progress = "progressBar set=" + manager.downloadDialog.getMax();
				break;
			}
			case 1: {
				int downedlen = manager.downloadedLength;
				int filelen = manager.fileLength;
				if(manager.downloadDialog != null) {
					// downloadedLength is read when the message is handled, so it may already be
					// ahead of the read that posted it.
					manager.downloadDialog.setProgress(manager.downloadedLength);
				}
				break;
			}
			case 2:
			{					
				Toast.makeText(manager.context, "升级包下载成功！", Toast.LENGTH_LONG).show();
				if(manager.downloadDialog != null) {
					manager.downloadDialog.cancel();
				}
				manager.installApk();
				break;
			}
			case 3:
			{
				if(manager.downloadDialog != null) {
					manager.downloadDialog.cancel();
				}
				new AlertDialog.Builder(manager.context).setTitle("下载错误").setNegativeButton("确定" ,new ErrorDismissListener(manager)).create().show();
				break;
			}
		}
	}
}
