package lhg.app.callrecorderpastmaster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用自己的联系人名单（SQLite）：录音模式 1 和录音文件名里的名字都用它。
 */
public final class ContactDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "contacts_lhg.db";
	private static final String TABLE = "contacts";

	public ContactDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public final List<Map<String, Object>> getContacts() {
		return query(null, null);
	}

	/**
	 * 按号码查名单，查不到时为空列表；号码和存的一样，去掉空格、横线等只留数字（和 +）再比。
	 */
	public final List<Map<String, Object>> findByNumber(String number) {
		return query("number = ?", new String[]{PhoneNumberUtils.normalizeNumber(number)});
	}

	/**
	 * 加入名单；号码已在名单里时（number 列 UNIQUE）不再加入。
	 */
	public final boolean addContact(String name, String number) {
		if (number == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("number", PhoneNumberUtils.normalizeNumber(number));
		return getWritableDatabase().insert(TABLE, null, values) != -1;
	}

	private List<Map<String, Object>> query(String selection, String[] args) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "number"}, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", cursor.getString(0));
				map.put("number", cursor.getString(1));
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
