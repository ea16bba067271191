/*
 * Loads print templates from a SQLite file. A ViewManger row is picked by name, and its LabelView,
 * LineView and PictureView rows linked by MangerGUID are merged into mView and sorted by
 * ViewIndex. Query turns each cursor row into a new instance of a given class by copying columns
 * into public fields of the same name through reflection. Integer columns are turned into enum
 * constants through EnumInt2EnumValue and EnumValue2EnumInt. The path-based methods open the file,
 * close it before returning, and yield null, an empty list or false when the file does not exist.
 */
package com.qualaro.lqwbps.print.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qualaro.lqwbps.print.model.BaseView;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.PictureView;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.utils.TemplateDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataBaseUtils {

	/**
	 * Returns the first template whose Name equals name, with its child views loaded. It returns
	 * null when the file is missing, the database cannot be opened or no row matches.
	 */
	public static ViewManger QueryViewManger(String path, String id, String name) {
		ViewManger result = null;
		if (new File(path).exists()) {
			TemplateDatabase helper = null;
			SQLiteDatabase db = null;
			// An exception while opening is swallowed and leaves helper null, so the query is
			// skipped and the method returns null.
			try {
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
				helper = new TemplateDatabase(db);
			} catch (Exception e) {
			}
			if (helper != null) {
				long lTime1 = System.currentTimeMillis();
				String SQL = "SELECT * FROM ViewManger WHERE Name='%s'";
				SQL = String.format(SQL, escapeSql(name));
				// Name is compared with =, so if several rows share a name, only the first one
				// returned is used.
				ArrayList<ViewManger> list = Query(helper, SQL, ViewManger.class);
				if (list != null && list.size() > 0) {
					// 获取子
					getChildView(list.get(0), helper);
					long lTime2 = System.currentTimeMillis();
					System.out.println("绘制耗时:" + (lTime2 - lTime1) + "毫秒");
					result = list.get(0);
				} else {
					Log.e("SQLITE_ERROR", "edbsite_4数据出错...");
				}
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling quotes keeps the value inside the quoted literal: a'b becomes a''b, which
		// SQLite reads back as a'b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 选子
	 *
	 * @param viewManger
	 * @param db
	 */
	private static void getChildView(ViewManger viewManger, TemplateDatabase db) {
		if (viewManger != null) {
			String SQL = "SELECT * FROM LabelView WHERE MangerGUID='%s'";
			SQL = String.format(SQL, viewManger.GUID);
			ArrayList<LabelView> list = Query(db, SQL, LabelView.class);
			viewManger.mView.addAll(list);
			SQL = "SELECT * FROM LineView WHERE MangerGUID='%s'";
			SQL = String.format(SQL, viewManger.GUID);
			ArrayList<LineView> list2 = Query(db, SQL, LineView.class);
			viewManger.mView.addAll(list2);
			SQL = "SELECT * FROM PictureView WHERE MangerGUID='%s'";
			SQL = String.format(SQL, viewManger.GUID);
			ArrayList<PictureView> list4 = Query(db, SQL, PictureView.class);
			viewManger.mView.addAll(list4);
			if (viewManger.mView != null && viewManger.mView.size() > 0) {
				Collections.sort(viewManger.mView, new viewSort());
			}
		}
	}

	/**
	 * 对view进行排序
	 */
	private static class viewSort implements Comparator<BaseView> {
		@Override
		public int compare(BaseView f, BaseView s) {
			Integer firstType = f.ViewIndex;
			Integer secondType = s.ViewIndex;
			firstType.compareTo(Integer.valueOf(s.ViewIndex));
			// Ascending by ViewIndex: indexes 3 and 1 give a positive result, so the view with
			// index 1 comes first in mView.
			return firstType.compareTo(secondType);

		}
	}

	/**
	 * 获取所有的模板
	 */
	public static ArrayList<String> GetTemplateName(String path, String key) {
		SQLiteDatabase db = null;
		ArrayList<String> list = new ArrayList<String>();
		if (new File(path).exists()) {
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			TemplateDatabase helper = new TemplateDatabase(db);
			if (helper != null) {
				// In String.format %% becomes a literal %, so key A4 produces LIKE '%A4%'.
				String SQL = "SELECT  Name FROM ViewManger WHERE Name like '%%%s%%'";
				SQL = String.format(SQL, escapeSql(key));
				Cursor cursor = helper.query(SQL);
				if (cursor != null && cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						list.add(cursor.getString(0));
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			db.close();
		}
		return list;
	}

	/**
	 * True when the named template has at least one PictureView whose Content contains SIGNPIC.
	 * UPPER makes the match ignore letter case, so signpic also counts.
	 */
	public static boolean HaveSignPic(String path, String name) {
		SQLiteDatabase db = null;
		boolean list = false;
		ArrayList<String> list1 = new ArrayList<String>();
		if (new File(path).exists()) {
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			TemplateDatabase helper = new TemplateDatabase(db);
			if (helper != null) {
				String SQL = "SELECT ID FROM PictureView WHERE MangerGUID IN(SELECT GUID FROM ViewManger WHERE Name='%s') and UPPER(Content) like '%%SIGNPIC%%'";
				SQL = String.format(SQL, escapeSql(name));
				Cursor cursor = helper.query(SQL);
				if (cursor != null && cursor.getCount() != 0) {
					list = true;
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			db.close();
		}
		return list;
	}


	/**
	 * 获取所有的模板和子元素
	 */
	public static ArrayList<ViewManger> GetTemplateMangers(String path, String key) {
		SQLiteDatabase db = null;
		ArrayList<ViewManger> list = new ArrayList<ViewManger>();
		if (!new File(path).exists()) {
			return list;
		} else {
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			TemplateDatabase helper = new TemplateDatabase(db);
			String SQL = "SELECT  * FROM ViewManger WHERE Name like '%%%s%%'";
			SQL = String.format(SQL, escapeSql(key));
			list = Query(helper, SQL, ViewManger.class);
			if (list == null || list.size() == 0) {
				db.close();
				return new ArrayList<ViewManger>();
			} else {
				for (ViewManger item : list) {
					getChildView(item, helper);
				}
				db.close();
			}
		}
		return list;
	}

	/**
	 * 获取所有的模板和子元素
	 */
	public static ArrayList<ViewManger> GetTemplateMangersNEW(String path, String key) {
		SQLiteDatabase db = null;
		ArrayList<ViewManger> list = new ArrayList<ViewManger>();
		if (!new File(path).exists()) {
			return list;
		} else {
			list = new ArrayList<ViewManger>();
			ViewManger vm1 = QueryViewManger(path, "", key + "报表头");
			ViewManger vm2 = QueryViewManger(path, "", key);
			ViewManger vm3 = QueryViewManger(path, "", key + "报表尾");

			if (vm1 != null) {
				list.add(vm1);
			}
			if (vm2 != null) {
				list.add(vm2);
			}
			if (vm3 != null) {
				list.add(vm3);
			}

		}
		return list;
	}

	/**
	 * Column metadata captured once per query: cursor position, the name used to find the matching
	 * public field, and the cursor type code, which Query's default branch may overwrite.
	 */
	static class DBField {
		public int Index;//字段的Index
		public String Name;// 字段的Name
		public int Type;//字段的数据类型

		public DBField(int index, String name, int type) {
			Index = index;
			Name = name;
			Type = type;
		}

		@Override
		public String toString() {
			return Name;
		}
	}

	/**
	 * 查询特定的数据  DESC
	 *
	 * @param db    执行语句
	 * @param sql   sql查询语句
	 * @param clazz 返回固定的类
	 * @return 返回列表
	 */
	public static <T> ArrayList<T> Query(TemplateDatabase db, String sql, Class<T> clazz) {
		DBField[] fields = null;
		ArrayList<T> temp = new ArrayList<T>();
		Cursor cursor = db.query(sql);
		Object item = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Types come from the first row only, so the branch each column takes for later
				// rows is fixed by what that first row held.
				if (fields == null) {
					fields = new DBField[cursor.getColumnCount()];
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						fields[i] = new DBField(i, cursor.getColumnName(i), cursor.getType(i));
					}
				}
				try {
					item = clazz.newInstance();
				} catch (Exception e) {
					Log.e("SQLITE_QUERY", "找不到对应的类" + e.getMessage());
					e.printStackTrace();
					cursor.close();
					return temp;
				}
				for (int i = 0; i < fields.length; i++) {
					DBField field = fields[i];
					try {
						// getField finds public fields only, inherited ones included. A column
						// with no such field throws, is logged below, and the remaining columns
						// are still filled.
						Field filed = item.getClass().getField(field.Name);
						if (filed != null) {
							switch (field.Type) {
								case Cursor.FIELD_TYPE_STRING://字符串，值为3
									// 反射赋值
									// 将cursor中的值赋值到field之中去
									filed.set(item, cursor.getString(field.Index));
									break;
								case Cursor.FIELD_TYPE_FLOAT://浮点型，值为2
									filed.set(item, cursor.getFloat(field.Index));
									break;
								case Cursor.FIELD_TYPE_INTEGER://整型，值为1
									if (filed.getType().isEnum()) {
										// Class.toString gives "class " followed by the name, so
										// substring(6) strips that prefix and leaves the name that
										// Class.forName needs.
										Class<?> c = Class.forName(filed.getType().toString().substring(6));
										// EnumInt2EnumValue returns null when no constant matches,
										// so the field is then set to null.
										Enum<?> enu = EnumInt2EnumValue(c, cursor.getInt(field.Index));
										filed.set(item, enu);
									} else {
										filed.set(item, cursor.getInt(field.Index));
									}
									break;
								case Cursor.FIELD_TYPE_BLOB://二进制流，值为4
									filed.set(item, cursor.getBlob(field.Index));
									break;
								// Reached for a null value in the first row. The value is read
								// according to the Java field's type, and for non-enum types Type is
								// rewritten so later rows take that branch directly.
								default:
									// [B is the JVM name of byte[].
									if (filed.getType().getName().equals("[B")) {
										filed.set(item, cursor.getBlob(field.Index));
										field.Type = Cursor.FIELD_TYPE_BLOB;
									} else if (filed.getType().getSimpleName().equals("String")) {
										filed.set(item, cursor.getString(field.Index));
										field.Type = Cursor.FIELD_TYPE_STRING;
									} else if (filed.getType().getSimpleName().equals("int")) {
										filed.set(item, cursor.getInt(field.Index));
										field.Type = Cursor.FIELD_TYPE_INTEGER;
									} else if (filed.getType().getSimpleName().equals("float") ||
											filed.getType().getSimpleName().equals("double")) {
										filed.set(item, cursor.getInt(field.Index));
										field.Type = Cursor.FIELD_TYPE_FLOAT;
									} else if (filed.getType().isEnum()) {
										// A null column leaves the enum field null instead of
										// converting whatever getInt returns.
										if (cursor.isNull(field.Index)) {
											filed.set(item, null);
										} else {
											filed.set(item, EnumInt2EnumValue(filed.getType(), cursor.getInt(field.Index)));
										}
									} else {//目前按照只支持以上类型进行处理
										filed.set(item, null);
									}
									break;
							}
						}
					} catch (Exception e) {
						// A failing column only skips that field; the row is still added with the
						// field left at the value the constructor gave it.
						Log.e("SQLITE_QUERY", item.getClass().getName() + ":找不到对应的类属性：" + e.getMessage());
					}
				}
				// The unchecked cast holds because item was created from clazz.
				temp.add((T) item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return temp;
	}

	/**
	 * Returns the enum's declared field named value, read through toString and parsed, so an int 5
	 * or a string "5" both give 5. If the enum has no such field, the ordinal is used instead.
	 * Other failures print and return -1.
	 */
	public static int EnumValue2EnumInt(Object val) {
		Enum<?> objEnum = (Enum<?>) val;
		try {
			Field field = objEnum.getDeclaringClass().getDeclaredField("value");
			field.setAccessible(true);
			return Integer.parseInt(field.get(objEnum).toString());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException ex) {
			return objEnum.ordinal();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		System.out.println("IMConviert.GetEnumValue()出错");
		return -1;
	}

	/**
	 * Linear search over the constants, comparing each through EnumValue2EnumInt and returning the
	 * first match. For an enum without a value field, val 2 returns the third constant. It returns
	 * null for a non-enum class or when nothing matches.
	 */
	public static Enum<?> EnumInt2EnumValue(Class<?> objEnum, int val) {
		if (objEnum.isEnum()) {
			for (Object obj : objEnum.getEnumConstants()) {
				if (EnumValue2EnumInt(obj) == val) {
					return (Enum<?>) obj;
				}
			}
		}
		return null;
	}
}
