/*
 * Creates and versions the app's local SQLite database through SQLiteOpenHelper. The constructor
 * fixes the file name and schema version, and onCreate runs for a new database file and issues ten
 * CREATE TABLE statements. The tables cover user and shared profiles, product data, scans, scores,
 * a week-to-date mapping, barcode info and user log rows. No table declares a key or unique
 * constraint, so repeated inserts add duplicate rows, and uniqueness is left to the code that
 * writes them.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NudgeDbHelper extends SQLiteOpenHelper
{

	// If you change the database schema, you must increment the database
	// version.
	public static final int DATABASE_VERSION = 201;
	/**
	 * Name of the database file in the app's database directory; changing it makes
	 * SQLiteOpenHelper open a new, empty file and call onCreate.
	 */
	public static final String DATABASE_NAME = "obdalix.db";

	public SQLiteDatabase db = null;
	public Context context;

	private static final String CREATE_TABLE_USER_PROFILE = "CREATE TABLE IF NOT EXISTS "
			+ "tblUserProfile" + "(" + "sampleId" + " TEXT, "
			+ "pictureId" + " TEXT, " + "sub" + " TEXT, "
			+ "initials" + " TEXT, " + "email" + " TEXT, " + "password" + " TEXT, "
			+ "screen_name" + " TEXT, " + "gender" + " TEXT, " + "dateOfBirth" + " TEXT, "
			+ "obesityRisk" + " TEXT, "
			+ "caffeineMetabolism" + " TEXT, "
			+ "calorieSensitivity" + " TEXT, "
			+ "fatSensitivity" + " TEXT, "
			+ "saturatedFatSensitivity" + " TEXT, "
			+ "carbohydrateSensitivity" + " TEXT, "
			+ "sugarSensitivity" + " TEXT, "
			+ "saltSensitivity" + " TEXT " + ");";

	/**
	 * Has the columns of tblUserProfile without gender and password, and adds INTEGER enable and
	 * owner columns to each shared profile row.
	 */
	private static final String CREATE_TABLE_SHARE_USER_PROFILE = "CREATE TABLE IF NOT EXISTS "
			+ "tblShareUserProfile" + "(" + "sampleId" + " TEXT, "
			+ "pictureId" + " TEXT, " + "sub" + " TEXT, "
			+ "initials" + " TEXT, " + "email" + " TEXT, "
			+ "screen_name" + " TEXT, " + "dateOfBirth" + " TEXT, "
			+ "enable" + " INTEGER, " + "owner" + " INTEGER, "
			+ "obesityRisk" + " TEXT, "
			+ "caffeineMetabolism" + " TEXT, "
			+ "calorieSensitivity" + " TEXT, "
			+ "fatSensitivity" + " TEXT, "
			+ "saturatedFatSensitivity" + " TEXT, "
			+ "carbohydrateSensitivity" + " TEXT, "
			+ "sugarSensitivity" + " TEXT, "
			+ "saltSensitivity" + " TEXT " + ");";

	private static final String CREATE_TABLE_PRODUCT_PROFILE = "CREATE TABLE IF NOT EXISTS "
			+ "tblProductProfile" + "(" + "barcode" + " TEXT, "
			+ "Source" + " TEXT, " + "NudgeID" + " TEXT, "
			+ "AgeID" + " TEXT, " + "NudgeFoodID" + " TEXT, "
			+ "SourceFoodID" + " TEXT, " + "BrandName" + " TEXT, "
			+ "ProductName" + " TEXT, " + "Energy" + " TEXT, " + "Fat" + " TEXT, "
			+ "SaturatedFat" + " TEXT, " + "Carbohydrate"
			+ " TEXT, " + "Sugar" + " TEXT, " + "Protein" + " TEXT, " + "Salt" + " TEXT, "
			+ "Layer1Keyword" + " TEXT, " + "Layer2Keyword" + " TEXT, "
			+ "Ingredients" + " TEXT, " + "Contain" + " TEXT, "
			+ "MayContain" + " TEXT " + ");";

	private static final String CREATE_TABLE_PRODUCT_SCAN = "CREATE TABLE IF NOT EXISTS "
			+ "tblProductScan" + "(" + "barcode" + " TEXT, "
			+ "name" + " TEXT, " + "desc" + " TEXT, "
			+ "category" + " TEXT, " + "week" + " TEXT, "
			+ "month" + " TEXT, " + "year" + " TEXT, " + "suitable" + " TEXT, "
			+ "bought" + " TEXT " + ");";

	/**
	 * Has the same columns as tblProductScan plus an INTEGER logTime.
	 */
	private static final String CREATE_TABLE_PRODUCT_SCAN_SYNC = "CREATE TABLE IF NOT EXISTS "
			+ "tblProductScanSync" + "(" + "barcode" + " TEXT, "
			+ "name" + " TEXT, " + "desc" + " TEXT, "
			+ "category" + " TEXT, " + "week" + " TEXT, "
			+ "month" + " TEXT, " + "year" + " TEXT, " + "suitable" + " TEXT, "
			+ "bought" + " TEXT, " + "logTime" + " INTEGER " + ");";

	/**
	 * Every score column is REAL NOT NULL, so each insert must supply all seven scores; Barcode is
	 * the only nullable column.
	 */
	private static final String CREATE_TABLE_PRODUCT_SCORE = "CREATE TABLE IF NOT EXISTS "
			+ "tblProductScore"		+ "("
			+ "Barcode TEXT, "
			+ "OverallScore" + " REAL NOT NULL, "
			+ "Energy" + " REAL NOT NULL, "
			+ "Fat" + " REAL NOT NULL, "
			+ "Sat_fat" + " REAL NOT NULL, "
			+ "Carbohydrate" + " REAL NOT NULL, "
			+ "Sugar" + " REAL NOT NULL, "
			+ "Salt" + " REAL NOT NULL "
			+ ");";

	/**
	 * Combines the product columns of tblProductProfile, without the source and id columns, with
	 * score columns. The scores, Calories and CaloriesId are NOT NULL, so each insert must supply
	 * them.
	 */
	private static final String CREATE_TABLE_PRODUCT_SCAN_TEMP = "CREATE TABLE IF NOT EXISTS "
			+ "tblProductScanTemp" +	"("
			+ "barcode" + " TEXT, "
			+ "BrandName" + " TEXT, "
			+ "ProductName" + " TEXT, "
			+ "Energy" + " TEXT, "
			+ "Fat" + " TEXT, "
			+ "SaturatedFat" + " TEXT, "
			+ "Carbohydrate" + " TEXT, "
			+ "Sugar" + " TEXT, "
			+ "Protein" + " TEXT, "
			+ "Salt" + " TEXT, "
			+ "Layer1Keyword" + " TEXT, "
			+ "Layer2Keyword" + " TEXT, "
			+ "Ingredients" + " TEXT, "
			+ "Contain" + " TEXT, "
			+ "MayContain" + " TEXT, "
			+ "OverallScore" + " REAL NOT NULL, "
			+ "EnergyScore" + " REAL NOT NULL, "
			+ "FatScore" + " REAL NOT NULL, "
			+ "Sat_fatScore" + " REAL NOT NULL, "
			+ "CarbohydratesScore" + " REAL NOT NULL, "
			+ "SugarScore" + " REAL NOT NULL, "
			+ "SaltScore" + " REAL NOT NULL, "
			+ "Calories" + " TEXT NOT NULL, "
			+ "CaloriesId" + " TEXT NOT NULL "
			+ ");";

	private static final String CREATE_TABLE_WEEK_TO_DATE_RANGE = "CREATE TABLE IF NOT EXISTS "
			+ "tblWeek2Date"
			+ "("
			+ "weekAndYear"
			+ " TEXT, "
			+ "date"
			+ " TEXT "
			+ ");";

	/**
	 * Every column is TEXT, numeric fields included, so readers must parse values. It holds
	 * singular and plural barcode and category columns, and a parallel set of US-suffixed nutrient
	 * columns.
	 */
	private static final String CREATE_TABLE_BARCODE_INFO = "CREATE TABLE IF NOT EXISTS "
			+ "tblBarcodeInfo"
			+ "("
			+ "CarbohydratesG"
			+ " TEXT, "
			+ "ProductName"
			+ " TEXT, "
			+ "SaturatedFatG"
			+ " TEXT, "
			+ "BrandName"
			+ " TEXT, "
			+ "ProteinG"
			+ " TEXT, "
			+ "SourceFoodID"
			+ " TEXT, "
			+ "EnergyKJ"
			+ " TEXT, "
			+ "barcode"
			+ " TEXT, "
			+ "barcodes"
			+ " TEXT, "
			+ "NudgeFoodID"
			+ " TEXT, "
			+ "FatG"
			+ " TEXT, "
			+ "SugarG"
			+ " TEXT, "
			+ "Categories"
			+ " TEXT, "
			+ "Category" + " TEXT, "
			+ "CategoryID"
			+ " TEXT, "
			+ "CategoriesArray"
			+ " TEXT, "
			+ "AgeID"
			+ " TEXT, "
			+ "AgesArray"
			+ " TEXT, "
			+ "SaltG"
			+ " TEXT, "
			+ "Tag"
			+ " TEXT, "
			+ "SubTag"
			+ " TEXT, "
			+ "Ingredients"
			+ " TEXT, "
			+ "Contain"
			+ " TEXT, "
			+ "MayContain"
			+ " TEXT, "
			+ "CategoriesUS"
			+ " TEXT, "
			+ "FatUS"
			+ " TEXT, "
			+ "SaturatedFatUS"
			+ " TEXT, "
			+ "CarbohydratesUS"
			+ " TEXT, "
			+ "SugarUS"
			+ " TEXT, "
			+ "ProteinUS"
			+ " TEXT, "
			+ "SaltUS"
			+ " TEXT, "
			+ "portionSize"
			+ " TEXT "
			+ ");";

	/**
	 * Holds date, buyType and recommend as INTEGER, unlike the TEXT date columns of the other
	 * tables.
	 */
	private static final String CREATE_TABLE_USER_LOG_TEMP = "CREATE TABLE IF NOT EXISTS "
			+ "UserLogHistorysTemp" + "(" + "nudgeFoodId" + " TEXT, "
			+ "date" + " INTEGER, "
			+ "buyType" + " INTEGER, "
			+ "recommend" + " INTEGER, "
			+ "user_ids" + " TEXT, "
			+ "device" + " TEXT "
			+ ");";

	public NudgeDbHelper(Context context)
	{
		// Passes a null CursorFactory, which selects the default cursor. When the database is
		// first opened, the version is compared with the one stored in the file to choose between
		// onCreate and onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public void onCreate(SQLiteDatabase db)
	{
		// The CREATE statements need write access, so a read-only handle is replaced with a
		// writable one first.
		if (db.isReadOnly()) {
			db = getWritableDatabase();
		}
		// Each statement uses IF NOT EXISTS, so a file that already holds some of these tables
		// does not make this fail. No table refers to another, so the order of the statements does
		// not matter.
		db.execSQL(CREATE_TABLE_USER_PROFILE); // user
		db.execSQL(CREATE_TABLE_SHARE_USER_PROFILE); // share user
		db.execSQL(CREATE_TABLE_PRODUCT_PROFILE); // product
		db.execSQL(CREATE_TABLE_PRODUCT_SCAN); // product scan
		db.execSQL(CREATE_TABLE_PRODUCT_SCORE); // product score
		db.execSQL(CREATE_TABLE_PRODUCT_SCAN_TEMP); // product temp scan data
		db.execSQL(CREATE_TABLE_WEEK_TO_DATE_RANGE); // week to date mapping
		db.execSQL(CREATE_TABLE_BARCODE_INFO);
		db.execSQL(CREATE_TABLE_PRODUCT_SCAN_SYNC);
		db.execSQL(CREATE_TABLE_USER_LOG_TEMP);
	}

	/**
	 * Called when the stored version is lower than DATABASE_VERSION. This body runs no statements,
	 * so an existing database keeps its current tables while SQLiteOpenHelper records the new
	 * version.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
