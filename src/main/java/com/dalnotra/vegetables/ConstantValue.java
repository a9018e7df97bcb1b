/*
 * Holds static constants: a database file name and version, a TOKEN string, an empty model class
 * array and a debug flag.
 */
package com.dalnotra.vegetables;

public class ConstantValue {
    public static final String DB_NAME = "parking_.db";
    public static final String TOKEN = "TOKEN";
    /**
     * 数据库版本
     */
    public static final int VERSION = 1;
    
    public static final Class<?>[] MODELS = new Class[]{};
    /**
     * 是否调试
     */
    public static final boolean IS_SHOW_DEBUG = true;
}
