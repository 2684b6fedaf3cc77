package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * 设置页（第四个标签）。
 */
public final class SettingsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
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

	/**
	 * 显示已保存的设置；每次改动立即写入 RecorderSettings 读取的位置。
	 */
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_fragment_lay, container, false);
		RecorderSettings settings = new RecorderSettings(getActivity());
		RadioGroup modeGroup = (RadioGroup) view.findViewById(R.id.record_mode_group);
		modeGroup.check(modeGroup.getChildAt(settings.getMode()).getId());
		modeGroup.setOnCheckedChangeListener(this);
		CheckBox forceBox = (CheckBox) view.findViewById(R.id.force_mode_box);
		forceBox.setChecked(settings.isForceMode());
		forceBox.setOnCheckedChangeListener(this);
		CheckBox toastBox = (CheckBox) view.findViewById(R.id.toast_box);
		toastBox.setChecked(settings.isToastEnabled());
		toastBox.setOnCheckedChangeListener(this);
		view.findViewById(R.id.wangpan_btn).setOnClickListener(this);
		return view;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		int mode = group.indexOfChild(group.findViewById(checkedId));
		getActivity().getSharedPreferences(RecorderSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putInt(RecorderSettings.KEY_MODE, mode).commit();
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		boolean force = button.getId() == R.id.force_mode_box;
		getActivity().getSharedPreferences(RecorderSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putBoolean(force ? RecorderSettings.KEY_FORCE : RecorderSettings.KEY_TOAST, isChecked).commit();
		if (force) {
			// 让服务立即开启或关闭强模式
			Intent intent = new Intent(getActivity(), CallRecorderService.class);
			intent.putExtra("ACTION_ONOFF_FORCEBACKGROUND_LHG", isChecked);
			getActivity().startService(intent);
		}
	}

	public final void onClick(View v) {
		startActivity(new Intent(getActivity(), WangPanKuaiPanActivityLhg.class));
	}
}
