package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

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

				if (!client.isActive()) {

					return;
				}

				try {

					sleep(20);
				} catch (InterruptedException localInterruptedException) {

					localInterruptedException.printStackTrace();
				}

				String strUrl = "http://openapi.kuaipan.cn/1/account_info";

				HashMap arrUrlParams = new HashMap();

				arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
				arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
				arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
				String arrStringHTTPParamSignature = LoginChecker
						.nonce();
				arrUrlParams.put(LoginChecker.paramKeys[14],
						arrStringHTTPParamSignature);
				arrUrlParams.put(LoginChecker.paramKeys[11], ""
						+ LoginChecker.timestamp());
				arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");

				if ((LoginChecker.signRequest("GET", strUrl, arrUrlParams,
						false)) != 0) {

					LoginChecker.log();
				}

				ArrayList params = new ArrayList();

				HttpClient2 httpRequest = new HttpClient2();
				HttpClient2
						.toParamList(arrUrlParams, params);

				Map arrResultMap = HttpClient2
						.httpGet(strUrl,
								params);

				String strResponse = (String) arrResultMap.get("res");
				Integer localInteger = (Integer) arrResultMap.get("code");
				if (localInteger.intValue() != 200) {

					// retry server errors and code 12346 at most ten times
					nTryCount++;
					if ((((localInteger.intValue() < 500) || (localInteger
							.intValue() >= 600)) && (12346 != localInteger
							.intValue()))
							|| (nTryCount > 10)) {

						if (client.resultHandler != null) {

							Message localMessage2 = client.resultHandler
									.obtainMessage();
							localMessage2.what = 2;
							localMessage2.obj = null;

							client.resultHandler.sendMessage(localMessage2);
						}
						break;
					}

					continue;
				}

				if (!TextUtils.isEmpty(strResponse)) {
					try {

						JSONObject localJSONObject = new JSONObject(strResponse);

						String strTempId = ""
								+ localJSONObject.getInt("user_id");
						LoginChecker.userId = strTempId;
						client.userName = localJSONObject
								.getString("user_name");
					} catch (JSONException localJSONException) {

						localJSONException.printStackTrace();

						if (client.resultHandler != null) {
							client.resultHandler.obtainMessage(2).sendToTarget();
						}
						break;
					}

					if (client.resultHandler != null) {

						Message localMessage1 = client.resultHandler
								.obtainMessage();
						localMessage1.what = 2;
						localMessage1.obj = new String("get user info success.");
						client.resultHandler.sendMessage(localMessage1);
						break;
					}
				} else if (client.resultHandler != null) {

					Message localMessage3 = client.resultHandler.obtainMessage();
					localMessage3.what = 0;
					localMessage3.obj = null;

					client.resultHandler.sendMessage(localMessage3);
					break;
				}
			}
		}
	}
}
