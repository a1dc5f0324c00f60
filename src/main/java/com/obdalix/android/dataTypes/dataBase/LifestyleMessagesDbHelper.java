/*
 * Opens and creates the lifestyle SQLite file through SQLiteOpenHelper, which calls onCreate once
 * when the file does not yet exist. The CREATE and DELETE statements are built from
 * LifestyleMessagesDBContract names. Their UNIQUE clauses decide whether a duplicate key keeps the
 * old row or replaces it. onUpgrade only logs the two version numbers, so raising DATABASE_VERSION
 * leaves existing tables as they are.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdalix.android.shared.utils.DebugLogger;

public class LifestyleMessagesDbHelper extends SQLiteOpenHelper {

    public static final String TAG = "LifestyleMessagesDbHelper";
    /**
     * Not final, so a value assigned before construction becomes the file name the constructor
     * passes to SQLiteOpenHelper.
     */
    public static String DATABASE_NAME = "prod_lifestyleLogs.db";
    public static final int DATABASE_VERSION = 200;
    public Context context;
    public SQLiteDatabase db;

    /**
     * A UNIQUE id with ON CONFLICT IGNORE means that inserting a message whose id already exists
     * keeps the stored row and drops the new one. is_shown and shown_timestamp are therefore not
     * reset by a re-insert.
     */
    public static final String CREATE_TABLE_LIFESTYLE_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + LifestyleMessagesDBContract.TABLE_LIFESTYLE_HISTORY + "("
            + LifestyleMessagesDBContract.COL_LIFESTYLE_ID + " TEXT, " + LifestyleMessagesDBContract.COL_LIFESTYLE_MESSAGE
            + " BLOB, " + LifestyleMessagesDBContract.COL_LIFESTYLE_TIMESTAMP  + " TEXT, " + LifestyleMessagesDBContract.COL_SHOWN_TIMESTAMP
            + " TEXT, " + LifestyleMessagesDBContract.COL_IS_SHOWN + " INTEGER, " + LifestyleMessagesDBContract.COL_MESSAGE_TYPE + " INTEGER, "
            + " UNIQUE ( " + LifestyleMessagesDBContract.COL_LIFESTYLE_ID + ") ON CONFLICT IGNORE);";

    public static final String CREATE_TABLE_LAST_MODIFIED = "CREATE TABLE IF NOT EXISTS "
            + LifestyleMessagesDBContract.TABLE_LAST_MODIFIED + "("
            + LifestyleMessagesDBContract.COL_MODIFIED_DATE  + " INTEGER "
            + ");";

    /**
     * Here ON CONFLICT REPLACE makes a row with an existing id overwrite the old one, so the
     * latest penalty, goal and step values win.
     */
    public static final String CREATE_TABLE_GREEN_BAR = "CREATE TABLE IF NOT EXISTS "
            + LifestyleMessagesDBContract.TABLE_GREEN_BAR + "("
            + LifestyleMessagesDBContract.COL_GREEN_BAR_ID + " INTEGER, " + LifestyleMessagesDBContract.COL_PENALTY_POINT + " INTEGER, "
            + LifestyleMessagesDBContract.COL_PERSONAL_GOAL + " INTEGER, " + LifestyleMessagesDBContract.COL_GREEN_BAR_TIMESTAMP  + " INTEGER, "
            + LifestyleMessagesDBContract.COL_STEP_COUNT + " INTEGER, " + LifestyleMessagesDBContract.COL_PENALTY_POINT_WITH_STEP_COUNT_DEDUCTION +" INTEGER, "
            + " UNIQUE ( " + LifestyleMessagesDBContract.COL_GREEN_BAR_ID + ") ON CONFLICT REPLACE);";

    /**
     * Removes every green-bar row but keeps the table and its schema.
     */
    public static final String CLEAR_TABLE_GREEN_BAR = "DELETE FROM " +LifestyleMessagesDBContract.TABLE_GREEN_BAR + ";";

    /**
     * Band match also replaces on a duplicate bandId, so saving a band again updates its username,
     * photoId and initials.
     */
    public static final String CREATE_TABLE_BAND_MATCH = "CREATE TABLE IF NOT EXISTS "
            + LifestyleMessagesDBContract.TABLE_BAND_MATCH + "("
            + LifestyleMessagesDBContract.COL_BAND_ID + " TEXT, " + LifestyleMessagesDBContract.COL_USERNAME + " TEXT, "
            + LifestyleMessagesDBContract.COL_PHOTO_ID + " TEXT, " + LifestyleMessagesDBContract.COL_INITIALS + " TEXT, "
            + " UNIQUE ( " + LifestyleMessagesDBContract.COL_BAND_ID + ") ON CONFLICT REPLACE);";

    public LifestyleMessagesDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        DebugLogger.verbose("SQLITE Upgrade", "LifestyleMessagesDbHelper onCreate is called ");
        // If handed a read-only handle, the method swaps in the helper's writable database before
        // running the DDL.
        if(sqLiteDatabase.isReadOnly()) {
            sqLiteDatabase = getWritableDatabase();
        }

        // All four statements share one try, so a failure skips the rest. The SQLException is
        // printed and swallowed, and onCreate returns normally with some tables absent.
        try {
            sqLiteDatabase.execSQL(CREATE_TABLE_BAND_MATCH);
            sqLiteDatabase.execSQL(CREATE_TABLE_GREEN_BAR);
            sqLiteDatabase.execSQL(CREATE_TABLE_LIFESTYLE_HISTORY);
            sqLiteDatabase.execSQL(CREATE_TABLE_LAST_MODIFIED);
        } catch (SQLException e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        DebugLogger.verbose("SQLITE Upgrade" , "oldversion  : " + oldVersion);
        DebugLogger.verbose("SQLITE Upgrade" , "newversion   : " + newVersion);

    }

}
