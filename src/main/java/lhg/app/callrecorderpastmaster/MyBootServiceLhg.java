package lhg.app.callrecorderpastmaster;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 开机后启动录音服务（强模式在重启后仍然有效）和守护服务，然后停止自己。
 */
public class MyBootServiceLhg extends Service {
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		this.startService(new Intent(this, CallRecorderService.class));
		this.startService(new Intent(this, CallRecorderServiceWatch.class));
		this.stopSelf();
	}
}
