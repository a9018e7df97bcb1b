/*
 * Saves and reads contacts in the "contacts" table, each tagged with a flag that separates the GET
 * and SEND kinds. Both methods use the one writable database opened in the constructor from the
 * shared ContactsOpenHelper. Saving updates the row matching phone and flag or inserts one, and
 * reading returns every row of one flag as Contacts objects.
 */
package com.dalnotra.vegetables.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotra.vegetables.bean.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsDao {
    /**
     * Values written to and matched against the flag column; queries pass them as strings such as
     * "0" or "1".
     */
    public static final int GET = 0;
    public static final int SEND = 1;
    public static final String TABLE_NAME = "contacts";

    private SQLiteDatabase db;

    public ContactsDao(Context context) {
        ContactsOpenHelper helper = ContactsOpenHelper.getInstance(context);
        db = helper.getWritableDatabase();

    }

    /**
     * 插入新联系人
     *
     * @param name  联系人姓名
     * @param phone 联系人手机号码
     * @param flag  标记，是取货人还是送货人
     */
    public void saveContacts(String name, String phone, int flag) {

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("phone", phone);
        values.put("flag", flag);
        // A row with the same phone and flag gets the new name; only when no row matched (num is
        // 0) is a new row inserted, so this method never adds a second row for a phone under one
        // flag.
        int num = db.update(TABLE_NAME, values, "phone=? and flag=?",
                new String[]{phone, flag + ""});
        if (num == 0) {
            // 没记录，则新增
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 取出预存联系人列表
     *
     * @param flag 标记，是取货人还是送货人
     */
    public List<Contacts> getContacts(int flag) {
        Cursor cursor = db.rawQuery("select * from contacts where flag = ?",
                new String[]{flag + ""});
        List<Contacts> result = new ArrayList<Contacts>();
        // The query has no ORDER BY, so row order is not fixed; no matching rows give an empty
        // list, not null.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            Contacts contact = new Contacts(name, phone);
            result.add(contact);
        }
        cursor.close();
        return result;
    }

}
