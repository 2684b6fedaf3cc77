package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 网盘的 HTTP 请求。结果是 Map：code 为 HTTP 状态码（连接失败时 12346），res 为应答正文。
 */
final class HttpClient2 {

	static void toParamList(Map params, List list) {
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			list.add(LoginChecker.encode((String) entry.getKey()) + "=" + LoginChecker.encode((String) entry.getValue()));
		}
	}

	static Map httpGet(String url, List params) {
		return request(url, params, null, null, null);
	}

	Map httpsGet(String url, List params) {
		return request(url, params, null, null, null);
	}

	/**
	 * 以 multipart/form-data 上传，文件部分由 body 写出；body 中途停下时断开连接。
	 */
	Map uploadFile(String url, List params, UploadBody body, String fileName) {
		return request(url, params, body, fileName, null);
	}

	/**
	 * 下载到文件 dest（只在 200 时写）。
	 */
	Map downloadFile(String url, List params, File dest) {
		return request(url, params, null, null, dest);
	}

	private static Map request(String url, List params, UploadBody body, String fileName, File dest) {
		Map result = new HashMap();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url + "?" + TextUtils.join("&", params)).openConnection();
			if (body != null) {
				String boundary = "----lhg" + LoginChecker.nonce();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setChunkedStreamingMode(30720);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				if (!body.writeBody(out)) {
					conn.disconnect();
					result.put("code", Integer.valueOf(12346));
					result.put("res", "");
					return result;
				}
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			OutputStream sink = dest != null && code == HttpURLConnection.HTTP_OK ? new FileOutputStream(dest) : new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					sink.write(buffer, 0, n);
				}
				in.close();
			}
			sink.close();
			String res = sink instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) sink).toString("UTF-8") : "";
			result.put("code", Integer.valueOf(code));
			result.put("res", res);
		} catch (IOException e) {
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
			result.put("code", Integer.valueOf(12346));
			result.put("res", "");
		}
		return result;
	}
}
