package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 录音设置，由设置页（SettingsFragment）写入。
 * 录音模式：0 全部录音，1 只录能查到名字的号码，2 只录来电，3 只录去电。
 */
public final class RecorderSettings {
	static final String PREFS_NAME = "RecorderSettingsLhg";
	static final String KEY_MODE = "record_mode";
	static final String KEY_FORCE = "force_mode";
	static final String KEY_TOAST = "toast_enabled";
	private final SharedPreferences prefs;

	public RecorderSettings(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public final int getMode() {
		return this.prefs.getInt(KEY_MODE, 0);
	}

	public final boolean isForceMode() {
		return this.prefs.getBoolean(KEY_FORCE, false);
	}

	public final boolean isToastEnabled() {
		return this.prefs.getBoolean(KEY_TOAST, true);
	}
}
