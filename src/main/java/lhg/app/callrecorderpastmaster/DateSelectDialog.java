/*
 * Shows a DatePicker with confirm and cancel buttons; SureClickListener formats the chosen date
 * and hands it to the registered OnDateSelectedListener, while CancelClickListener just closes the
 * dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;

/**
 * 日期选择对话框；
 */

public final class DateSelectDialog extends Dialog {
	private Button sureButton = null;
	private Button cancelButton = null;
	DatePicker datePicker = null;
	OnDateSelectedListener listener = null;

	boolean flagClosed = false;

	/**
	 * A null argument is ignored, so an earlier listener stays registered.
	 */
	public final void setListener(OnDateSelectedListener newListener) {
		if (newListener == null) {
			return;
		} else {
			listener = newListener;
			return;
		}
	}

	public DateSelectDialog(Context context) {
		super(context);
		// The content view is set first so the findViewById lookups below can find the picker and
		// both buttons.
		setContentView(R.layout.time_to_time_sel_dialog_lhg);
		datePicker = ((DatePicker) this.findViewById(R.id.datePickerOne));
		sureButton = ((Button) this.findViewById(R.id.sure_btn));
		sureButton.setOnClickListener(new SureClickListener(this));
		cancelButton = ((Button) this.findViewById(R.id.cancel_btn));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	// 调试日志（空实现）
	static void debugLog() {
	}
}
