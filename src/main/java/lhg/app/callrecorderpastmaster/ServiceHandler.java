/*
 * Handler that passes every message to the login checker's handleServiceMessage, then to the
 * default Handler handling.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {

	LoginChecker client = null;

	public ServiceHandler(LoginChecker aLoginChecker) {

		client = aLoginChecker;
	}

	public final void handleMessage(Message msg) {

		client.handleServiceMessage(msg);
		super.handleMessage(msg);
	}
}
