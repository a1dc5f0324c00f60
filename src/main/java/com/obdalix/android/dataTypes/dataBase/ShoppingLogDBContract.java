/*
 * Holds the database file name, table names and column names as string constants, so that
 * ShoppingLogDbHelper's CREATE TABLE statements and any queries build SQL from one shared set of
 * names. The class carries only constants and cannot be instantiated.
 */
package com.obdalix.android.dataTypes.dataBase;

public class ShoppingLogDBContract {
    public static final String DATABASE_NAME = "UserLogs.db";
    /**
     * ShoppingLogDbHelper passes its own DATABASE_VERSION to SQLiteOpenHelper, so this value does
     * not drive the upgrade check there.
     */
    public static final int DATABASE_VERSION = 201;

    public static final String TABLE_USER_LOG = "UserLogs";
    public static final String TABLE_USERS = "Users";
    public static final String TABLE_LAST_MODIFIED = "last_modified";
    //Common Column
    public static final String ID = "_id";

    //Last Modified Date
    public static final String COL_MODIFIED_DATE = "date";

    //Shopping Log Table
    public static final String COL_NUDGE_FOOD_ID = "nudgeFoodId";
    /**
     * Has the same string as COL_MODIFIED_DATE, so a column called date exists both in the log
     * table and in last_modified.
     */
    public static final String COL_DATE = "date";
    public static final String COL_BUY_TYPE = "buyType";
    public static final String COL_RECOMMEND = "recommend";
    public static final String COL_ZERO_NUTRITION = "zeroNutrition";
    public static final String COL_USER = "user_ids";
    public static final String COL_DEVICE = "device";
    public static final String COL_DATA_TYPE = "dataType";
    public static final String COL_CATEGORY_ID = "categoryId";
    public static final String COL_BARCODE = "barcode";
    public static final String COL_PRODUCT_NAME = "productName";

    //User Table Definition
    public static final String COL_USER_ID = "userId";
    /**
     * The helper creates the sensitivity, obesity, caffeine, selected and owner columns as
     * INTEGER, individualScore as REAL, and the other Users columns as TEXT.
     */
    public static final String COL_PICTURE_ID = "pictureId";
    public static final String COL_SAMPLE_ID = "sampleId";
    public static final String COL_SAT_FAT_SEN = "saturatedFatSensitivity";
    public static final String COL_CALOR_SEN = "calorieSensitivity";
    public static final String COL_CARBO_SEN = "carbohydrateSensitivity";
    public static final String COL_FAT_SEN = "fatSensitivity";
    public static final String COL_SUGAR_SEN = "sugarSensitivity";
    public static final String COL_SALT_SEN = "saltSensitivity";
    public static final String COL_CAFF_META = "caffeineMetabolism";
    public static final String COL_OBESITY = "obesity";
    public static final String COL_OWNER = "owner";
    public static final String COL_INITALS = "initials";
    public static final String COL_SELECTED = "selected";
    public static final String COL_INDIVIDUAL_SCORE = "individualScore";
    public static final String COL_NUTRITIONAL_SCORE = "nutritionalScore";
    public static final String COL_ALLERGENS = "allergens";
    public static final String COL_HASH = "hash";


    /**
     * The private constructor blocks instantiation, so the class is used only for its static
     * constants.
     */
    private ShoppingLogDBContract() {
    }
}
