/*
 * Builds an SQLiteOpenHelper from four values that a subclass supplies: a version, a file name,
 * create statements and upgrade statements. When the database is first opened, the helper runs the
 * create statements or the upgrade statements in array order. open() must run before getDB()
 * returns anything other than null.
 */
package com.telreza.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 *         基础抽象DataHelper类
 *         负责数据库的初始打开、关闭、子类必须实现的初始新建库语句、数据库版本名、新建表语句
 * 
 */
public abstract class BaseDataHelper {

	protected abstract int getMDbVersion(Context context);

	protected abstract String getDbName(Context context);

	protected abstract String[] getDbCreateSql(Context context);

	protected abstract String[] getDbUpdateSql(Context context);

	/**
	 * These are filled in the constructor before mDbHelper exists, so onCreate and onUpgrade read
	 * them only later, when the database is first opened.
	 */
	private int mDbVersion;
	private String mDbName;
	private String[] mDbCreateSql;
	private String[] mDbUpdateSql;

	protected DataBaseHelper mDbHelper;
	protected SQLiteDatabase mDb;
    SQLiteDatabase mDatabaseRead;

	private class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String createTableSql : mDbCreateSql) {
				db.execSQL(createTableSql);
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every upgrade runs the whole array, whatever oldVersion is, so each statement must
			// tolerate being run from any older version.
			for (String updateSql : mDbUpdateSql) {
				db.execSQL(updateSql);
			}
		}

	}

	/**
     * 构造方法
     *
     * @param context 上下文
     */
	public BaseDataHelper(Context context) {

		mDbVersion = getMDbVersion(context);
		mDbName = getDbName(context);
		mDbCreateSql = getDbCreateSql(context);
		mDbUpdateSql = getDbUpdateSql(context);
		mDbHelper = new DataBaseHelper(context, mDbName, null, mDbVersion);
	}
	/**
	 * 方法 打开并保持数据库
	 */
	protected void open() {
		mDb = mDbHelper.getWritableDatabase();
        mDatabaseRead = mDbHelper.getReadableDatabase();
	}

	/**
	 * 方法 返回数据库
	 * 
	 * @return 可写数据库
	 */
	protected SQLiteDatabase getDB() {
		return mDb;
	}

	public void close() {
		// mDb is null until open() has run, so calling close() earlier throws
		// NullPointerException.
		mDb.close();
		mDbHelper.close();
	}

}
