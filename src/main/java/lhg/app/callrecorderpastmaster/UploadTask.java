package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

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
		while (client.isActive() && isRunning()) {

			try {

				sleep(30);
			} catch (InterruptedException localInterruptedException1) {

				localInterruptedException1.printStackTrace();
			}

			HashMap arrUrlParams = new HashMap();

			arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
			arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
			arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
			String arrStringHTTPParamSignature = LoginChecker.nonce();
			arrUrlParams.put(LoginChecker.paramKeys[14],
					arrStringHTTPParamSignature);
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
			Integer localInteger = (Integer) arrResultMap.get("code");
			if ((localInteger.intValue() != 200)
					&& (localInteger.intValue() != 206)) {
				// retry server errors, code 12346 and 403 at most three times
				nTryCount++;
				if ((((localInteger.intValue() >= 500) && (localInteger
						.intValue() < 600))
						|| (12346 == localInteger
								.intValue()) || (localInteger.intValue() == 403))
						&& (nTryCount <= 3)) {

					continue;
				}

				if (client.resultHandler != null) {

					Message localMessage2 = client.resultHandler
							.obtainMessage();
					localMessage2.what = localInteger.intValue();
					localMessage2.obj = new String(fileName);
					client.resultHandler.sendMessage(localMessage2);
				}
				break;
			}

			if ((localInteger.intValue() != 200)
					&& (localInteger.intValue() != 206))
				continue;

			if (!TextUtils.isEmpty(strResponse)) {

				try {

					JSONObject localJSONObject = new JSONObject(
							strResponse);
					String strUrl1 = localJSONObject.getString("url");
					StringBuilder localStringBuilder = new StringBuilder(
							String.valueOf(strUrl1))
							.append("/1/fileops/upload_file");
					strUrl1 = localStringBuilder.toString();
					arrUrlParams = new HashMap();

					arrUrlParams.put(LoginChecker.paramKeys[10],
							"YOUR_CONSUMER_KEY");
					arrUrlParams.put(LoginChecker.paramKeys[15],
							LoginChecker.oauthToken);
					arrUrlParams.put(LoginChecker.paramKeys[13],
							"HMAC-SHA1");
					arrStringHTTPParamSignature = LoginChecker
							.nonce();
					arrUrlParams.put(LoginChecker.paramKeys[14],
							arrStringHTTPParamSignature);
					arrUrlParams
							.put(LoginChecker.paramKeys[11],
									""
											+ LoginChecker
													.timestamp());
					arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");

					StringBuilder localStringBuilder1 = new StringBuilder();
					String strPathPrefix;
					if (TextUtils.isEmpty(remoteFolder)) {

						strPathPrefix = "app_folder";
					} else {

						strPathPrefix = remoteFolder;
					}

					localStringBuilder1.append(strPathPrefix);
					strPathPrefix = localStringBuilder1.toString();
					arrUrlParams.put(LoginChecker.paramKeys[23],
							strPathPrefix);

					StringBuilder localStringBuilder2 = new StringBuilder();
					String strFilePath;
					strFilePath = "/" + remotePath;
					localStringBuilder2.append(strFilePath);
					strFilePath = localStringBuilder2.toString();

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

					FileUploadStream localFileUploadStream = new FileUploadStream(
							this, localDir, fileName);

					arrResultMap = httpRequest
							.uploadFile(
									strUrl1,
									params,
									localFileUploadStream,
									fileName);
					localInteger = (Integer) arrResultMap.get("code");

					if ((localInteger.intValue() != 200)
							&& (localInteger.intValue() != 206)) {

						if (client.resultHandler != null) {

							Message localMessage1 = client.resultHandler
									.obtainMessage();
							localMessage1.what = 12345;
							localMessage1.obj = new String(fileName);
							client.resultHandler.sendMessage(localMessage1);
						}

					} else if (client.resultHandler != null) {

						Message localMessage3 = client.resultHandler
								.obtainMessage();
						localMessage3.what = localInteger.intValue();
						localMessage3.obj = new String(fileName);
						client.resultHandler.sendMessage(localMessage3);
					}
				} catch (Exception localException) {

					localException.printStackTrace();

					if (client.resultHandler != null) {

						Message localMessage4 = client.resultHandler
								.obtainMessage();
						localMessage4.what = 12345;
						localMessage4.obj = new String(fileName);
						client.resultHandler.sendMessage(localMessage4);
					}
				}
			} else if (client.resultHandler != null) {

				Message localMessage5 = client.resultHandler.obtainMessage();
				localMessage5.what = 12345;
				localMessage5.obj = new String(fileName);
				client.resultHandler.sendMessage(localMessage5);
			}
			break;
		}
	}
}
