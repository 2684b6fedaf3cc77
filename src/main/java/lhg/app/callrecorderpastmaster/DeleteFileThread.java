/*
 * Deletes one remote file on a background thread and reports the outcome, tagged with the file
 * name, to the login checker's result handler. The delete request is signed with the current
 * access token and sent while holding the shared request lock. The message code is 200 on success,
 * the HTTP status on other responses, and 12345 when any exception is thrown.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;

import java.net.HttpURLConnection;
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
				arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
				arrUrlParams.put(LoginChecker.paramKeys[11], ""
						+ LoginChecker.timestamp());
				arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");
                String strPath= "app_folder";
				// The root is fixed to "app_folder"; the path parameter is folder + "/" +
				// fileName, so folder "rec" and file "a.amr" give "rec/a.amr".
				arrUrlParams.put(LoginChecker.paramKeys[23], strPath);

				StringBuilder pathBuilder = new StringBuilder();
				pathBuilder.append(folder).append("/")
						.append(fileName);
				strPath = pathBuilder.toString();

				arrUrlParams.put(LoginChecker.paramKeys[21], strPath);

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

				arrResultMap.get("res");
				Integer code = (Integer) arrResultMap.get("code");

				if (code.intValue() != HttpURLConnection.HTTP_OK) {

					if (client.resultHandler != null) {

						Message msg = client.resultHandler
								.obtainMessage();
						msg.what = code.intValue();
						msg.obj = new String(fileName);

						client.resultHandler.sendMessage(msg);
					}
				} else {

					// On 200 the message is built before the handler check but is only sent when a
					// handler exists.
					Message msg = new Message();
					msg.what = 200;

					msg.obj = new String(fileName);

					if (client.resultHandler != null) {

						client.resultHandler.sendMessage(msg);
					}

				}
			} catch (Exception e) {

				// Any exception, including a missing code in the result map, reports 12345 so the
				// caller still learns which file failed.
				e.printStackTrace();

				if (client.resultHandler != null) {

					Message msg = client.resultHandler.obtainMessage();
					msg.what = 12345;
					msg.obj = new String(fileName);

					client.resultHandler.sendMessage(msg);
				}

			}
		}
	}
}
