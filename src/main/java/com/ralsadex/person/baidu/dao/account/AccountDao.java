package com.ralsadex.person.baidu.dao.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.person.baidu.entity.User;

import java.util.ArrayList;

/**
 * Remembered login accounts, one row per account and UI language.
 */
public class AccountDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "account.db";
    private static final String TABLE = "account";

    public AccountDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account TEXT NOT NULL, password TEXT, language TEXT, user_id TEXT, role TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Remembers an account for a language. An account already remembered for that language is
     * replaced, so it becomes the newest entry.
     */
    public synchronized void insert(String userName, String password, String language, String userId, String role) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "account = ? AND language = ?", new String[]{userName, language});
            ContentValues values = new ContentValues();
            values.put("account", userName);
            values.put("password", password);
            values.put("language", language);
            values.put("user_id", userId);
            values.put("role", role);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * Forgets an account in every language.
     */
    public synchronized void delete(String account) {
        try {
            getWritableDatabase().delete(TABLE, "account = ?", new String[]{account});
        } finally {
            close();
        }
    }

    /**
     * The accounts remembered for a language, oldest first.
     */
    public synchronized ArrayList<User> getAllAccount(String language) {
        ArrayList<User> users = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"account", "password"},
                "language = ?", new String[]{language}, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                users.add(new User(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
            close();
        }
        return users;
    }
}
