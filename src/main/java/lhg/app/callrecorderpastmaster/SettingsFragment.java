package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;

/**
 * 设置页（第四个标签）。
 */
public final class SettingsFragment extends Fragment {
	// 版本信息的地址
	static final String VERSION_URL = "http://update.example/callrecorderpastmaster/version";

	/**
	 * 启动时的升级检查：上次检查保存的版本号高于已安装的版本时提示升级，然后重新获取版本信息。
	 */
	public static void init(Activity activity) {
		UpdateManager manager = new UpdateManager(activity);
		if (UpdateManager.getSavedVersionCode(activity) > UpdateManager.getAppVersionCode(activity)) {
			manager.confirmDialog = new AlertDialog.Builder(activity)
				.setTitle("版本升级")
				.setMessage("发现新版本，是否升级？")
				.setPositiveButton("升级", new RetryUpdateListener(manager))
				.setNegativeButton("取消", new CancelDialogListener(manager))
				.create();
			manager.confirmDialog.show();
		}
		new VersionInfoThread(manager, VERSION_URL).start();
	}
}
