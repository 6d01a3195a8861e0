package com.ralsadex.person.baidu.dao.getpush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.person.baidu.entity.PushMsgPollEntity;

import java.util.ArrayList;

/**
 * Pushed alarm messages, kept per user id.
 */
public class PushMsgPollDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "push_msg.db";
    private static final String TABLE = "push_msg";

    public PushMsgPollDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user_id TEXT, alarm_id INTEGER, ter_id INTEGER, imei TEXT, alarm_code TEXT,"
                + " alarm_content TEXT, create_time TEXT, ter_name TEXT, push_type TEXT,"
                + " latitude REAL, longitude REAL, m_latitude REAL, m_longitude REAL,"
                + " b_latitude REAL, b_longitude REAL, is_read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertTable(PushMsgPollEntity entity, String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("alarm_id", entity.AlarmId);
        values.put("ter_id", entity.TerId);
        values.put("imei", entity.IMEI);
        values.put("alarm_code", entity.AlarmCode);
        values.put("alarm_content", entity.AlarmContent);
        values.put("create_time", entity.CreateTime);
        values.put("ter_name", entity.TerName);
        values.put("push_type", entity.PushType);
        values.put("latitude", entity.Latitude);
        values.put("longitude", entity.Longitude);
        values.put("m_latitude", entity.MLatitude);
        values.put("m_longitude", entity.MLongitude);
        values.put("b_latitude", entity.BLatitude);
        values.put("b_longitude", entity.BLongitude);
        values.put("is_read", entity.getIsRead());
        try {
            getWritableDatabase().insert(TABLE, null, values);
        } finally {
            close();
        }
    }

    /**
     * The messages stored for a user id, newest first.
     */
    public synchronized ArrayList<PushMsgPollEntity> getAllByUser(String userId) {
        ArrayList<PushMsgPollEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, "user_id = ?",
                new String[]{userId == null ? "" : userId}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                PushMsgPollEntity entity = new PushMsgPollEntity();
                entity.AlarmId = cursor.getLong(cursor.getColumnIndexOrThrow("alarm_id"));
                entity.TerId = cursor.getLong(cursor.getColumnIndexOrThrow("ter_id"));
                entity.IMEI = cursor.getString(cursor.getColumnIndexOrThrow("imei"));
                entity.AlarmCode = cursor.getString(cursor.getColumnIndexOrThrow("alarm_code"));
                entity.AlarmContent = cursor.getString(cursor.getColumnIndexOrThrow("alarm_content"));
                entity.CreateTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                entity.TerName = cursor.getString(cursor.getColumnIndexOrThrow("ter_name"));
                entity.PushType = cursor.getString(cursor.getColumnIndexOrThrow("push_type"));
                entity.Latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
                entity.Longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
                entity.MLatitude = cursor.getDouble(cursor.getColumnIndexOrThrow("m_latitude"));
                entity.MLongitude = cursor.getDouble(cursor.getColumnIndexOrThrow("m_longitude"));
                entity.BLatitude = cursor.getDouble(cursor.getColumnIndexOrThrow("b_latitude"));
                entity.BLongitude = cursor.getDouble(cursor.getColumnIndexOrThrow("b_longitude"));
                entity.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
                list.add(entity);
            }
        } finally {
            cursor.close();
            close();
        }
        return list;
    }
}
