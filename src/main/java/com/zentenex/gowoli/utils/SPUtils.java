/*
 * Static helpers over one private SharedPreferences file, "my_sp". Each call fetches the file by
 * name, and every write ends with commit, which finishes the disk write before returning. The
 * value's type is chosen at runtime: put picks the editor method from the object's class, and get
 * picks the getter from the default's class, so both calls for a key must use the same type.
 */
package com.zentenex.gowoli.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {

    /*** 报存在手机里面的文件名 */
    public static final String FILE_NAME = "my_sp";

    /**
     * 保存数据的方法
     *
     * @param context 上下文对象
     * @param key     储存节点名称
     * @param object  储存节点的值
     *
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Any other class reaches the String cast; a Double, for example, throws
        // ClassCastException there.
        if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            editor.putString(key, (String) object);
        }
        editor.commit();
    }

    /**
     * 获取数据
     *
     * @param context 上下文对象
     * @param key     储存节点名称
     * @param defaut  defaut 如果此key所对应的值不存或为null,则返回该默认值.
     * @return 储存节点的值
     */
    public static Object get(Context context, String key, Object defaut) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // Example: get(ctx, "n", 0) returns the stored int, or 0 when the key is missing. A stored
        // value of another type makes the getter throw ClassCastException. A null or Double
        // default matches no branch and returns null.
        if (defaut instanceof Boolean) {
            return sp.getBoolean(key, ((Boolean) defaut).booleanValue());
        } else if (defaut instanceof Float) {
            return sp.getFloat(key, ((Float) defaut).floatValue());
        } else if (defaut instanceof Integer) {
            return sp.getInt(key, ((Integer) defaut).intValue());
        } else if (defaut instanceof Long) {
            return sp.getLong(key, ((Long) defaut).longValue());
        } else if (defaut instanceof String) {
            return sp.getString(key, (String) defaut);
        }
        return null;
    }

    /**
     * 清除SharedPreferences中指定的一个值
     *
     * @param context 上下文对象
     * @param key     储存节点名称
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes only this key from "my_sp"; other keys stay.
        editor.remove(key);
        editor.commit();
    }


    /**
     * 返回 所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Every key in "my_sp", each with the type it was stored as.
        return sp.getAll();
    }


    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Erases all keys in "my_sp" only; other preference files are untouched.
        editor.clear();
        editor.commit();
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }
}
