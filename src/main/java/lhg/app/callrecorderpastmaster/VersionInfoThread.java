/*
 * Fetches the version page on a background thread, parses the marked section and saves the version
 * code and download address to "LhgUpdateNew"; the check dialog brackets the work.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

final class VersionInfoThread extends Thread {
	final UpdateManager manager;
	private final String url;

	VersionInfoThread(UpdateManager updateManager, String versionUrl) {
		super();
		this.manager = updateManager;
		url = versionUrl;
	}

	public final void run() {
		this.manager.sendVersionCheckState(true);
		String fetchData = UpdateManager.fetchUrlContent(this.url);
		String temp_str = "stringPost str=" + fetchData;
		// 版本信息位于两个 "_lhginfo_" 分隔符之间
		String fetchDataResult = "";
		if (!TextUtils.isEmpty(fetchData)) {
			String[] infoParts = fetchData.split("_lhginfo_");
			// Example: "a_lhginfo_up-7__up-x_lhginfo_b" splits into three parts and saves vc 7 and
			// web "x"; since split drops trailing empty parts, text ending right at the second
			// marker gives two parts and nothing is saved.
			if (infoParts.length == 3) {
				fetchDataResult = infoParts[1];
				String tempInfo = "tmp_info_temp:" + fetchDataResult;
			}
		}
		List<Map<String, Object>> versionList = UpdateManager.parseVersionInfo(fetchDataResult);
		if(versionList.size() != 0) {
			Integer versionCode = (Integer) versionList.get(0).get("vc");
			String webUrl = (String) versionList.get(0).get("web");
			Context appContext = this.manager.context;
			SharedPreferences.Editor editor = appContext.getSharedPreferences("LhgUpdateNew", Context.MODE_PRIVATE).edit();
			editor.putString("web", webUrl);
			editor.putInt("vc", versionCode);
			editor.commit();
		}

		versionList.clear();
		this.manager.sendVersionCheckState(false);
	}
}
