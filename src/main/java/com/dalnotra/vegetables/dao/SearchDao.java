/*
 * Keeps a keyword search history in the "search" table, split by a PRODUCT or STORE flag.
 * saveSearch updates the row matching key and flag or inserts one, stamping the current time.
 * getSearch reads the five newest keys of one flag, and the remove methods delete rows and then
 * return the refreshed list. All methods share the writable database from the shared
 * ContactsOpenHelper.
 */
package com.dalnotra.vegetables.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {
    public static final int PRODUCT = 0;
    public static final int STORE = 1;

    public static final String TABLE_NAME = "search";

    private SQLiteDatabase db;

    public SearchDao(Context context) {
        ContactsOpenHelper helper = ContactsOpenHelper.getInstance(context);
        db = helper.getWritableDatabase();

    }

    /**
     * 插入或更新查询记录
     *
     * @param key  关键字
     * @param flag 标记，是查询商品还是商店
     */
    public void saveSearch(String key, int flag) {

        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("flag", flag);
        values.put("time", System.currentTimeMillis());
        // Searching an existing keyword again only refreshes its time, so it moves to the front of
        // getSearch rather than appearing twice.
        int num = db.update(TABLE_NAME, values, "key=? and flag=?", new String[]{key, flag + ""});
        if (num == 0) {
            // 没记录，则新增
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 取出历史查询列表，最新的五条
     *
     * @param flag 标记，是查询商品还是商店
     */
    public List<String> getSearch(int flag) {
        Cursor cursor = db.rawQuery("select * from search where flag = ? order by time desc LIMIT 5", new String[]{flag + ""});
        List<String> result = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String key = cursor.getString(cursor.getColumnIndex("key"));
            result.add(key);
        }
        cursor.close();
        return result;
    }

    /**
     * 删除单条历史查询数据
     *
     * @param flag 标记，是查询商品还是商店
     * @param key  关键词
     */
    public List<String> removeSearch(int flag, String key) {
        db.delete(TABLE_NAME, "key=? and flag=?", new String[]{key, flag + ""});
        // Re-reading after the delete lets the caller show the new five newest keys, which may
        // bring an older keyword into view.
        return getSearch(flag);
    }
    
    public List<String> removeAllSearch(int flag, String key){
    	// With no where clause, every row of both flags is deleted; the empty list matches what
    	// getSearch now returns.
    	db.delete(TABLE_NAME, null, null);
    	return new ArrayList<String>();
    }

}
