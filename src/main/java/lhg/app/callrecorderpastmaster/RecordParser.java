package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录音文件名的解析，和手机通讯录的号码查询。
 */
public final class RecordParser {

	/**
	 * 解析 CallRecorderService 生成的文件名：名字_号码_时间_来电|去电.amr。
	 * 名字里可能有 "_"，所以从右往左取字段。
	 */
	public static List<Map<String, Object>> parse(String fileName) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", fileName == null ? "" : fileName);
		map.put("phone", "");
		map.put("ctime", "");
		map.put("in_out", "");
		if (fileName != null && fileName.endsWith(".amr")) {
			String base = fileName.substring(0, fileName.length() - 4);
			int p3 = base.lastIndexOf('_');
			int p2 = p3 > 0 ? base.lastIndexOf('_', p3 - 1) : -1;
			int p1 = p2 > 0 ? base.lastIndexOf('_', p2 - 1) : -1;
			String inOut = p3 >= 0 ? base.substring(p3 + 1) : "";
			if (p1 > 0 && (inOut.equals("来电") || inOut.equals("去电"))) {
				map.put("name", base.substring(0, p1));
				map.put("phone", base.substring(p1 + 1, p2));
				map.put("ctime", base.substring(p2 + 1, p3));
				map.put("in_out", inOut);
			}
		}
		list.add(map);
		return list;
	}

	/**
	 * 在手机通讯录里按号码查名字。
	 */
	public static List<Map<String, Object>> queryRecords(Context context, String number) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (number == null || number.length() == 0) {
			return list;
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(uri,
				new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", cursor.getString(0));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 存储可以写录音时为真；录音目录和收藏目录不存在时创建它们。
	 */
	public static boolean isReady(Context context) {
		new RecordFileStore(context);
		File favorite = new File(MainActivity.getFavoriteDirectory(context));
		if (!favorite.isDirectory()) {
			favorite.mkdirs();
		}
		return favorite.isDirectory() && favorite.getParentFile().canWrite();
	}
}
