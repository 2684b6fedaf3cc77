package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class MetadataThread extends Thread {

	private final int start;
	private final String cursor;
	private final String path;
	private final int limit;
	final LoginChecker client;

	MetadataThread(LoginChecker aLoginChecker, int paramInt1, int paramInt2,
			String paramString) {
		client = aLoginChecker;

		start = paramInt1;
		cursor = null;
		limit = paramInt2;
		path = paramString;
	}

	public final void run() {
		synchronized (LoginChecker.metadataLock) {

			int nTryCount = 0;

			while (true) {
				if (!client.isActive()) {

					return;
				}
				try {

					try
					{
                        sleep(30L);
                    }
					catch (InterruptedException localInterruptedException1)
					{

						localInterruptedException1.printStackTrace();
					}


					HashMap arrUrlParams = new HashMap();

					arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
					arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
					arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
					arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
					arrUrlParams.put(LoginChecker.paramKeys[11], ""+ LoginChecker.timestamp());
					arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");
					arrUrlParams.put(LoginChecker.paramKeys[19], start + "");

                    if (cursor != null) {
                        arrUrlParams.put(LoginChecker.paramKeys[2], cursor);
					}
					if (start != 0) {
                        arrUrlParams.put(LoginChecker.paramKeys[20], limit + "");

                        if (path != null) {
                            arrUrlParams.put(LoginChecker.paramKeys[24], path);
						}
					}

					String strUrl1 = "http://openapi.kuaipan.cn/1/metadata";
                    String strRoot= "app_folder";
					StringBuilder localStringBuilder = new StringBuilder(strUrl1);
					localStringBuilder.append("/").append(strRoot);
					strUrl1 = localStringBuilder.toString();

					if ((LoginChecker.signRequest(
							"GET", strUrl1,
							arrUrlParams, false)) != 0) {

						LoginChecker.log();
					}

					ArrayList params = new ArrayList();

					HttpClient2 httpRequest = new HttpClient2();
					HttpClient2
							.toParamList(arrUrlParams, params);

					Map arrResultMap = HttpClient2
							.httpGet(strUrl1,
									params);

					String strResponse = (String) arrResultMap.get("res");
					Integer localInteger = (Integer) arrResultMap.get("code");

					if (localInteger.intValue() != 200) {

						// retry server errors and code 12346 at most a hundred times
						nTryCount++;
						if ((((localInteger.intValue() < 500) || (localInteger
								.intValue() >= 600)) && (12346 != localInteger
								.intValue()))
								|| (nTryCount > 100)) {

							if (client.resultHandler != null) {

								Message localMessage2 = client.resultHandler
										.obtainMessage();
								localMessage2.what = localInteger.intValue();

								client.resultHandler.sendMessage(localMessage2);
							}
							break;
						}

						continue;
					}

					if (!TextUtils.isEmpty(strResponse)) {

						if (client.resultHandler != null) {

							Message localMessage1 = client.resultHandler
									.obtainMessage();
							localMessage1.what = 3;
							localMessage1.obj = LoginChecker
									.parseMetadata(strResponse);

							client.resultHandler.sendMessage(localMessage1);
						}
						break;
					} else if (client.resultHandler != null) {

						Message localMessage3 = client.resultHandler.obtainMessage();
						localMessage3.what = 0;
						client.resultHandler.sendMessage(localMessage3);
						break;
					} else {

						break;
					}

				} catch (Exception localException) {

					localException.printStackTrace();
					return;
				}
			}
		}
	}
}
