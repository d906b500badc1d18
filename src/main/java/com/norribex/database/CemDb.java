/*
 * Keeps the signed-in user as one row per user_id in the user table of cem.db. getDb hands out one
 * shared helper bound to the application's context. saveOrUpdateUserBean writes a UserBean by
 * trying an update and inserting only when no row matched. closeDb closes the open database while
 * the helper stays cached, so the next getWritableDatabase call reopens it. Schema changes go
 * through DB_VERSION, and onUpgrade then drops and recreates the table, losing the stored user.
 */
package com.norribex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norribex.bean.UserBean;
import com.norribex.seeair_english.CemApplication;

/**
 * The local SQLite store of the signed-in user. Values always go to SQLite as parameters.
 */
public class CemDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "cem.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which discards the saved user row.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_USER = "user";

    /**
     * The shared helper; it is only read and replaced inside getDb, under the class lock.
     */
    private static CemDb mDb;
    private final Context context;

    private CemDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * The store of the running application; closeDb leaves it to be reopened on its next use.
     */
    public static synchronized CemDb getDb() {
        Context context = CemApplication.getContext();
        // A new helper is made on first use, or when the application context differs from the one
        // the cached helper holds; otherwise every call returns the same object.
        if (mDb == null || mDb.context != context) {
            mDb = new CemDb(context);
        }
        return mDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + "user_id TEXT PRIMARY KEY, "
                + "nickname TEXT, "
                + "gender INTEGER, "
                + "mobile TEXT, "
                + "email TEXT, "
                + "icon TEXT, "
                + "icon_small TEXT, "
                + "province TEXT, "
                + "city TEXT, "
                + "status INTEGER, "
                + "flag INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the old table and its rows go, and onCreate builds an empty table of the
        // current shape.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Updates the user's row, or inserts it when there is none yet.
     */
    public synchronized void saveOrUpdateUserBean(UserBean bean) {
        // A null bean or a null user_id returns at once without opening the database.
        if (bean == null || bean.getUser_id() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", bean.getUser_id());
        values.put("nickname", bean.getNickname());
        values.put("gender", bean.getGender());
        values.put("mobile", bean.getMobile());
        values.put("email", bean.getEmail());
        values.put("icon", bean.getIcon());
        values.put("icon_small", bean.getIcon_small());
        values.put("province", bean.getProvince());
        values.put("city", bean.getCity());
        values.put("status", bean.getStatus());
        values.put("flag", bean.getFlag());
        SQLiteDatabase db = getWritableDatabase();
        // Binds user_id as an argument and counts the rows changed. On a first login nothing
        // matches, rows is 0 and the insert below runs; on a later save rows is 1 and no insert
        // happens. Both steps run under this method's lock, so two saves through this helper
        // cannot both insert the same id.
        int rows = db.update(TABLE_USER, values, "user_id = ?", new String[]{bean.getUser_id()});
        if (rows == 0) {
            db.insert(TABLE_USER, null, values);
        }
    }

    public synchronized void closeDb() {
        close();
    }
}
