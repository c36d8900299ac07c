/*
 * Wraps one shared SQLite database, which getInstance opens on first use; the database name,
 * version and table SQL come from resource arrays. Insert, update and delete take their values
 * from arrays, maps or an object's fields and pass each one through contentValuesPut. Where
 * clauses are built as "col = ?" terms joined by "and", with the values bound as arguments.
 * Queries return rows either as column-name maps or as objects created by Gson's UnsafeAllocator
 * and filled by reflection, matching column names to declared field names.
 */
package com.telreza.store.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.telreza.solrevio.R;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 *         数据库DataHelper类
 *         负责本地数据库的增删改查等操作
 * 
 */
public class MyDateBaseDataHelper extends BaseDataHelper {

	/**
	 * volatile is what makes double-checked locking work: a thread that reads a non-null reference
	 * also sees the fully constructed helper.
	 */
	private static volatile MyDateBaseDataHelper mMyDateBaseHelper;
	/**
     * 构造方法
     *
     * @param context 上下文
     */
	private MyDateBaseDataHelper(Context context) {
		super(context);
	}
	/**
     * 创建单例（双重校验锁式/DCL）
     *
     * @param context 上下文
     */
	public static MyDateBaseDataHelper getInstance(Context context) {
		if (mMyDateBaseHelper == null) {
			// The lock is on BaseDataHelper.class, so any other code that synchronizes on that
			// class shares this lock.
			synchronized (BaseDataHelper.class) {
				if (mMyDateBaseHelper == null) {
					MyDateBaseDataHelper helper = new MyDateBaseDataHelper(context);
					// On a freshly constructed helper mDb is still null, so open() always runs
					// here.
					if (helper.getDB() == null || !helper.getDB().isOpen()) {
						//SQlite的打开
						helper.open();
					}
					// Published only once open, so no other thread gets it without its database.
					mMyDateBaseHelper = helper;
				}
			}
		}
		return mMyDateBaseHelper;
	}

	public void execSQL(String s){
		// Runs a raw statement with no bound arguments, so any values must already be written into
		// s.
		mDb.execSQL(s);
	}
	/**
     * 插入数据
     *
     * 注意:参数值类型只能是String、Integer、Float、Double、Boolean、Long、Short、null
     *     否则不插入或插入空值
     *
     * @param tableName   表名
     * @param keys        字段名称(必须和下面values值顺序相同)
     * @param values      字段值(值右目前类型可以为Object:0、不足以下的所有基本类型;1、以上类型对应的包装类型;2、以上类的直接父类;3、如果不存在,值会置null)
     */
	public boolean insert(String tableName,String[] keys,Object[] values){
		boolean result = false;
		ContentValues contentValues = new ContentValues();
		// keys and values are paired by index, so a values array shorter than keys throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keys.length; i++) {
			contentValuesPut(contentValues,keys[i],values[i]);
		}
		long x = mDb.insert(tableName,null,contentValues);
		// SQLiteDatabase.insert returns -1 on error, so true means a row was written.
		result = x != -1;
		return result;
	}
	/**
     * 插入数据
     *
     * 注意:参数值类型只能是String、Integer、Float、Double、Boolean、Long、Short、null
     *     否则不插入或插入空值
     *
     * @param tableName   表名
     * @param values      字段值(值右目前类型可以为Object:0、不足以下的所有基本类型;1、以上类型对应的包装类型;2、以上类的直接父类;3、如果不存在,值会置null)
     */
	public boolean insert(String tableName,Object values, Class<?> userClazz){
		boolean result = false;
		ContentValues contentValues = new ContentValues();
		//动态获取类的字段
		Field[] fields = userClazz.getDeclaredFields();
		// Only fields declared on userClazz itself are read, not inherited ones, and each field
		// name is used as the column name.
		for (Field field:fields) {
			//判断字段是为静态字段
			int mod = field.getModifiers();
			if(!Modifier.isStatic(mod)){
				field.setAccessible(true);
				try {
					// A field that cannot be read is logged and left out of the row, and the
					// insert still goes ahead.
					contentValuesPut(contentValues,field.getName(),field.get(values));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		long x = mDb.insert(tableName,null,contentValues);
		result = x != -1;
		return result;
	}
	/**
     * 插入数据
     *
     * 注意:参数值类型只能是String、Integer、Float、Double、Boolean、Long、Short、null
     *     否则不插入或插入空值
     *
     * @param tableName   表名
     * @param values      字段名与字段值(MAP，其中，key为其中值类型为Object:0、不足以下的所有基本类型;1、以上类型对应的包装类型;2、以上类的直接父类;3、如果不存在,值会置null)
     */
	public boolean insert(String tableName,Map<String,Object> values){
		boolean result = false;
		ContentValues contentValues = new ContentValues();
		for (Iterator <String> mapIt = values.keySet().iterator() ; mapIt.hasNext() ; ) {
			String key = mapIt.next();
			contentValuesPut(contentValues,key,values.get(key));
		}
		long x = mDb.insert(tableName,null,contentValues);
		result = x != -1;
		return result;
	}
	/**
     * 更新数据(通过数组预置条件)
     *
     * 注意:参数值类型只能是String、Integer、Float、Double、Boolean、Long、Short、null
     *     否则不更新或更新空值
     * @param tableName     表名
     * @param keys          字段名称(数组)
     * @param values        字段新值(数组)
     * @param whereKeys     过滤字段(数组)
     * @param whereValues   过滤字段值(数组)
     * @return              返回是否执行成功
     */
	public boolean update(String tableName,String[] keys,Object[] values,String[] whereKeys,String[] whereValues){
		boolean result = false;
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < keys.length; i++) {
			contentValuesPut(contentValues,keys[i],values[i]);
		}
		//更新过滤条件
		String whereSql = initWhereSqlFromArray(whereKeys);
		int x = mDb.update(tableName,contentValues,whereSql,whereValues);
		// true only when at least one row changed, so an update that matches nothing returns
		// false.
		result = x > 0;
		return result;
	}
	/**
     * 更新数据(通过MAP预置条件)
     *
     * 注意:参数值类型只能是String、Integer、Float、Double、Boolean、Long、Short、null
     *     否则不更新或更新空值
     * @param tableName     表名
     * @param values        字段名与字段新值(MAP,key类型String)
     * @param whereValues   过滤字段名与字段值(MAP，key类型String)
     * @return              返回是否执行成功
     */
	public boolean update(String tableName,Map<String,Object> values,Map<String,Object> whereValues){
		boolean result = false;
		ContentValues contentValues = new ContentValues();
		for (Iterator<String> mapIt = values.keySet().iterator(); mapIt.hasNext(); ) {
			String key = mapIt.next();
			contentValuesPut(contentValues,key,values.get(key));
		}
		//更新过滤条件
		Map<String,Object> whereSqlMap = initWhereSqlFromMap(whereValues);
		// Logs the built where text at error level on every call.
		Log.e("whereSql------", whereSqlMap.get("whereSql").toString());
		// The clause was stored as a StringBuffer, hence the toString; every bound value has
		// already been turned into a String.
		int x = mDb.update(tableName,contentValues,whereSqlMap.get("whereSql").toString(),(String[])whereSqlMap.get("whereSqlParam"));
		result = x > 0;
		return result;
	}
	/**
     * 删除数据(通过数组预置条件)
     * @param tableName     表名
     * @param whereKeys     过滤字段(数组)
     * @param whereValues   过滤字段值(数组)
     * @return              返回是否执行成功
     */
	public boolean delete(String tableName,String[] whereKeys,String[] whereValues){
		boolean result = false;
		String whereSql = initWhereSqlFromArray(whereKeys);
		int x = mDb.delete(tableName,whereSql,whereValues);
		result = x>0;
		return result;
	}
	/**
     * 删除数据(通过MAP预置条件)
     * @param tableName     表名
     * @param whereValues   过滤字段名与字段值(MAP，key类型String)
     * @return              返回是否执行成功
     */
	public boolean delete(String tableName,Map<String,Object> whereValues){
		boolean result = false;
		//删除过滤条件
		Map<String,Object> whereSqlMap = initWhereSqlFromMap(whereValues);
		// The map keys come in the map's iteration order, and initWhereSqlFromMap keeps each
		// argument in the same position as its column.
		int x = mDb.delete(tableName,whereSqlMap.get("whereSql").toString(),(String[])whereSqlMap.get("whereSqlParam"));
		result = x > 0;
		return result;
	}
	/**
     * 查询数据(返回以字段名称为key，字段值为value的Map的List集合)
     * @param sql           查询SQL语句
     * @param whereValues   查询参数
     * @return              返回查询的数据(以字段名称为key，字段值为value的Map的List集合)
     */
	public List<Map<String, Object>> queryListMap(String sql, String[] whereValues){
		List<Map<String,Object>> listMap = new ArrayList<Map<String,Object>>();
		Cursor cursor = mDb.rawQuery(sql,whereValues);
		int columnCount = cursor.getColumnCount();//总字段数
		while(cursor.moveToNext()){
			Map<String,Object> map = new HashMap<String,Object>();
			for(int x=0; x<columnCount; x++){

				// A NULL column is put in the map with a null value, while a BLOB column adds no
				// key at all.
				switch (cursor.getType(x)) {
					case Cursor.FIELD_TYPE_NULL:
						map.put(cursor.getColumnName(x),null);
						break;
					case Cursor.FIELD_TYPE_STRING:
						map.put(cursor.getColumnName(x),cursor.getString(x));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						// INTEGER columns are read as long and REAL columns as float.
						map.put(cursor.getColumnName(x),cursor.getLong(x));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						map.put(cursor.getColumnName(x),cursor.getFloat(x));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						//不做处理
						break;
				}
			}
			listMap.add(map);
		}
		cursor.close();
		return listMap;
	}
	/**
	 * 查询数据(返回字段值映射为所传实体类类型的集合)
	 * @param sql           查询SQL语句
	 * @param clazz	        返回实体类实体
	 * @param whereValues   过滤字段值
	 * @param <T>           泛型
	 * @return              返回泛型对象的list集合
	 */
	public <T> List<T>  queryList(String sql, String[] whereValues, Class<T> clazz) {
		Cursor cursor = mDb.rawQuery(sql,whereValues);
		List<T> list = initList(clazz,cursor);
		cursor.close();
		return list;
	}

	public <T> List<T>  queryList(String tableName, Class<T> clazz) {
		// A null column list and null clauses select every column and every row of the table.
		Cursor cursor = mDb.query(tableName,null,null,null,null,null,null);
		List<T> list = initList(clazz,cursor);
		cursor.close();
		return list;
	}


	/**
     * ContentValues添加方法
     * 值类型可以:0、不足以下的所有基本类型;1、以上类型对应的包装类型;2、以上类的直接父类;3、值为null时置为空字符串
     * @param contentValues
     * @param key           键
     * @param values        值
     */
	private void contentValuesPut(ContentValues contentValues,String key,Object values){
		// A null value is stored as "" and not as SQL NULL; initList later treats "" as unset for
		// any field that is not a String.
		if(null == values)contentValues.put(key,"");
		else{
			// The match is on the exact class name, so any other type, such as Byte or Character,
			// adds nothing and the column is left out of the row.
			String typeName = values.getClass().getName();
			switch (typeName) {
				case "java.lang.String":
					contentValues.put(key,values.toString());
					break;
				case "java.lang.Integer":
					// Each branch converts through toString and back, which yields the same value
					// in its own boxed type.
					contentValues.put(key,Integer.valueOf(values.toString()));
					break;
				case "java.lang.Float":
					contentValues.put(key,Float.valueOf(values.toString()));
					break;
				case "java.lang.Double":
					contentValues.put(key,Double.valueOf(values.toString()));
					break;
				case "java.lang.Boolean":
					contentValues.put(key,Boolean.valueOf(values.toString()));
					break;
				case "java.lang.Long":
					contentValues.put(key,Long.valueOf(values.toString()));
					break;
				case "java.lang.Short":
					contentValues.put(key,Short.valueOf(values.toString()));
					break;
			}
		}
	}
	/**
     * 初始化并拼接where语句(数组预置条件)
     *
     * @param whereKeys     筛选条件字段
     * @return              返回拼接后的WhereSql语句
     */
	private String initWhereSqlFromArray(String[] whereKeys){

		// An empty whereKeys array yields an empty clause, because the loop body never runs.
		StringBuilder sb = new StringBuilder();
		int keyCount = whereKeys.length;	//where拼接sql语句
		for (int i=0; i<keyCount; i++) {
			sb.append(whereKeys[i]);
			sb.append(" = ? ");
			if(i<keyCount-1)sb.append(" and ");
		}
		return sb.toString();
	}
	/**
     * 初始化并拼接where语句(MAP预置条件)
     * 下标whereSql:为拼接后的Sql语句
     * 下标whereSqlParam:筛选条件
     * @param whereValues   筛选条件
     * @return              返回拼接后的WhereSql语句(MAP的whereSql和whereSqlParam)
     */
	private Map<String,Object> initWhereSqlFromMap(Map<String,Object> whereValues) {

		Set<String> whereValuesSet = whereValues.keySet();    //筛选条件集合
		String[] whereSqlParam = new String[whereValues.size()];
		Iterator<String> whereIt = whereValuesSet.iterator();
		StringBuffer sb = new StringBuffer();
		//where拼接sql语句
		for (int i = 0; whereIt.hasNext(); ) {
			String key = whereIt.next();
			sb.append(key);
			sb.append(" = ? ");
			// Concatenating with "" turns a null value into the four-character string "null".
			whereSqlParam[i] = whereValues.get(key)+"";
			if(i<whereValuesSet.size() - 1)sb.append(" and ");
			i++;
		}
		Map<String,Object> map = new HashMap<String,Object>();
		// The clause is stored as a StringBuffer, so callers must call toString on it.
		map.put("whereSql",sb);
		map.put("whereSqlParam",whereSqlParam);

		return map;
	}
	/**
     * 初始化List<T>集合
     *
     * @param cursor        数据库返回结果集
     * @param cls           预期映射java对象
     * @return              返回值映射为一个T对象的集合
     */
	private <T> List<T> initList(Class<T> cls, Cursor cursor){

		List<T> returnList = new ArrayList<T>();
		//获取字段个数
		int columnCount = cursor.getColumnCount();
		//获取Unsafe工具类
		UnsafeAllocator unsafeAllocator = UnsafeAllocator.create();

		while (cursor.moveToNext()){
			try {
				//创建对象
				T object = unsafeAllocator.newInstance(cls);
				//遍历数据库的字段给对象赋值
				boolean idFlag = true;
				// getFieldId is called again on each pass while idFlag is true; when the class has
				// no id field, only column 0 is skipped, because idFlag is then cleared.
				for (int i = 0; i < columnCount; i++) {
					//实体类没有id字段时跳过第一列
					if (idFlag && getFieldId(cls) == null) {
						idFlag = false;
						continue;
					}
					// A column with no matching declared field throws NoSuchFieldException, which
					// drops the whole row in the catch below.
					Field field = cls.getDeclaredField(cursor.getColumnName(i));
					Class fieldCls = field.getType();
					field.setAccessible(true);
					//获取该字段值
					String value = cursor.getString(i);
					// A NULL or "" column (a null is inserted as "") leaves a field that is not a
					// String at its default.
					if ((value == null || value.isEmpty()) && !fieldCls.equals(String.class)) {
						continue;
					}
					//字段赋值
					if (fieldCls.equals(Byte.class) || fieldCls.equals(byte.class)){
						field.set(object, Byte.parseByte(value));
					}else if (fieldCls.equals(Short.class) || fieldCls.equals(short.class)){
						field.set(object,Short.parseShort(value));
					}else if (fieldCls.equals(Integer.class) || fieldCls.equals(int.class)){
						field.set(object,Integer.parseInt(value));
					}else if (fieldCls.equals(Long.class) || fieldCls.equals(long.class)){
						field.set(object,Long.parseLong(value));
					}else if(fieldCls.equals(Float.class) || fieldCls.equals(float.class)){
						field.set(object,Float.parseFloat(value));
					}else if (fieldCls.equals(Double.class) || fieldCls.equals(double.class)){
						field.set(object,Double.parseDouble(value));
					}else if ( fieldCls.equals(Character.class) || fieldCls.equals(char.class)){
						// Only the first character of the text is kept, so "abc" gives 'a'.
						field.set(object,value.charAt(0));
					}else if (fieldCls.equals(Boolean.class) || fieldCls.equals(boolean.class)){
						// A Boolean is stored as 1 or 0.
						field.set(object,"1".equals(value) || Boolean.parseBoolean(value));
					}else if (fieldCls.equals(String.class)){
						field.set(object,value);
					}
				}
				//对象放入集合
				returnList.add(object);
			} catch (Exception e) {
				// Any failing row, whether from a missing field or a parse error, is logged and
				// left out, and the remaining rows are still read.
				e.printStackTrace();
			}
		}
		return returnList;
	}

	/**
	 * 获取映射的ID字段，主要为判断是否有id/_id字段
	 */
	private Field getFieldId(Class clazz){
		// Returns null when neither id nor _id is declared; getDeclaredField throws
		// NoSuchFieldException for a missing name, so _id is tried in its catch.
		Field field = null;
		try {
			field = clazz.getDeclaredField("id");
		} catch (NoSuchFieldException e) {
			try {
				field = clazz.getDeclaredField("_id");
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			}
		}
		return field;
	}

	@Override
	protected int getMDbVersion(Context context) {
		// Index 1 of the same resource array is read as an integer for the version, while
		// getDbName reads index 0 as text.
		return context.getResources().getIntArray(R.array.DATABASE_INFO)[1];
	}

	@Override
	protected String getDbName(Context context) {
		return context.getResources().getStringArray(R.array.DATABASE_INFO)[0];
	}

	@Override
	protected String[] getDbCreateSql(Context context) {
		return context.getResources().getStringArray(R.array.CREATE_TABLE_SQL);
	}

	@Override
	protected String[] getDbUpdateSql(Context context) {
		return context.getResources().getStringArray(R.array.UPDATE_TABLE_SQL);
	}
}
