/*
 * Builds a year年MM月dd日 string from the dialog's DatePicker, passes it to the listener if one is
 * set, and always closes the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class SureClickListener implements View.OnClickListener {
	final DateSelectDialog dialog;

	SureClickListener(DateSelectDialog ownerDialog) {
		super();
		dialog = ownerDialog;
	}

	public final void onClick(View view) {
		String dateText = "";
		if (dialog.datePicker != null) {
			dateText = dateText + dialog.datePicker.getYear() + "年";
			// getMonth is zero-based, so 1 is added: a month index of 2 becomes 3 and is padded to
			// "03月".
			if (dialog.datePicker.getMonth() + 1 < 10) {
				dateText = dateText + "0";
			}

			dateText = dateText + (dialog.datePicker.getMonth() + 1) + "月";
			if (dialog.datePicker.getDayOfMonth() < 10) {
				dateText = dateText + "0";
			}

			dateText = dateText + dialog.datePicker.getDayOfMonth() + "日";
			String logText = "datapicker: times =" + dateText;
			DateSelectDialog.debugLog();
		}

		// The text stays empty only when there is no picker, and then nothing is reported.
		if (dialog.listener != null && !dateText.equals("")) {
			dialog.listener.onDateSelected(dateText);
		}

		dialog.cancel();
	}
}
