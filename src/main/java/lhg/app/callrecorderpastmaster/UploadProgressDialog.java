package lhg.app.callrecorderpastmaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 上传进度框：每半秒问一次进度监听（服务的上传队列），取消即停止上传。
 */
final class UploadProgressDialog extends ProgressDialog implements Runnable {
	private UploadProgressListener progressListener = null;
	private final Handler handler = new Handler();

	UploadProgressDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setCanceledOnTouchOutside(false);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.lhg_autolistview_cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
	}

	final void setFileName(String fileName) {
		setMessage(fileName);
	}

	final void setProgressListener(UploadProgressListener listener) {
		this.progressListener = listener;
		this.handler.postDelayed(this, 500);
	}

	final void updateProgress(int progress) {
		setProgress(progress);
	}

	public void run() {
		if (isShowing() && this.progressListener != null) {
			this.progressListener.onProgressUpdate();
			this.handler.postDelayed(this, 500);
		}
	}
}
