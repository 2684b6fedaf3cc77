package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快盘开放平台的客户端：OAuth 1.0（HMAC-SHA1）签名、登录和令牌的保存，线程的结果由这里分发。
 */
final class LoginChecker {
	// 请求参数名，下标是各线程用的
	static final String[] paramKeys = { null, null, "cursor", null, null, null, null, null, null, null,
		"oauth_consumer_key", "oauth_timestamp", "oauth_signature", "oauth_signature_method", "oauth_nonce",
		"oauth_token", "oauth_token_secret", "oauth_version", "overwrite", "page", "page_size", "path",
		"user_id", "root", "folder" };
	static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	static final String PREFS_NAME = "WangPanKuaiPanLhg";
	static String oauthToken = null;
	static String oauthTokenSecret = null;
	static String requestToken = null;
	static String requestTokenSecret = null;
	static String userId = null;
	static final Object requestLock = new Object();
	static final Object metadataLock = new Object();

	Context context = null;
	Handler resultHandler = null;
	Handler progressHandler = null;
	TransferResultListener resultListener = null;
	TransferProgressListener progressListener = null;
	String userName = null;
	Dialog loginDialog = null;
	String authResult = null;
	RefreshCallback refreshCallback = null;
	boolean active = true;

	LoginChecker(Context context) {
		this.context = context;
	}

	static void log() {
	}

	static String nonce() {
		return Long.toHexString(new Random().nextLong());
	}

	static long timestamp() {
		return System.currentTimeMillis() / 1000;
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * 按 OAuth 1.0 给请求签名，签名放进 params；成功返回 0。
	 */
	static int signRequest(String method, String url, Map params, boolean useRequestSecret) {
		try {
			List<String> pairs = new ArrayList<String>();
			HttpClient2.toParamList(params, pairs);
			Collections.sort(pairs);
			String base = method + "&" + encode(url) + "&" + encode(TextUtils.join("&", pairs));
			String secret = useRequestSecret ? requestTokenSecret : oauthTokenSecret;
			String key = encode(CONSUMER_SECRET) + "&" + (secret == null ? "" : encode(secret));
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			params.put(paramKeys[12], Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	static List<Map<String, Object>> parseMetadata(String strResponse) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray files = new JSONObject(strResponse).getJSONArray("files");
			for (int i = 0; i < files.length(); i++) {
				JSONObject file = files.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("fname", file.getString("name"));
				map.put("info", file.optString("modify_time") + "  " + (file.optLong("size") + 1023) / 1024 + "KB");
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	static void resetSession() {
		oauthToken = null;
		oauthTokenSecret = null;
		requestToken = null;
		requestTokenSecret = null;
		userId = null;
	}

	/**
	 * 读出保存的访问令牌；有令牌即已登录。
	 */
	static boolean isLoggedIn(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		oauthToken = prefs.getString(paramKeys[15], null);
		oauthTokenSecret = prefs.getString(paramKeys[16], null);
		userId = prefs.getString(paramKeys[22], null);
		return !TextUtils.isEmpty(oauthToken);
	}

	final boolean isActive() {
		return this.active;
	}

	/**
	 * 登录：取请求令牌，再在网页对话框里打开授权页。
	 */
	final void login() {
		new Thread() {
			public void run() {
				synchronized (requestLock) {
					HashMap arrUrlParams = new HashMap();
					arrUrlParams.put(paramKeys[10], "YOUR_CONSUMER_KEY");
					arrUrlParams.put(paramKeys[13], "HMAC-SHA1");
					arrUrlParams.put(paramKeys[14], nonce());
					arrUrlParams.put(paramKeys[11], "" + timestamp());
					arrUrlParams.put(paramKeys[17], "1.0");
					requestTokenSecret = null;
					String strUrl = "https://openapi.kuaipan.cn/open/requestToken";
					if (signRequest("GET", strUrl, arrUrlParams, true) != 0) {
						log();
					}
					ArrayList params = new ArrayList();
					HttpClient2.toParamList(arrUrlParams, params);
					Map arrResultMap = new HttpClient2().httpsGet(strUrl, params);
					int code = ((Integer) arrResultMap.get("code")).intValue();
					Message msg = resultHandler.obtainMessage(code == HttpURLConnection.HTTP_OK ? 0 : code);
					try {
						JSONObject json = new JSONObject((String) arrResultMap.get("res"));
						requestToken = json.getString("oauth_token");
						requestTokenSecret = json.getString("oauth_token_secret");
						msg.what = 4;
					} catch (Exception e) {
						e.printStackTrace();
					}
					resultHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	final void onAuthorised() {
		this.authResult = requestToken;
		new AccessTokenThread(this).start();
	}

	/**
	 * 网盘界面的消息：0 无应答，1 访问令牌，2 用户信息，3 文件列表，4 请求令牌，200 已删除，其它为失败码。
	 */
	final void handleMainMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(paramKeys[15], oauthToken)
				.putString(paramKeys[16], oauthTokenSecret)
				.putString(paramKeys[22], userId).commit();
			this.loginDialog.dismiss();
			break;
		case 2:
		case 3:
		case 200:
			break;
		case 4:
			this.authResult = null;
			this.loginDialog = new LoginDialog(this.context,
				"https://www.kuaipan.cn/api.php?ac=open&op=authorise&oauth_token=" + requestToken,
				new AuthCallback(this), new MessageDialogCallback(this));
			this.loginDialog.setOnCancelListener(new CancelHandler(this));
			this.loginDialog.show();
			return;
		case 0:
			Toast.makeText(this.context, "网盘服务器没有应答", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this.context, "网盘请求失败：" + msg.what, Toast.LENGTH_SHORT).show();
		}
		if (this.resultListener != null) {
			this.resultListener.onResult(msg);
		}
	}

	/**
	 * 服务的消息：进度（文件名和百分比）交给进度监听，其它是结果。
	 */
	final void handleServiceMessage(Message msg) {
		if (msg.obj instanceof Map) {
			if (this.progressListener != null) {
				this.progressListener.onProgress(msg);
			}
		} else if (this.resultListener != null) {
			this.resultListener.onResult(msg);
		}
	}
}
