/*
 * Stores user records in a single SQLite table and reads one back either by id or by id and
 * password. insertUser writes all eight columns. findUser maps the first matching row onto a fresh
 * User and returns that User even when nothing matches.
 */
package com.jalvavik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvavik.model.User;

/**
 * Keeps the users that logged in on this device in a "users" table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "users.db";
    private static final String TABLE_USERS = "users";

    public DatabaseHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops the table, and with it all
        // stored users, before recreating it.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userid is the primary key, so at most one row exists per id. The column names here must
        // match the strings used in insertUser and findUser.
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (userid TEXT PRIMARY KEY, password TEXT, name TEXT, email TEXT, "
                + "mobile TEXT, refid TEXT, balance TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        onCreate(db);
    }

    public void insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("userid", user.getUserId());
        values.put("password", user.getPassword());
        values.put("name", user.getName());
        values.put("email", user.getEmail());
        values.put("mobile", user.getMobile());
        values.put("refid", user.getRefId());
        values.put("balance", user.getBalance());
        values.put("status", user.getStatus());
        // CONFLICT_REPLACE makes a second insert with the same userid overwrite the whole row, so
        // this method also serves as an update.
        getWritableDatabase().insertWithOnConflict(TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public User findUserById(String userId) {
        return findUser("userid = ?", new String[]{userId});
    }

    /** A user with status "0" when no row matches, else the stored user with its stored status. */
    public User findUserByCredentials(String userId, String password) {
        return findUser("userid = ? AND password = ?", new String[]{userId, password});
    }

    private User findUser(String selection, String[] selectionArgs) {
        User user = new User();
        // A null column list selects all columns. The selection arguments are bound into the ?
        // placeholders rather than pasted into the SQL text.
        Cursor cursor = getReadableDatabase().query(TABLE_USERS, null, selection, selectionArgs, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
                user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                user.setRefId(cursor.getString(cursor.getColumnIndex("refid")));
                user.setBalance(cursor.getString(cursor.getColumnIndex("balance")));
                user.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            }
        } finally {
            // Closing in finally releases the cursor even if a getColumnIndex or getString call
            // throws.
            cursor.close();
        }
        return user;
    }
}
