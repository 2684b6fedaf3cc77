package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录音文件的存储：存储根目录、录音目录和收藏目录的文件操作。
 */
public final class RecordFileStore {
	static Context context = null;

	public RecordFileStore(Context context) {
		RecordFileStore.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		createDirectory("thlygs_crpm/01favorite");
	}

	/**
	 * 存储根目录：外部存储已挂载时用外部存储，否则用应用自己的文件目录。
	 */
	public static String getDirectory() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	public static List<Map<String, Object>> listRecords(String dir) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return list;
		}
		for (File file : files) {
			if (file.isFile()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("fname", file.getName());
				map.put("checked", "false");
				list.add(map);
			}
		}
		return list;
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * 把文件移到目标目录，文件名不变。
	 */
	public static boolean moveFile(String path, String destDir) {
		File file = new File(path);
		File dir = new File(destDir);
		dir.mkdirs();
		return file.renameTo(new File(dir, file.getName()));
	}

	/**
	 * 秒数格式化为 mm:ss，满一小时为 h:mm:ss；读不出时长（负数）时为 "--:--"。
	 */
	public static String formatDuration(int seconds) {
		if (seconds < 0) {
			return "--:--";
		}
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format("%02d:%02d", minutes, secs);
	}

	/**
	 * 删除根目录下相对路径 rel 目录里的所有文件。
	 */
	public static void clearDirectory(String rel) {
		File[] files = new File(getDirectory(), rel).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	public static boolean createDirectory(String rel) {
		File dir = new File(getDirectory(), rel);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean fileExists(String rel) {
		return new File(getDirectory(), rel).exists();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static int percent(long done, long total) {
		if (total <= 0) {
			return 0;
		}
		return (int) Math.min(100, Math.max(0, done * 100 / total));
	}
}
