/*
 * Collects the names of the tables and columns in the app's main SQLite database, plus its file
 * name and version number, as constants for code that writes SQL or reads cursors. Constants are
 * grouped by table with a per-table prefix, but only the string value reaches SQL, and many values
 * repeat across groups, such as "barcode", "Energy" and "name". A prefix therefore tells which
 * table a constant belongs to, not what text it holds. The class holds no state and cannot be
 * instantiated.
 */
package com.obdalix.android.dataTypes.dataBase;

public class DBContract {

    /**
     * File name of this database. It is separate from the "prod_lifestyleLogs.db" file that
     * LifestyleMessagesDbHelper opens with its own version.
     */
    public static final String DATABASE_NAME = "obdalix.db";
    /**
     * Equals the value of BaseColumns._ID, the column name Android's CursorAdapter requires. It
     * differs from COL_ID ("id") further down, so the two cannot be swapped.
     */
    static public final String ID = "_id";
    /**
     * Schema version paired with DATABASE_NAME. It is independent of
     * LifestyleMessagesDbHelper.DATABASE_VERSION (200), which governs the other file.
     */
    static public final int DATABASE_VERSION = 201;

    /**
     * User profile columns. COL_JSON holds "lifestyle_json", so here the constant name and the
     * stored column name differ.
     */
    public static final String TABLE_USER_PROFILE = "tblUserProfile";
    public static final String COL_EMAIL = "email";
    public static final String COL_INITIALS = "initials";
    public static final String COL_PASSWORD = "password";
    public static final String COL_CALORIE_SENSITIVITY = "calorieSensitivity";
    public static final String COL_SUGAR_SENSITIVITY = "sugarSensitivity";
    public static final String COL_OBESITY_RISK = "obesityRisk";
    public static final String COL_FAT_SENSITIVITY = "fatSensitivity";
    public static final String COL_CARBOHYDRATE_SENSITIVITY = "carbohydrateSensitivity";
    public static final String COL_SATU_FAT_SENSITIVITY = "saturatedFatSensitivity";
    public static final String COL_SALT_SENSITIVITY = "saltSensitivity";
    public static final String COL_CAFFEINE_METABOLISM = "caffeineMetabolism";
    public static final String COL_JSON = "lifestyle_json";
    public static final String COL_DOB = "dateOfBirth";
    public static final String COL_GENDER = "gender";
    public static final String COL_TYPE = "type";

    public static final String TABLE_MESSAGE = "tblMessage";
    public static final String COL_SUB = "sub";
    public static final String COL_SAMPLE_ID = "sampleId";
    public static final String COL_PICTURE_ID = "pictureId";
    public static final String COL_OWNER = "owner";
    public static final String COL_SYNC_TIME = "sync_time";
    public static final String COL_SCREEN_NAME = "screen_name";

    /**
     * Product score columns. These mix capitalised values such as "Calories" with a lowercase
     * "barcode", which also names a column in the scan, barcode info and product profile groups.
     */
    public static final String TABLE_PRODUCT_SCORE = "tblProductScore";
    public static final String COL_TMP_CALORIES = "Calories";
    public static final String COL_TMP_ENERGY = "Energy";
    public static final String COL_TMP_SUGAR = "Sugar";
    public static final String COL_TMP_PROTEIN = "Protein";
    public static final String COL_TMP_FAT = "Fat";
    public static final String COL_TMP_CARBOHYDRATE = "Carbohydrate";
    public static final String COL_TMP_SATURATED_FAT = "SaturatedFat";
    public static final String COL_TMP_SALT = "Salt";
    public static final String COL_TMP_SCORE_CARBOHYDRATES = "CarbohydratesScore";
    public static final String COL_TMP_SCORE_FAT = "FatScore";
    public static final String COL_TMP_SCORE_SUGAR = "SugarScore";
    public static final String COL_TMP_SCORE_SALT = "SaltScore";
    /**
     * Stored as "Sat_fatScore", not as the constant name suggests. Queries see only this value.
     */
    public static final String COL_TMP_SCORE_SATURATED_FAT = "Sat_fatScore";
    public static final String COL_TMP_SCORE_ENERGY = "EnergyScore";
    public static final String COL_TMP_SCORE_OVERALL_SCORE = "OverallScore";
    public static final String COL_TMP_BARCODE = "barcode";
    public static final String COL_TMP_PRODUCT_NAME = "ProductName";
    public static final String COL_TMP_BRAND_NAME = "BrandName";
    public static final String COL_TMP_KEYWORD1 = "Layer1Keyword";
    public static final String COL_TMP_KEYWORD2 = "Layer2Keyword";
    public static final String COL_TMP_INGREDIENTS = "Ingredients";
    public static final String COL_TMP_MAY_CONTAIN = "MayContain";
    public static final String COL_TMP_CONTAIN = "Contain";
    public static final String COL_TMP_CALORIES_ID = "CaloriesId";
    /**
     * COL_IG_NAME shares the value "name" with COL_PS_NAME. COL_IG_MAPPING_ID is the only int
     * among the COL_ constants and holds 0 rather than a column name string.
     */
    public static final String COL_IG_NAME = "name";
    public static final int COL_IG_MAPPING_ID = 0;

    /**
     * Scan log columns. COL_PS_LOG_TIME_ID holds "logTime" despite its _ID suffix, and the
     * purchase date is split into separate "month", "week" and "year" columns.
     */
    public static final String TABLE_PRODUCT_SCAN = "tblProductScan";
    public static final String COL_PS_DESC = "desc";
    public static final String COL_PS_BARCODE = "barcode";
    public static final String COL_PS_LOG_TIME_ID = "logTime";
    public static final String COL_PS_BOUGHT = "bought";
    public static final String COL_PS_NAME = "name";
    public static final String COL_PS_CATEGORY = "category";
    public static final String COL_PS_SUITABLE = "suitable";
    public static final String COL_PS_PURCHASE_MONTH = "month";
    public static final String COL_PS_PURCHASE_WEEK = "week";
    public static final String COL_PS_PURCHASE_YEAR = "year";

    public static final String TABLE_PRODUCT_SCAN_SYNC = "tblProductScanSync";

    public static final String TABLE_PRODUCT_SCAN_TEMP = "tblProductScanTemp";

    public static final String TABLE_WEEK_TO_DATE_RANGE = "tblWeek2Date";
    public static final String COL_WD_DATE_RANGE = "date";
    public static final String COL_WD_WEEK_AND_YEAR = "weekAndYear";

    /**
     * Barcode info columns. Their nutrient values carry suffixes ("EnergyKJ", "FatG", "FatUS")
     * that keep them distinct from the product profile's plain "Energy" and "Fat", so the two
     * groups cannot stand in for each other.
     */
    public static final String TABLE_BARCODE_INFO = "tblBarcodeInfo";
    public static final String COL_BC_AGE_ID = "AgeID";
    public static final String COL_BC_BARCODE = "barcode";
    public static final String COL_BC_PRODUCT_NAME = "ProductName";
    public static final String COL_BC_BRAND_NAME = "BrandName";
    public static final String COL_BC_INGREDIENTS = "Ingredients";
    public static final String COL_BC_MAY_CONTAIN = "MayContain";
    public static final String COL_BC_CONTAIN = "Contain";
    public static final String COL_BC_AGES_ARRAY = "AgesArray";
    public static final String COL_BC_CATEGORIES_ARRAY = "CategoriesArray";
    public static final String COL_BC_PORTION_SIZE = "portionSize";
    public static final String COL_BC_CATEGORY_ID = "CategoryID";
    public static final String COL_BC_CATEGORY = "Category";
    public static final String COL_BC_TAG = "Tag";
    public static final String COL_BC_SUB_TAG = "SubTag";
    public static final String COL_BC_CATEGORIES = "Categories";
    public static final String COL_BC_BARCODES = "barcodes";
    public static final String COL_BC_NUDGE_FOOD_ID = "NudgeFoodID";
    public static final String COL_BC_SOURCE_FOOD_ID = "SourceFoodID";
    public static final String COL_BC_ENERGY = "EnergyKJ";
    public static final String COL_BC_CARBOHYDRATES = "CarbohydratesG";
    public static final String COL_BC_PROTEIN = "ProteinG";
    public static final String COL_BC_FAT = "FatG";
    public static final String COL_BC_SUGAR = "SugarG";
    public static final String COL_BC_SALT = "SaltG";
    public static final String COL_BC_SATURATED_FAT = "SaturatedFatG";
    public static final String COL_BC_CARBOHYDRATES_US = "CarbohydratesUS";
    public static final String COL_BC_PROTEIN_US = "ProteinUS";
    public static final String COL_BC_FAT_US = "FatUS";
    public static final String COL_BC_SUGAR_US = "SugarUS";
    public static final String COL_BC_SALT_US = "SaltUS";
    public static final String COL_BC_SATURATED_FAT_US = "SaturatedFatUS";
    public static final String COL_BC_CATEGORIES_US = "CategoriesUS";

    /**
     * Product profile columns. Several values ("AgeID", "NudgeFoodID", "Ingredients", "barcode")
     * equal the barcode info ones, so either constant produces the same SQL text.
     */
    public static final String TABLE_PRODUCT_PROFILE = "tblProductProfile";
    public static final String COL_PF_NUDGE_ID = "NudgeID";
    public static final String COL_PF_AGE_ID = "AgeID";
    public static final String COL_PF_NUDGE_FOOD_ID = "NudgeFoodID";
    public static final String COL_PF_SOURCE_FOOD_ID = "SourceFoodID";
    public static final String COL_PF_SOURCE = "Source";
    public static final String COL_PF_BARCODE = "barcode";
    public static final String COL_PF_PRODUCT_NAME = "ProductName";
    public static final String COL_PF_BRAND_NAME = "BrandName";
    public static final String COL_PF_INGREDIENTS = "Ingredients";
    public static final String COL_PF_MAY_CONTAIN = "MayContain";
    public static final String COL_PF_CONTAIN = "Contain";
    public static final String COL_PF_KEYWORD1 = "Layer1Keyword";
    public static final String COL_PF_KEYWORD2 = "Layer2Keyword";
    public static final String COL_PF_ENERGY = "Energy";
    public static final String COL_PF_PROTEIN = "Protein";
    public static final String COL_PF_FAT = "Fat";
    public static final String COL_PF_CARBOHYDRATE = "Carbohydrate";
    public static final String COL_PF_SUGAR = "Sugar";
    public static final String COL_PF_SALT = "Salt";
    public static final String COL_PF_SATURATED_FAT = "SaturatedFat";

    /**
     * The PSC constants have no table-name constant of their own. Their "Barcode" is capitalised,
     * though SQLite matches column names without regard to case.
     */
    public static final String COL_PSC_BARCODE = "Barcode";
    public static final String COL_PSC_ENERGY = "Energy";
    public static final String COL_PSC_FAT = "Fat";
    public static final String COL_PSC_CARBOHYDRATES = "Carbohydrate";
    public static final String COL_PSC_SUGAR = "Sugar";
    public static final String COL_PSC_SALT = "Salt";
    public static final String COL_PSC_SATURATED_FAT = "Sat_fat";
    public static final String COL_PSC_OVERALL_SCORE = "OverallScore";

    public static final String TABLE_SHARE_USER_PROFILE = "tblShareUserProfile";

    public static final String NUDGESIT_TABLE_MESSAGE = "nudgesit_message";

    public static final String TABLE_NEW_FLOW_GET_DNADATA_FROM_CAPSULE = "tblNewFlowGetDnaDataFromCapule";
    public static final String TABLE_INGREDIENT_TO_AVOID = "tblIngredient2Avoid";

    /**
     * These two temp log tables differ only by the "s" in "Users" and "User", so picking the wrong
     * constant targets the other table.
     */
    public static final String TABLE_USERS_LOG_TEMP = "UsersLogHistorysTemp";

    public static final String TABLE_USER_LOG_TEMP = "UserLogHistorysTemp";

    /**
     * Unprefixed names with no table constant beside them. Their "id" is the same text as
     * LifestyleMessagesDBContract's id columns.
     */
    public static final String COL_ID = "id";
    public static final String COL_ENABLE = "enable";

    /**
     * Private, so the class serves only as a holder of constants and is never instantiated.
     */
    private DBContract() {
    }
}
