/*
 * Creates and opens the local SQLite file "contacts.db" at schema version 1, holding both the
 * contacts table and the search-history table, and hands out one shared helper instance to
 * ContactsDao and SearchDao.
 */
package com.dalnotra.vegetables.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsOpenHelper extends SQLiteOpenHelper {

    public ContactsOpenHelper(Context context) {
        super(context, "contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table contacts (_id integer primary key,"
                + "phone varchar(20)," + "name varchar(20)," + "flag integer)");
        db.execSQL("create table search (_id integer primary key,"
                + "key varchar(20)," + "flag integer," + "time long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static ContactsOpenHelper instance;

    /**
     * Creates the helper lazily on the first call; later calls ignore their context argument and
     * return the same instance.
     */
    public static ContactsOpenHelper getInstance(Context context) {
        if (instance == null) {

            instance = new ContactsOpenHelper(context);

        }
        return instance;
    }
}
