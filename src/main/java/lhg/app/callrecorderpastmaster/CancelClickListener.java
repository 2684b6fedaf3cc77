/*
 * Closes the owning date dialog without reporting any date when its cancel button is pressed.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final DateSelectDialog dialog;

	CancelClickListener(DateSelectDialog ownerDialog) {
		super();
		dialog = ownerDialog;
	}

	public final void onClick(View view) {
		dialog.cancel();
	}
}
