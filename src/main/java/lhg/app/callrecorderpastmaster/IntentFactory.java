package lhg.app.callrecorderpastmaster;

import android.content.Intent;

/**
 * 发给网盘服务的本地广播。
 */
final class IntentFactory {

	static Intent create(String action, String fileName, String dir, String command, String deleteAfter) {
		Intent intent = new Intent(action);
		intent.putExtra("fname", fileName);
		intent.putExtra("dir", dir);
		intent.putExtra("command", command);
		intent.putExtra("delete", deleteAfter);
		return intent;
	}
}
