package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 上传前的确认框：提示文字、“上传后删除本地文件”勾选框、确定和取消。
 */
final class MessageDialog extends Dialog implements View.OnClickListener {
	private UploadCallback uploadCallback = null;
	private final CheckBox deleteCheck;

	MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangpan_message_dialog_lhg);
		this.deleteCheck = (CheckBox) findViewById(R.id.delete_after_upload);
		findViewById(R.id.sure_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	final void setUploadCallback(UploadCallback callback) {
		this.uploadCallback = callback;
	}

	final void setMessageText(String text) {
		((TextView) findViewById(R.id.message)).setText(text);
	}

	final boolean isChecked() {
		return this.deleteCheck.isChecked();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.sure_btn && this.uploadCallback != null) {
			this.uploadCallback.onConfirm();
		} else {
			cancel();
		}
	}
}
