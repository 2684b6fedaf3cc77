/*
 * Uploads one local file on a timed background thread in two signed requests: upload_locate
 * returns the server URL, then upload_file posts the file body to it. The loop runs only while the
 * login checker is active and the task is running, retrying the locate step on some failures,
 * while the upload step is tried once. Every outcome is posted to the login checker's result
 * handler with the file name: the HTTP status of a failed locate, 12345 when the upload step fails
 * or throws or the locate body is empty, and 200 or 206 on success.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UploadTask extends TimedThread {

	private final String fileName;
	private final String remotePath;
	private final String remoteFolder;
	private final long fileSize;
	private final String localDir;
	final LoginChecker client;

	UploadTask(LoginChecker aLoginChecker, String aFileName,
			String aRemoteFolder, String aRemotePath, long aFileSize,
			String aLocalDir) {
		client = aLoginChecker;

		fileName = aFileName;
		remoteFolder = aRemoteFolder;
		remotePath = aRemotePath;
		fileSize = aFileSize;
		localDir = aLocalDir;
	}

	public final void run() {

		int nTryCount = 0;
		// isRunning comes from TimedThread; the same check inside FileUploadStream cuts a body
		// short once it turns false.
		while (client.isActive() && isRunning()) {

			try {

				sleep(30);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			// Unlike the request threads, no shared lock is taken, so uploads can overlap other
			// requests.
			HashMap arrUrlParams = new HashMap();

			arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
			arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
			arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
			arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
			arrUrlParams.put(LoginChecker.paramKeys[11], ""
					+ LoginChecker.timestamp());
			arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");

			if ((LoginChecker.signRequest(
					"GET",
					"https://api-content.dfs.kuaipan.cn/1/fileops/upload_locate",
					arrUrlParams, false)) != 0) {

				LoginChecker.log();
			}

			ArrayList params = new ArrayList();

			HttpClient2 httpRequest = new HttpClient2();
			HttpClient2
					.toParamList(arrUrlParams, params);

			Map arrResultMap = httpRequest
					.httpGet(
							"https://api-content.dfs.kuaipan.cn/1/fileops/upload_locate",
							params);

			String strResponse = (String) arrResultMap.get("res");
			Integer code = (Integer) arrResultMap.get("code");
			if ((code.intValue() != HttpURLConnection.HTTP_OK)
					&& (code.intValue() != HttpURLConnection.HTTP_PARTIAL)) {
				// retry server errors, code 12346 and 403 at most three times
				nTryCount++;
				// Example: 503, 12346 or 403 on attempts one to three loop back after the 30 ms
				// pause; a fourth such failure, or any 404, is posted as its own code.
				if ((((code.intValue() >= 500) && (code
						.intValue() < 600))
						|| (12346 == code
								.intValue()) || (code.intValue() == HttpURLConnection.HTTP_FORBIDDEN))
						&& (nTryCount <= 3)) {

					continue;
				}

				if (client.resultHandler != null) {

					Message msg = client.resultHandler
							.obtainMessage();
					msg.what = code.intValue();
					msg.obj = new String(fileName);
					client.resultHandler.sendMessage(msg);
				}
				break;
			}

			if ((code.intValue() != HttpURLConnection.HTTP_OK)
					&& (code.intValue() != HttpURLConnection.HTTP_PARTIAL))
				continue;

			if (!TextUtils.isEmpty(strResponse)) {

				try {

					JSONObject json = new JSONObject(
							strResponse);
					// The upload URL is the value of the "url" field plus
					// "/1/fileops/upload_file"; a missing field throws and is reported as 12345.
					String strUrl1 = json.getString("url");
					strUrl1 = strUrl1 + "/1/fileops/upload_file";
					arrUrlParams = new HashMap();

					arrUrlParams.put(LoginChecker.paramKeys[10],
							"YOUR_CONSUMER_KEY");
					arrUrlParams.put(LoginChecker.paramKeys[15],
							LoginChecker.oauthToken);
					arrUrlParams.put(LoginChecker.paramKeys[13],
							"HMAC-SHA1");
					arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
					arrUrlParams
							.put(LoginChecker.paramKeys[11],
									""
											+ LoginChecker
													.timestamp());
					arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");

					String strPathPrefix;
					// An empty or null remote folder falls back to the "app_folder" root.
					if (TextUtils.isEmpty(remoteFolder)) {

						strPathPrefix = "app_folder";
					} else {

						strPathPrefix = remoteFolder;
					}

					arrUrlParams.put(LoginChecker.paramKeys[23],
							strPathPrefix);

					String strFilePath;
					// remotePath gets a leading slash, so "rec/a.amr" becomes "/rec/a.amr".
					strFilePath = "/" + remotePath;

					arrUrlParams.put(LoginChecker.paramKeys[21],
							strFilePath);
					arrUrlParams.put(LoginChecker.paramKeys[18], "True");

					if ((LoginChecker.signRequest(
							"POST", strUrl1,
							arrUrlParams, false)) != 0) {

						LoginChecker.log();
					}

					params = new ArrayList();

					httpRequest = new HttpClient2();
					HttpClient2.toParamList(
							arrUrlParams, params);

					// The body streams localDir/fileName and reports progress itself, while the
					// signed parameters travel as the request's parameter list.
					FileUploadStream body = new FileUploadStream(
							this, localDir, fileName);

					arrResultMap = httpRequest
							.uploadFile(
									strUrl1,
									params,
									body,
									fileName);
					code = (Integer) arrResultMap.get("code");

					if ((code.intValue() != HttpURLConnection.HTTP_OK)
							&& (code.intValue() != HttpURLConnection.HTTP_PARTIAL)) {

						if (client.resultHandler != null) {

							Message msg = client.resultHandler
									.obtainMessage();
							// A failed upload always reports 12345, not the HTTP status; success
							// passes the real 200 or 206.
							msg.what = 12345;
							msg.obj = new String(fileName);
							client.resultHandler.sendMessage(msg);
						}

					} else if (client.resultHandler != null) {

						Message msg = client.resultHandler
								.obtainMessage();
						msg.what = code.intValue();
						msg.obj = new String(fileName);
						client.resultHandler.sendMessage(msg);
					}
				} catch (Exception e) {

					e.printStackTrace();

					if (client.resultHandler != null) {

						Message msg = client.resultHandler
								.obtainMessage();
						msg.what = 12345;
						msg.obj = new String(fileName);
						client.resultHandler.sendMessage(msg);
					}
				}
			} else if (client.resultHandler != null) {

				Message msg = client.resultHandler.obtainMessage();
				msg.what = 12345;
				msg.obj = new String(fileName);
				client.resultHandler.sendMessage(msg);
			}
			// Every path that reaches here ends the thread, so the upload step is never retried.
			break;
		}
	}
}
