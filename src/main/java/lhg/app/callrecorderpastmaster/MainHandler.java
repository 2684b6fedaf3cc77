/*
 * Handler that passes every message to the login checker's handleMainMessage, then to the default
 * Handler handling.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	LoginChecker client = null;

	public MainHandler(LoginChecker aLoginChecker) {

		client = aLoginChecker;
	}

	public final void handleMessage(Message msg) {

		client.handleMainMessage(msg);

		super.handleMessage(msg);
	}
}
