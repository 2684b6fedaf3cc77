/*
 * Requests one page of metadata under the app_folder root on a background thread and posts the
 * parsed result to the login checker's result handler. run holds metadataLock, builds and signs
 * the request with the current access token, and retries server errors and code 12346 up to the
 * limit. Results are posted as code 3 with the parsed metadata, 0 for an empty body, or the HTTP
 * status on failure.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class MetadataThread extends Thread {

	private final int page;
	private final String cursor;
	private final String path;
	private final int pageSize;
	final LoginChecker client;

	MetadataThread(LoginChecker aLoginChecker, int aPage, int aPageSize,
			String aPath) {
		client = aLoginChecker;

		page = aPage;
		cursor = null;
		pageSize = aPageSize;
		path = aPath;
	}

	public final void run() {
		// This lock differs from requestLock, so a listing can run while a token, account or
		// delete request is in progress, but two MetadataThreads never run at once.
		synchronized (LoginChecker.metadataLock) {

			int nTryCount = 0;

			while (true) {
				// Checked before every attempt, so an inactive login stops the retries without
				// posting any message.
				if (!client.isActive()) {

					return;
				}
				try {

					try
					{
                        // A 30 ms pause precedes each attempt, retries included.
                        sleep(30L);
                    }
					catch (InterruptedException e)
					{

						e.printStackTrace();
					}


					HashMap arrUrlParams = new HashMap();

					arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
					arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
					arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
					arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
					arrUrlParams.put(LoginChecker.paramKeys[11], ""+ LoginChecker.timestamp());
					arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");
					arrUrlParams.put(LoginChecker.paramKeys[19], page + "");

                    if (cursor != null) {
                        arrUrlParams.put(LoginChecker.paramKeys[2], cursor);
					}
					// Page size and path are sent only for a nonzero page; page 0 sends just the
					// page number.
					if (page != 0) {
                        arrUrlParams.put(LoginChecker.paramKeys[20], pageSize + "");

                        if (path != null) {
                            arrUrlParams.put(LoginChecker.paramKeys[24], path);
						}
					}

					String strUrl1 = "http://openapi.kuaipan.cn/1/metadata";
                    String strRoot= "app_folder";
					StringBuilder urlBuilder = new StringBuilder(strUrl1);
					urlBuilder.append("/").append(strRoot);
					// The signed and requested URL is the metadata endpoint with "/app_folder"
					// appended.
					strUrl1 = urlBuilder.toString();

					if ((LoginChecker.signRequest(
							"GET", strUrl1,
							arrUrlParams, false)) != 0) {

						LoginChecker.log();
					}

					ArrayList params = new ArrayList();

					HttpClient2
							.toParamList(arrUrlParams, params);

					Map arrResultMap = HttpClient2
							.httpGet(strUrl1,
									params);

					String strResponse = (String) arrResultMap.get("res");
					Integer code = (Integer) arrResultMap.get("code");

					if (code.intValue() != HttpURLConnection.HTTP_OK) {

						// retry server errors and code 12346 at most a hundred times
						nTryCount++;
						// Example: 503 or 12346 increments the count and loops; 404 is posted at
						// once as what 404; the 101st consecutive failure is posted whatever its
						// code.
						if ((((code.intValue() < 500) || (code
								.intValue() >= 600)) && (12346 != code
								.intValue()))
								|| (nTryCount > 100)) {

							if (client.resultHandler != null) {

								Message msg = client.resultHandler
										.obtainMessage();
								msg.what = code.intValue();

								client.resultHandler.sendMessage(msg);
							}
							break;
						}

						continue;
					}

					// A 200 with a body is parsed by LoginChecker.parseMetadata before posting;
					// with no handler set the loop simply ends.
					if (!TextUtils.isEmpty(strResponse)) {

						if (client.resultHandler != null) {

							Message msg = client.resultHandler
									.obtainMessage();
							msg.what = 3;
							msg.obj = LoginChecker
									.parseMetadata(strResponse);

							client.resultHandler.sendMessage(msg);
						}
						break;
					} else if (client.resultHandler != null) {

						Message msg = client.resultHandler.obtainMessage();
						msg.what = 0;
						client.resultHandler.sendMessage(msg);
						break;
					} else {

						break;
					}

				} catch (Exception e) {

					// Any exception ends the thread without posting a result.
					e.printStackTrace();
					return;
				}
			}
		}
	}
}
