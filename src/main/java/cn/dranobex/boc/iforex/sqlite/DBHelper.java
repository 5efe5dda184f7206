/*
 * Opens the app's SQLite database and defines its schema. onCreate builds the pushmsgtb,
 * filedownlog and pdfinfotb tables. When an installed database has an older version than
 * DATABASE_VERSION, onUpgrade drops all three tables and calls onCreate again, so every stored row
 * is lost on upgrade.
 */
package cn.dranobex.boc.iforex.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "boc.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which
	 * rebuilds all three tables empty.
	 */
	private static final int DATABASE_VERSION = 3;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This statement lacks IF NOT EXISTS, so pushmsgtb must be absent when it runs. That holds
		// on first creation and after onUpgrade's drops.
		String tbSql = "CREATE table pushmsgtb ( "
				+ "\t\tmsg_id integer primary key," + "\t  msg_type text,"
				+ "\t\t title text," + "\t\t  info text," + "\t timestamp text,"
				+ "\treadStatus integer," + "\t\tstatus integer" + "\t)";
		Log.i("xiaoxuCreateDB", tbSql);
		db.execSQL(tbSql);
		// 下载数据表，用于保存文件的下载进度等相关信息
		String filedownlog = "CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER,postid INTEGER,filesize INTEGER)";
		db.execSQL(filedownlog);
		//pdf信息数据表 用于保存pdf文档下载后的表
		String pdfinfotb = "CREATE TABLE IF NOT EXISTS pdfinfotb (id integer primary key autoincrement, downpath varchar(100),imageurl varchar(100),title varchar(100),publishdate varchar(30),localpath varchar(100))";
		db.execSQL(pdfinfotb);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP table IF EXISTS pushmsgtb");
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		db.execSQL("DROP TABLE IF EXISTS pdfinfotb");
		onCreate(db);
	}
}
