/*
 * Creates and upgrades the local SQLite file UserLogs.db through SQLiteOpenHelper. The framework
 * calls onCreate on the first open, which runs three CREATE TABLE IF NOT EXISTS statements for the
 * log, last-modified and users tables. When a database stored at a lower version is opened,
 * onUpgrade asks the ShoppingLogDbManager singleton whether the log table lacks the zeroNutrition
 * or dataType column. It adds each missing column with a default of 0. All table and column names
 * come from ShoppingLogDBContract.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdalix.android.shared.utils.DebugLogger;

/**
 * This class handles the database creation and upgrading
 */
public class ShoppingLogDbHelper extends SQLiteOpenHelper {

    // Database creation sql statement
    private static final String CREATE_TABLE_USER_LOG = "CREATE TABLE IF NOT EXISTS "
            + ShoppingLogDBContract.TABLE_USER_LOG + "(id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + ShoppingLogDBContract.COL_NUDGE_FOOD_ID + " TEXT, "
            + ShoppingLogDBContract.COL_DATE + " INTEGER, "
            + ShoppingLogDBContract.COL_BUY_TYPE + " INTEGER, "
            + ShoppingLogDBContract.COL_RECOMMEND + " INTEGER, "
            + ShoppingLogDBContract.COL_ZERO_NUTRITION +  " INTEGER, "
            + ShoppingLogDBContract.COL_USER + " TEXT, "
            + ShoppingLogDBContract.COL_DEVICE + " TEXT ,"
            + ShoppingLogDBContract.COL_DATA_TYPE + " INTEGER, "
            + ShoppingLogDBContract.COL_CATEGORY_ID + " TEXT ,"
            + ShoppingLogDBContract.COL_BARCODE + " TEXT ,"
            + ShoppingLogDBContract.COL_PRODUCT_NAME + " TEXT "
            + ");";
    /**
     * The last_modified table has a single INTEGER date column and no key, so it is used as a
     * one-value store.
     */
    private static final String CREATE_TABLE_LAST_MODIFIED = "CREATE TABLE IF NOT EXISTS "
            + ShoppingLogDBContract.TABLE_LAST_MODIFIED + "(" + ShoppingLogDBContract.COL_MODIFIED_DATE + " INTEGER " + ");";

    private static final String CREATE_TABLE_USERS = "CREATE TABLE IF NOT EXISTS "
            + ShoppingLogDBContract.TABLE_USERS + "(id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + ShoppingLogDBContract.COL_USER_ID + " TEXT, "
            + ShoppingLogDBContract.COL_PICTURE_ID + " TEXT, "
            + ShoppingLogDBContract.COL_SAMPLE_ID + " TEXT, "
            + ShoppingLogDBContract.COL_SALT_SEN + " INTEGER, "
            + ShoppingLogDBContract.COL_FAT_SEN + " INTEGER, "
            + ShoppingLogDBContract.COL_CALOR_SEN + " INTEGER, "
            + ShoppingLogDBContract.COL_CARBO_SEN + " INTEGER, "
            + ShoppingLogDBContract.COL_SAT_FAT_SEN + " INTEGER, "
            + ShoppingLogDBContract.COL_OBESITY + " INTEGER, "
            + ShoppingLogDBContract.COL_SUGAR_SEN + " INTEGER, "
            + ShoppingLogDBContract.COL_CAFF_META + " INTEGER, "
            + ShoppingLogDBContract.COL_SELECTED + " INTEGER, "
            + ShoppingLogDBContract.COL_OWNER + " INTEGER, "
            + ShoppingLogDBContract.COL_INITALS + " TEXT, "           //initials
            + ShoppingLogDBContract.COL_INDIVIDUAL_SCORE + " REAL, "                //scorevalue
            + ShoppingLogDBContract.COL_NUTRITIONAL_SCORE + " TEXT, "
            + ShoppingLogDBContract.COL_ALLERGENS + " TEXT, "
            + ShoppingLogDBContract.COL_HASH + " TEXT "
            + ");";
    /**
     * Sets date to 0 in every last_modified row, because the statement has no WHERE clause. The
     * literal names match the contract values.
     */
    private static final String RESET_TABLE_LAST_MODIFIED = "UPDATE last_modified SET date = 0 ";
    public Context context;
    public SQLiteDatabase db;
    public static final String TAG = "ShoppingLogDbHelper";
    public static final String DATABASE_NAME = "UserLogs.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. A fresh install
     * runs only onCreate. An existing file stored at a lower version, for example 201, triggers
     * onUpgrade(201, 203) on the next open.
     */
    public static final int DATABASE_VERSION = 203;

    public ShoppingLogDbHelper(Context c) {
        // The null cursor factory makes queries return the default cursor type.
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        context = c;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DebugLogger.verbose("SQLITE Upgrade", "ShoppingLogDbHelper onCreate is called  ");
        // If the framework hands over a read-only handle, a writable one is fetched before any
        // CREATE statement runs.
        if (database.isReadOnly()) {
            database = getWritableDatabase();
        }
        // The IF NOT EXISTS clauses make a repeated run leave existing tables and their rows
        // untouched.
        try {
            database.execSQL(CREATE_TABLE_USER_LOG);
            database.execSQL(CREATE_TABLE_LAST_MODIFIED);
            database.execSQL(CREATE_TABLE_USERS);
        } catch (SQLException Ex) {
            // The exception is only printed. Statements after the failing one are skipped, and
            // because onCreate returns normally, SQLiteOpenHelper still records the new version.
            Ex.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DebugLogger.verbose("SQLITE Upgrade", "oldversion  : " +  oldVersion);
        DebugLogger.verbose("SQLITE Upgrade", "newversion   : " +  newVersion);
        // The column checks and additions go through the ShoppingLogDbManager singleton rather
        // than the database argument. oldVersion and newVersion are only logged, so both checks
        // run on any version jump.
        ShoppingLogDbManager shoppingLogDbManager = ShoppingLogDbManager.getInstance();
        // A column is added only when needNewColumn reports it missing. A log table created
        // without zeroNutrition gets the column, and its existing rows read 0, while a second
        // upgrade changes nothing.
        if (shoppingLogDbManager.needNewColumn(ShoppingLogDBContract.TABLE_USER_LOG, ShoppingLogDBContract.COL_ZERO_NUTRITION)) {
            shoppingLogDbManager.addNewColumn(ShoppingLogDBContract.TABLE_USER_LOG, ShoppingLogDBContract.COL_ZERO_NUTRITION, "INTEGER DEFAULT 0");
        }
        if (shoppingLogDbManager.needNewColumn(ShoppingLogDBContract.TABLE_USER_LOG, ShoppingLogDBContract.COL_DATA_TYPE)) {
            shoppingLogDbManager.addNewColumn(ShoppingLogDBContract.TABLE_USER_LOG, ShoppingLogDBContract.COL_DATA_TYPE, "INTEGER DEFAULT 0");
        }
    }
}
