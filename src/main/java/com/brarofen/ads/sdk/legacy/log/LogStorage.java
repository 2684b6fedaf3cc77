package com.brarofen.ads.sdk.legacy.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarofen.ads.sdk.AdsGlobals;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** The events in SQLite, their params as JSON. */
class LogStorage extends SQLiteOpenHelper implements LogEventStore {
	private final Type paramsType = new StringMapTypeToken(this).getType();

	LogStorage(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, params TEXT, time INTEGER, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void add(LogEvent event) {
		ContentValues values = new ContentValues();
		values.put("name", event.name);
		values.put("params", AdsGlobals.jsonSerializer.toJson(event.params));
		values.put("time", event.timestamp);
		values.put("type", event.type.getValue());
		getWritableDatabase().insert("logs", null, values);
	}

	@Override
	public synchronized List<LogEvent> loadLogs() {
		List<LogEvent> logs = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query("logs",
				new String[] { "name", "params", "time", "type" }, null, null,
				null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				LogEventType type = cursor.getInt(3) == LogEventType.REAL_TIME
						.getValue() ? LogEventType.REAL_TIME : LogEventType.NORMAL;
				logs.add(new LogEvent(cursor.getString(0), AdsGlobals.jsonSerializer.fromJson(
						cursor.getString(1), this.paramsType), cursor.getLong(2), type));
			}
		} finally {
			cursor.close();
		}
		return logs;
	}

	@Override
	public synchronized void remove(List<LogEvent> logs) {
		SQLiteDatabase db = getWritableDatabase();
		for (LogEvent log : logs) {
			db.delete("logs", "name = ? AND time = ? AND type = ?", new String[] {
					log.name, String.valueOf(log.timestamp),
					String.valueOf(log.type.getValue()) });
		}
	}
}
