package lhg.app.callrecorderpastmaster;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.HashMap;

/**
 * 网盘服务：收本地广播或启动命令（upload、stop_upload、download），在后台上传和下载。
 */
public class WangPanKuaiPanServiceLhg extends Service {
	static final String ACTION = "lhg.app.callrecorderpastmaster.action.wangpan.kuaipan";
	TransferQueue uploadQueue = new TransferQueue();
	TransferQueue downloadQueue = new TransferQueue();
	private HashMap<String, UploadTask> uploadTasks = new HashMap<String, UploadTask>();
	private String downloadDir = null;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			onCommand(intent);
		}
	};

	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, new IntentFilter(ACTION));
	}

	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			onCommand(intent);
		}
		return START_NOT_STICKY;
	}

	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	/** 正在交出结果的那个传输的 client。 */
	private LoginChecker reportingClient = null;

	private LoginChecker newClient(final TransferResultListener listener) {
		final LoginChecker client = new LoginChecker(this);
		client.resultHandler = new ServiceHandler(client);
		client.progressHandler = new ServiceHandler(client);
		client.resultListener = new TransferResultListener() {
			public void onResult(Message msg) {
				reportingClient = client;
				listener.onResult(msg);
			}
		};
		client.progressListener = new ProgressUpdateHandler(this);
		return client;
	}

	final void onCommand(Intent intent) {
		String command = intent.getStringExtra("command");
		String fileName = intent.getStringExtra("fname");
		String dir = intent.getStringExtra("dir");
		if ("upload".equals(command) && this.uploadQueue.indexOf(fileName) == -1) {
			LoginChecker client = newClient(new UploadResultHandler(this, intent.getStringExtra("delete"), dir, fileName));
			UploadTask task = new UploadTask(client, fileName, null, fileName, new File(dir, fileName).length(), dir);
			this.uploadQueue.add(fileName);
			this.uploadTasks.put(fileName, task);
			task.start();
		} else if ("stop_upload".equals(command)) {
			UploadTask task = this.uploadTasks.remove(fileName);
			if (task != null) {
				task.stopRunning();
			}
			this.uploadQueue.removeItem(fileName);
		} else if ("download".equals(command) && this.downloadQueue.indexOf(fileName) == -1) {
			this.downloadDir = dir;
			this.downloadQueue.add(fileName);
			new DownloadFileThread(newClient(new DownloadResultHandler(this)), dir, fileName).start();
		}
	}

	final void onUploadSucceeded(String fileName) {
		this.uploadTasks.remove(fileName);
	}

	/**
	 * 上传失败：只清掉它自己的记录；取消后同名文件又开始上传时，旧的失败不动新的。
	 */
	final void onUploadFailed(String fileName) {
		UploadTask task = this.uploadTasks.get(fileName);
		if (task != null && task.client != this.reportingClient) {
			return;
		}
		this.uploadTasks.remove(fileName);
		this.uploadQueue.removeItem(fileName);
	}

	/**
	 * 下载失败：删掉没下完的临时文件。
	 */
	final void onDownloadFailed(String fileName) {
		new File(this.downloadDir, fileName + ".tmp").delete();
	}
}
