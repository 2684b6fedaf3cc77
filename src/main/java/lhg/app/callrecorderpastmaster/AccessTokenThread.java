package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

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
		synchronized (LoginChecker.requestLock) {
			HashMap arrUrlParams;
			ArrayList params;
			try {

				arrUrlParams = new HashMap();

				arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");

				arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
				arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");
				String arrStringHTTPParamSignature = LoginChecker
						.nonce();
				arrUrlParams.put(LoginChecker.paramKeys[14],
						arrStringHTTPParamSignature);
				arrUrlParams.put(LoginChecker.paramKeys[11], ""
						+ LoginChecker.timestamp());
				arrUrlParams
						.put(LoginChecker.paramKeys[15], LoginChecker.requestToken);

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
				Integer localInteger = (Integer) arrResultMap
						.get("code");

				if (localInteger.intValue() != 200) {

					if (client.resultHandler != null) {

						Message localMessage2 = client.resultHandler
								.obtainMessage();
						localMessage2.what = localInteger.intValue();
						client.resultHandler.sendMessage(localMessage2);
					}
					return;
				} else if (!TextUtils.isEmpty(strResponse)) {

					JSONObject localJSONObject;

					localJSONObject = new JSONObject(
							strResponse);

					LoginChecker.oauthTokenSecret = localJSONObject
							.getString("oauth_token_secret");

					LoginChecker.oauthToken = localJSONObject
							.getString("oauth_token");
					LoginChecker.userId = localJSONObject
							.getString("user_id");

					if (client.resultHandler != null) {

						Message localMessage1 = client.resultHandler
								.obtainMessage();
						localMessage1.what = 1;
						client.resultHandler.sendMessage(localMessage1);
					}
				} else if (client.resultHandler != null) {

					Message localMessage2 = client.resultHandler
							.obtainMessage();
					localMessage2.what = 0;
					client.resultHandler.sendMessage(localMessage2);
				}
			} catch (JSONException localJSONException) {

				localJSONException.printStackTrace();

				LoginChecker.resetSession();
				client.loginDialog.cancel();
			}
			return;
		}
	}
}
