/*
 * Exchanges the stored request token for an access token on a background thread and reports the
 * outcome to the login checker's result handler. run holds the shared request lock, builds and
 * signs the parameter map, sends it over HTTPS and, on an HTTP 200 body, stores the token secret,
 * token and user id in LoginChecker's static fields. Outcomes are posted as message codes: the
 * HTTP status on failure, 1 on success and 0 on an empty body.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenThread extends Thread {

	final LoginChecker client;

	AccessTokenThread(LoginChecker aLoginChecker) {
		client = aLoginChecker;
	}

	public final void run() {
		// Holding requestLock serializes this exchange with the other threads that lock it, such
		// as the delete and account requests, so the shared token fields are not rewritten
		// mid-request.
		synchronized (LoginChecker.requestLock) {
			HashMap arrUrlParams;
			ArrayList params;
			try {

				arrUrlParams = new HashMap();

				arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");

				arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
				arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");
				arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
				arrUrlParams.put(LoginChecker.paramKeys[11], ""
						+ LoginChecker.timestamp());
				arrUrlParams
						.put(LoginChecker.paramKeys[15], LoginChecker.requestToken);

				// A nonzero result from signRequest is only logged; the request is still sent.
				if ((LoginChecker.signRequest("GET",
						"https://openapi.kuaipan.cn/open/accessToken",
						arrUrlParams, true)) != 0) {

					LoginChecker.log();
				}

				params = new ArrayList();

				HttpClient2 httpRequest = new HttpClient2();
				HttpClient2.toParamList(
						arrUrlParams, params);

				Map arrResultMap = httpRequest
						.httpsGet(
								"https://openapi.kuaipan.cn/open/accessToken",
								params);

				String strResponse = (String) arrResultMap
						.get("res");
				Integer code = (Integer) arrResultMap
						.get("code");

				if (code.intValue() != HttpURLConnection.HTTP_OK) {

					if (client.resultHandler != null) {

						Message msg = client.resultHandler
								.obtainMessage();
						msg.what = code.intValue();
						client.resultHandler.sendMessage(msg);
					}
					return;
				} else if (!TextUtils.isEmpty(strResponse)) {

					JSONObject json;

					json = new JSONObject(
							strResponse);

					LoginChecker.oauthTokenSecret = json
							.getString("oauth_token_secret");

					LoginChecker.oauthToken = json
							.getString("oauth_token");
					LoginChecker.userId = json
							.getString("user_id");

					if (client.resultHandler != null) {

						Message msg = client.resultHandler
								.obtainMessage();
						msg.what = 1;
						client.resultHandler.sendMessage(msg);
					}
				} else if (client.resultHandler != null) {

					Message msg = client.resultHandler
							.obtainMessage();
					msg.what = 0;
					client.resultHandler.sendMessage(msg);
				}
			} catch (JSONException e) {

				// A malformed body posts no result message; instead the session is reset and the
				// login dialog cancelled.
				e.printStackTrace();

				LoginChecker.resetSession();
				client.loginDialog.cancel();
			}
			return;
		}
	}
}
