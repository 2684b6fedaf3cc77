package lhg.app.callrecorderpastmaster;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DeleteFileThread extends Thread {

	private final String fileName;
	private final String folder;
	final LoginChecker client;

	DeleteFileThread(LoginChecker aLoginChecker, String aFolder, String aFileName) {
		client = aLoginChecker;

		fileName = aFileName;
		folder = aFolder;
	}

	public final void run() {
		synchronized (LoginChecker.requestLock) {
			try {

				String strUrl = "http://openapi.kuaipan.cn/1/fileops/delete";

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
                String strPath= "app_folder";
				arrUrlParams.put(LoginChecker.paramKeys[23], strPath);

				StringBuilder localStringBuilder = new StringBuilder();
				localStringBuilder.append(folder).append("/")
						.append(fileName);
				strPath = localStringBuilder.toString();

				arrUrlParams.put(LoginChecker.paramKeys[21], strPath);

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

				arrResultMap.get("res");
				Integer localInteger = (Integer) arrResultMap.get("code");

				if (localInteger.intValue() != 200) {

					if (client.resultHandler != null) {

						Message localMessage2 = client.resultHandler
								.obtainMessage();
						localMessage2.what = localInteger.intValue();
						localMessage2.obj = new String(fileName);

						client.resultHandler.sendMessage(localMessage2);
					}
				} else {

					Message localMessage1 = new Message();
					localMessage1.what = 200;

					localMessage1.obj = new String(fileName);

					if (client.resultHandler != null) {

						client.resultHandler.sendMessage(localMessage1);
					}

				}
			} catch (Exception localException) {

				localException.printStackTrace();

				if (client.resultHandler != null) {

					Message localMessage3 = client.resultHandler.obtainMessage();
					localMessage3.what = 12345;
					localMessage3.obj = new String(fileName);

					client.resultHandler.sendMessage(localMessage3);
				}

			}
		}
	}
}
