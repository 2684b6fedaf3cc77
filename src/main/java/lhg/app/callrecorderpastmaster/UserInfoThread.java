/*
 * Fetches the account's user id and user name on a background thread, storing the id in
 * LoginChecker's static userId and the name on the checker instance. run holds requestLock and
 * retries server errors and code 12346 up to ten times. Both success and failure post code 2, told
 * apart by obj: a status text on success and null on failure; an empty body posts 0.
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

final class UserInfoThread extends Thread {

	final LoginChecker client;

	UserInfoThread(LoginChecker aLoginChecker) {
		client = aLoginChecker;
	}

	public final void run() {
		synchronized (LoginChecker.requestLock) {

			int nTryCount = 0;
			while (true) {

				// Checked before every attempt, so an inactive login stops the thread with no
				// message.
				if (!client.isActive()) {

					return;
				}

				try {

					// A 20 ms pause precedes each attempt, retries included.
					sleep(20);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

				String strUrl = "http://openapi.kuaipan.cn/1/account_info";

				HashMap arrUrlParams = new HashMap();

				arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
				arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
				arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
				arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
				arrUrlParams.put(LoginChecker.paramKeys[11], ""
						+ LoginChecker.timestamp());
				arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");

				if ((LoginChecker.signRequest("GET", strUrl, arrUrlParams,
						false)) != 0) {

					LoginChecker.log();
				}

				ArrayList params = new ArrayList();

				HttpClient2
						.toParamList(arrUrlParams, params);

				Map arrResultMap = HttpClient2
						.httpGet(strUrl,
								params);

				String strResponse = (String) arrResultMap.get("res");
				Integer code = (Integer) arrResultMap.get("code");
				if (code.intValue() != HttpURLConnection.HTTP_OK) {

					// retry server errors and code 12346 at most ten times
					nTryCount++;
					// Example: 502 loops again until the eleventh failure; 401 is posted at once,
					// as code 2 rather than the HTTP status.
					if ((((code.intValue() < 500) || (code
							.intValue() >= 600)) && (12346 != code
							.intValue()))
							|| (nTryCount > 10)) {

						if (client.resultHandler != null) {

							Message msg = client.resultHandler
									.obtainMessage();
							msg.what = 2;
							msg.obj = null;

							client.resultHandler.sendMessage(msg);
						}
						break;
					}

					continue;
				}

				if (!TextUtils.isEmpty(strResponse)) {
					try {

						JSONObject json = new JSONObject(strResponse);

						// user_id is read as a number and stored as its decimal string; a
						// non-numeric value throws JSONException.
						String strTempId = ""
								+ json.getInt("user_id");
						LoginChecker.userId = strTempId;
						client.userName = json
								.getString("user_name");
					} catch (JSONException e) {

						e.printStackTrace();

						if (client.resultHandler != null) {
							// A parse error also posts code 2 with a null obj, like an HTTP
							// failure; an id read before the error stays stored.
							client.resultHandler.obtainMessage(2).sendToTarget();
						}
						break;
					}

					if (client.resultHandler != null) {

						Message msg = client.resultHandler
								.obtainMessage();
						msg.what = 2;
						msg.obj = new String("get user info success.");
						client.resultHandler.sendMessage(msg);
						break;
					}
				} else if (client.resultHandler != null) {

					Message msg = client.resultHandler.obtainMessage();
					msg.what = 0;
					msg.obj = null;

					client.resultHandler.sendMessage(msg);
					break;
				}
			}
		}
	}
}
