/*
 * Applies upload progress messages (code 0 with a Map) to the service's upload queue by file name.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;

import java.util.Map;

final class ProgressUpdateHandler implements TransferProgressListener {

	final WangPanKuaiPanServiceLhg service;

	ProgressUpdateHandler(WangPanKuaiPanServiceLhg aWangPanKuaiPanServiceLhg) {
		service = aWangPanKuaiPanServiceLhg;
	}

	public final void onProgress(Message msg) {
		if ((msg.what == 0)
				&& ((msg.obj instanceof Map))) {

			Map arrProgressMap = (Map) msg.obj;

			if (arrProgressMap != null) {

				String strFileName = (String) arrProgressMap.get("fname");
				String strProgress = (String) arrProgressMap.get("progress");

				// The percent arrives as a string; a missing or non-numeric value makes parseInt
				// throw NumberFormatException.
				service.uploadQueue.updateProgress(strFileName,
						Integer.parseInt(strProgress));
			}

		}
	}
}
