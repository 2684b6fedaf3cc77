package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.widget.Toast;

final class DownloadResultHandler implements TransferResultListener {

	final WangPanKuaiPanServiceLhg service;

	DownloadResultHandler(WangPanKuaiPanServiceLhg aWangPanKuaiPanServiceLhg) {
		service = aWangPanKuaiPanServiceLhg;
	}

	public final void onResult(Message paramMessage) {

		if ((paramMessage.obj == null) || (!(paramMessage.obj instanceof String)))
        {
			return;
		}

		String strName = (String) paramMessage.obj;
		if ((paramMessage.what != 200) && (paramMessage.what != 206)) {
			Toast localToast = Toast.makeText(service,
					new StringBuilder(String.valueOf(strName)).append("下载失败")
							.toString(), 0);
			localToast.show();
			service.onDownloadFailed(strName);
		}

		service.downloadQueue.removeItem(strName);

	}
}
