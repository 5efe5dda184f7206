package cn.dranobex.boc.iforex.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Every method opens a new DBHelper and closes the database before returning; rawQuery closes it
 * when the returned cursor is closed. All methods are synchronized on the single shared instance.
 */
public class sqliteManager {

	public static sqliteManager instance;

	/**
	 * Lazy singleton. The synchronized keyword keeps concurrent first calls from creating two
	 * instances.
	 */
	public static synchronized sqliteManager getInstance() {
		if (instance == null) {
			instance = new sqliteManager();
		}

		return instance;
	}

	/**
	 * SQL errors are printed and swallowed, so callers get no failure signal.
	 */
	public synchronized void execSQL(Context ct, String sql) {
		SQLiteDatabase db = null;
		try {
			db = new DBHelper(ct).getWritableDatabase();
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	public synchronized void execSQL(Context ct, String sql, Object[] params) {
		SQLiteDatabase db = null;
		try {
			db = new DBHelper(ct).getWritableDatabase();
			db.execSQL(sql, params);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns null if opening or querying throws. The database stays open while the cursor is in use
	 * and is closed with the cursor.
	 */
	public synchronized Cursor rawQuery(Context ct, String sql) {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = new DBHelper(ct).getReadableDatabase();
			c = closingDatabase(db, db.rawQuery(sql, null));
			System.out.println("##### cursor return result count:" + c.getCount());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && c == null)
				db.close();
		}
		return c;
	}

	public synchronized Cursor rawQuery(Context ct, String sql,
			String[] selectionArgs) {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = new DBHelper(ct).getWritableDatabase();
			c = closingDatabase(db, db.rawQuery(sql, selectionArgs));
			System.out.println("##### cursor return result count:" + c.getCount());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && c == null)
				db.close();
		}
		return c;
	}

	/**
	 * 把数据插入给指定的数据表
	 * 
	 * @param ct
	 *            ：上下文
	 * @param table
	 *            ：数据表名称
	 * @param nullColumnHack
	 *            ：空值的列的hack
	 * @param cv
	 *            ：实体类
	 * @return 新插入行的行号
	 */
	public synchronized long insert(Context ct, String table,
			String nullColumnHack, ContentValues cv) {
		SQLiteDatabase db = null;
		// Stays -1 if opening or inserting throws, as SQLiteDatabase.insert returns when the row is
		// rejected.
		long rowId = -1;
		try {
			db = new DBHelper(ct).getWritableDatabase(); // 获取数据库对象
			rowId = db.insert(table, nullColumnHack, cv); // 调用插入方法，执行插入
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return rowId;
	}

	/** 游标关闭时一并关闭它所用的数据库 */
	private static Cursor closingDatabase(final SQLiteDatabase db, Cursor c) {
		return new CursorWrapper(c) {
			@Override
			public void close() {
				super.close();
				db.close();
			}
		};
	}

}
