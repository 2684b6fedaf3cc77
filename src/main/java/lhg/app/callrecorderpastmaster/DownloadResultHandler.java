/*
 * Handles the result of one download, identified by the file name carried in the message.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.widget.Toast;

final class DownloadResultHandler implements TransferResultListener {

	final WangPanKuaiPanServiceLhg service;

	DownloadResultHandler(WangPanKuaiPanServiceLhg aWangPanKuaiPanServiceLhg) {
		service = aWangPanKuaiPanServiceLhg;
	}

	public final void onResult(Message msg) {

		if ((msg.obj == null) || (!(msg.obj instanceof String)))
        {
			return;
		}

		String strName = (String) msg.obj;
		// 200 and 206 count as success; any other code shows a failure toast and notifies the
		// service, and in both cases the name leaves the download queue.
		if ((msg.what != 200) && (msg.what != 206)) {
			Toast.makeText(service, strName + "下载失败", Toast.LENGTH_SHORT).show();
			service.onDownloadFailed(strName);
		}

		service.downloadQueue.removeItem(strName);

	}
}
