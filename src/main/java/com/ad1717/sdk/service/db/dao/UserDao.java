/*
 * Keeps a short local history of username and password pairs in SQLite through UserDbHelper. A
 * single shared instance owns the helper, and the data methods open the database on each call
 * rather than holding it open. save removes any row with the same name, inserts a new one and then
 * trims the table. As a result the newest entry has the highest _id, which loadAll relies on when
 * it walks the rows backwards. Names pass through changeUserName on every write and lookup, so the
 * stored and queried forms agree.
 */
package com.ad1717.sdk.service.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.service.db.UserDbHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private UserDbHelper dbHelper = null;
    /**
     * Created lazily by the first getInstance call; later calls return it and ignore their
     * Context.
     */
    private static UserDao instance;
    private UserDao(Context context) {
        // The file name and schema version used for the whole history.
        dbHelper = new UserDbHelper(context, "ly_userlogin.db", null, 1);
    }

    public static UserDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserDao(context);
        }
        return instance;
    }

    /**
     * Removes one leading '|', so '|abc' and 'abc' are stored and looked up as the same name.
     */
    private String changeUserName(String userName) {
        if (userName.startsWith("|")) {
            userName = userName.substring(1);
        } else if (userName.startsWith("0")) {
            userName = "" + userName;
        }
        return userName;
    }

    // Returns the saved users, newest first.
    public List<UserEntity> loadAll() {
        List<UserEntity> users = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // There is no ORDER BY, so rows come back in table order, and reading from the last
            // row backwards gives the highest _id first.
            Cursor cursor = db.rawQuery("select * from user", null);
            users = new ArrayList<UserEntity>();
            try {
                if (cursor.moveToLast()) {
                    UserEntity entity = new UserEntity();
                    String un = cursor.getString(cursor.getColumnIndex("username"));
                    String pw = cursor.getString(cursor.getColumnIndex("password"));
                    un = changeUserName(un);
                    entity.username = un;
                    entity.password = pw;
                    users.add(entity);
                }
            } catch (Exception e) {
            }
            while (cursor.moveToPrevious()) {
                UserEntity entity = new UserEntity();
                String un = cursor.getString(cursor.getColumnIndex("username"));
                String pw = cursor.getString(cursor.getColumnIndex("password"));
                un = changeUserName(un);
                entity.username = un;
                entity.password = pw;
                users.add(entity);
            }

            cursor.close();
        }
        db.close();
        return users;
    }

    /**
     * Because the old row is deleted first, saving an existing name again gives it a new, higher
     * _id and moves it to the front of loadAll.
     */
    public void save(String userName, String password) {
        if (exists(userName)) {
            delete(userName);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            userName = changeUserName(userName);
            values.put("username", userName);
            values.put("password", password);
            db.insert("user", null, values);
        }
        db.close();
        // Runs after the insert, so a sixth row is pruned straight away.
        trimToLimit();
    }

    public boolean exists(String userName) {
        userName = changeUserName(userName);

        boolean rs = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from user where username=?", new String[]{userName});
            if (cursor.moveToNext()) {
                rs = true;
            }
            cursor.close();
        }
        db.close();
        return rs;
    }

    /**
     * Deletes at most one row per call. With 6 rows the count is above 5, so the row with the
     * smallest _id is removed, leaving 5. With 5 or fewer rows nothing changes.
     */
    public void trimToLimit() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase db2 = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select count(*) from user", new String[]{});
            boolean full = cursor.moveToFirst() && cursor.getInt(0) > 5;
            cursor.close();
            if (full) {
                if (db2.isOpen()) {
                    db2.execSQL("delete from user where _id = (select min(_id) from user)", new String[]{});
                    db2.close();
                }
            }
        }
        db.close();
    }

    public void delete(String userName) {
        userName = changeUserName(userName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row with this name, not just one.
            db.execSQL("delete from user where username=?", new String[]{userName});
        }
        db.close();
    }
}
