/*
 * Calls the login checker's onAuthorised whenever a reported URL contains "op=authorisecheck";
 * other URLs are ignored.
 */
package lhg.app.callrecorderpastmaster;

final class AuthCallback implements AlertListener {

	final LoginChecker client;

	AuthCallback(LoginChecker aLoginChecker) {

		client = aLoginChecker;
	}

	public final void onAlert(String strUrl) {

		if (strUrl.contains("op=authorisecheck")) {

			client.onAuthorised();
		}
	}
}
