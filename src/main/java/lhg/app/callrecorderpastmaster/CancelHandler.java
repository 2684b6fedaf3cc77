/*
 * When a dialog is cancelled while the checker's authResult is null or empty, runs its refresh
 * callback if one is set.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.text.TextUtils;

final class CancelHandler implements DialogInterface.OnCancelListener {

	final LoginChecker client;

	CancelHandler(LoginChecker aLoginChecker) {
		client = aLoginChecker;
	}

	public final void onCancel(DialogInterface dialog) {
		if (TextUtils.isEmpty(client.authResult)) {

			if (client.refreshCallback != null) {

				client.refreshCallback.onRefresh();
			}
		}
	}
}
