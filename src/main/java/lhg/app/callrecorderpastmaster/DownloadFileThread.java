package lhg.app.callrecorderpastmaster;

import android.os.Message;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 把网盘 app_folder 里的文件下载到本地目录：先写到 .tmp 文件，成功后改名。
 */
final class DownloadFileThread extends Thread {

	private final String fileName;
	private final String localDir;
	final LoginChecker client;

	DownloadFileThread(LoginChecker aLoginChecker, String aLocalDir, String aFileName) {
		client = aLoginChecker;

		localDir = aLocalDir;
		fileName = aFileName;
	}

	public final void run() {

		String strUrl = "http://api-content.dfs.kuaipan.cn/1/fileops/download_file";

		HashMap arrUrlParams = new HashMap();

		arrUrlParams.put(LoginChecker.paramKeys[10], "YOUR_CONSUMER_KEY");
		arrUrlParams.put(LoginChecker.paramKeys[15], LoginChecker.oauthToken);
		arrUrlParams.put(LoginChecker.paramKeys[13], "HMAC-SHA1");
		arrUrlParams.put(LoginChecker.paramKeys[14], LoginChecker.nonce());
		arrUrlParams.put(LoginChecker.paramKeys[11], "" + LoginChecker.timestamp());
		arrUrlParams.put(LoginChecker.paramKeys[17], "1.0");
		arrUrlParams.put(LoginChecker.paramKeys[23], "app_folder");
		arrUrlParams.put(LoginChecker.paramKeys[21], "/" + fileName);

		if ((LoginChecker.signRequest("GET", strUrl, arrUrlParams, false)) != 0) {

			LoginChecker.log();
		}

		ArrayList params = new ArrayList();
		HttpClient2.toParamList(arrUrlParams, params);

		File localFile = new File(localDir, fileName + ".tmp");
		Map arrResultMap = new HttpClient2().downloadFile(strUrl, params, localFile);
		Integer code = (Integer) arrResultMap.get("code");

		Message msg = client.resultHandler.obtainMessage();
		msg.what = code.intValue();
		if (code.intValue() == HttpURLConnection.HTTP_OK && !localFile.renameTo(new File(localDir, fileName))) {
			msg.what = 12345;
		}
		msg.obj = new String(fileName);
		client.resultHandler.sendMessage(msg);
	}
}
