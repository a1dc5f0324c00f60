/*
 * Stores and reads back the app's lifestyle messages, user and shared profiles, DNA sensitivity
 * values, scanned products and a shopping log in SQLite, through a single shared instance.
 * Lifestyle messages are written as Gson JSON in a row keyed by message id, and the other records
 * are mapped column by column to and from model objects. Most public methods call dbOpen, run
 * their SQL on the shared db field and then call dbClose, so the connection is usually closed
 * between calls. getUser, getLastRowId and ReCreateProductTempTable use db as it is and need it
 * already open, while getList takes its own connection from the helper and closes it. Several
 * tables are reset by dropping them and running the CREATE constants again, and
 * getLatestPenaltyMessage builds on getNudgeSit to pick the highest penalty entries for today and
 * yesterday.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBaseModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleNudgeSitModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStylePersonalGoal;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.profile.Profile_Share;
import com.obdalix.android.dataTypes.scanData.DateRange;
import com.obdalix.android.dataTypes.scanData.ProductScan;
import com.obdalix.android.dataTypes.scanData.ProductScanTemp;
import com.obdalix.android.shared.utils.DateChecks;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class NudgeDbManager extends DatabaseManager {
    /**
     * Set once by getInstance(Context) and then reused; getInstance() without a context returns
     * null until that first call.
     */
    private static NudgeDbManager sharedMgr;
    /**
     * Connection shared by the instance methods; dbOpen replaces it when it is null or closed, and
     * most methods close it again before they return.
     */
    private SQLiteDatabase db;

    /**
     * One row per message id. The table-level UNIQUE ... ON CONFLICT REPLACE applies to plain
     * inserts; an insert that names its own conflict algorithm overrides it.
     */
    private static final String CREATE_TABLE_MESSAGE = "CREATE TABLE IF NOT EXISTS tblMessage(id TEXT, type TEXT, lifestyle_json TEXT, sync_time TEXT , UNIQUE ( id) ON CONFLICT REPLACE);";

    /**
     * Same layout as tblMessage, used for the nudge-sit messages that getNudgeSit and
     * getLatestPenaltyMessage read.
     */
    private static final String CREATE_NUDGESIT_TABLE_MESSAGE = "CREATE TABLE IF NOT EXISTS nudgesit_message(id TEXT, type TEXT, lifestyle_json TEXT, sync_time TEXT , UNIQUE ( id) ON CONFLICT REPLACE);";


    /**
     * The score, Calories and CaloriesId columns are NOT NULL, so any insert into this table must
     * supply all of them or SQLite rejects the row.
     */
    private static final String CREATE_TABLE_PRODUCT_SCAN_TEMP = "CREATE TABLE IF NOT EXISTS tblProductScanTemp(barcode TEXT, BrandName TEXT, ProductName TEXT, Energy TEXT, Fat TEXT, SaturatedFat TEXT, Carbohydrate TEXT, Sugar TEXT, Protein TEXT, Salt TEXT, Layer1Keyword TEXT, Layer2Keyword TEXT, Ingredients TEXT, Contain TEXT, MayContain TEXT, OverallScore REAL NOT NULL, EnergyScore REAL NOT NULL, FatScore REAL NOT NULL, Sat_fatScore REAL NOT NULL, CarbohydratesScore REAL NOT NULL, SugarScore REAL NOT NULL, SaltScore REAL NOT NULL, Calories TEXT NOT NULL, CaloriesId TEXT NOT NULL );";
    /**
     * saveNewFlowDnaData drops and recreates this table before each insert, so rows written
     * through it leave exactly one row, which getNewFlowDnaData reads.
     */
    private static final String CREATE_TABLE_NEW_FLOW_GET_DNADATA_FROM_CAPSULE = "CREATE TABLE IF NOT EXISTS tblNewFlowGetDnaDataFromCapule(obesityRisk TEXT, caffeineMetabolism TEXT, calorieSensitivity TEXT, fatSensitivity TEXT, saturatedFatSensitivity TEXT, carbohydrateSensitivity TEXT, sugarSensitivity TEXT, saltSensitivity TEXT );";
    /**
     * suitable and bought are compared with the text 'y' in getSuitableCategoryScanSyncCount;
     * logTime is the only integer column.
     */
    private static final String CREATE_TABLE_PRODUCT_SCAN_SYNC = "CREATE TABLE IF NOT EXISTS tblProductScanSync(barcode TEXT, name TEXT, desc TEXT, category TEXT, week TEXT, month TEXT, year TEXT, suitable TEXT, bought TEXT, logTime INTEGER );";
    /**
     * Reset by saveUserProfile, removeUserProfile and destroyNudgeDbLog; createContentValues
     * always writes NULL into password.
     */
    private static final String CREATE_TABLE_USER_PROFILE = "CREATE TABLE IF NOT EXISTS tblUserProfile(sampleId TEXT, pictureId TEXT, sub TEXT, initials TEXT, email TEXT, password TEXT, screen_name TEXT, gender TEXT, dateOfBirth TEXT, obesityRisk TEXT, caffeineMetabolism TEXT, calorieSensitivity TEXT, fatSensitivity TEXT, saturatedFatSensitivity TEXT, carbohydrateSensitivity TEXT, sugarSensitivity TEXT, saltSensitivity TEXT );";
    /**
     * The AUTOINCREMENT id gives each row a new, never reused key; the nutritionalScore and
     * allergens columns hold the packed strings that getUser parses.
     */
    private static final String CREATE_TABLE_USERS_LOG_TEMP = "CREATE TABLE IF NOT EXISTS UsersLogHistorysTemp(id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, userId TEXT, pictureId TEXT, sampleId TEXT, saltSensitivity INTEGER, fatSensitivity INTEGER, calorieSensitivity INTEGER, carbohydrateSensitivity INTEGER, saturatedFatSensitivity INTEGER, obesity INTEGER, sugarSensitivity INTEGER, caffeineMetabolism INTEGER, selected INTEGER, owner INTEGER, initials TEXT, individualScore REAL, nutritionalScore TEXT, allergens TEXT );";
    /**
     * user_ids holds a comma-separated list of user ids, which getShoppingLog splits and resolves
     * one by one.
     */
    private static final String CREATE_TABLE_USER_LOG_TEMP = "CREATE TABLE IF NOT EXISTS UserLogHistorysTemp(nudgeFoodId TEXT, date INTEGER, buyType INTEGER, recommend INTEGER, user_ids TEXT ,device TEXT ,categoryId TEXT, barcode TEXT, productName TEXT );";

    /**
     * Private so instances come only from getInstance(Context); nudgeDbHelper is inherited from
     * DatabaseManager and supplies every writable connection used here.
     */
    private NudgeDbManager(Context context) {
        super(context);
        nudgeDbHelper = new NudgeDbHelper(context);


    }

    /**
     * Drops the temp scan table and recreates it empty, discarding any stored row; it uses the db
     * field directly, so the connection must already be open.
     */
    private void ReCreateProductTempTable() {
        db.execSQL("drop table if exists tblProductScanTemp");

        db.execSQL(CREATE_TABLE_PRODUCT_SCAN_TEMP);
    }

    /**
     * Gson serialises the whole model into lifestyle_json, so any field Gson can see is kept and
     * later restored by fromJson. type holds the enum's numeric value and id becomes the unique
     * key that decides conflicts.
     */
    private ContentValues createContentLifeStyleValues(LifeStyleBaseModel object) {
        ContentValues values = new ContentValues();

        values.put("id", object.getId());

        Gson gson = new Gson();
        String json = gson.toJson(object);

        int type = object.getLifeStyleMessageType().value;
        values.put("type", type);
        values.put("lifestyle_json", json);
        // Appending "" turns the timestamp into text to match the TEXT column; for example a
        // timestamp of 1500 is stored as "1500".
        values.put("sync_time", object.getTimestamp() + "");

        return values;
    }


    /**
     * Maps a Profile onto the tblUserProfile columns one to one, except that password is always
     * written as SQL NULL rather than taken from the profile.
     */
    private ContentValues createContentValues(Profile profile) {
        ContentValues values = new ContentValues();
        values.put("sampleId", profile.getSampleId());
        values.put("pictureId", profile.getPictureId());
        values.put("sub", profile.getSub());
        values.put("initials", profile.getInitials());
        values.put("email", profile.getEmail());
        values.putNull("password");
        values.put("screen_name", profile.getScreenName());
        values.put("gender", profile.getGender());
        values.put("dateOfBirth", profile.getDateOfBirth());

        values.put("obesityRisk", profile.getObesity());
        values.put("caffeineMetabolism", profile.getCaffeineMetabolism());
        values.put("calorieSensitivity", profile.getCalorieSensitivity());
        values.put("fatSensitivity", profile.getFatSensitivity());
        values.put("saturatedFatSensitivity", profile.getSaturatedFatSensitivity());
        values.put("carbohydrateSensitivity", profile.getCarbohydrateSensitivity());
        values.put("sugarSensitivity", profile.getSugarSensitivity());
        values.put("saltSensitivity", profile.getSaltSensitivity());

        return values;

    }


    /**
     * Initials are the first two characters of the screen name, for example "Sam" gives "Sa", and
     * an empty name gives "". The screen name must not be null, and when non-empty it needs at
     * least two characters, or substring(0, 2) throws.
     */
    private ContentValues createContentValuesForShare(Profile_Share profile) {
        ContentValues values = new ContentValues();
        values.put("sampleId", profile.getSampleId());
        values.put("pictureId", profile.getPictureId());
        values.put("sub", profile.getSub());
        values.put("initials", profile.getScreenName().equals("") ? "" : profile.getScreenName().substring(0, 2));
        values.put("email", profile.getEmail());
        values.put("screen_name", profile.getScreenName());

        values.put("dateOfBirth", profile.getDateOfBirth());

        // Booleans are stored as 1 or 0 because readers such as getProfile_ShareList test the
        // integer with == 1; any other value reads back as false.
        if (profile.getEnable()) {
            values.put("enable", 1);
        } else {
            values.put("enable", 0);
        }
        if (profile.isOwner()) {
            values.put("owner", 1);
        } else {
            values.put("owner", 0);
        }

        values.put("obesityRisk", profile.getObesity());
        values.put("caffeineMetabolism", profile.getCaffeineMetabolism());
        values.put("calorieSensitivity", profile.getCalorieSensitivity());
        values.put("fatSensitivity", profile.getFatSensitivity());
        values.put("saturatedFatSensitivity", profile.getSaturatedFatSensitivity());
        values.put("carbohydrateSensitivity", profile.getCarbohydrateSensitivity());
        values.put("sugarSensitivity", profile.getSugarSensitivity());
        values.put("saltSensitivity", profile.getSaltSensitivity());
        return values;

    }


    /**
     * Only the eight DNA sensitivity columns are filled, matching the layout of
     * tblNewFlowGetDnaDataFromCapule.
     */
    private ContentValues createNewFlowDnaContentValues(Profile profile) {
        ContentValues values = new ContentValues();
        values.put("obesityRisk", profile.getObesity());
        values.put("caffeineMetabolism", profile.getCaffeineMetabolism());
        values.put("calorieSensitivity", profile.getCalorieSensitivity());
        values.put("fatSensitivity", profile.getFatSensitivity());
        values.put("saturatedFatSensitivity", profile.getSaturatedFatSensitivity());
        values.put("carbohydrateSensitivity", profile.getCarbohydrateSensitivity());
        values.put("sugarSensitivity", profile.getSugarSensitivity());
        values.put("saltSensitivity", profile.getSaltSensitivity());


        return values;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the context of the first
     * call is kept, and contexts passed later are ignored.
     */
    public synchronized static NudgeDbManager getInstance(Context context) {
        if (sharedMgr == null)
            sharedMgr = new NudgeDbManager(context);
        return sharedMgr;
    }

    /**
     * Returns whatever getInstance(Context) stored, which is null before the first call with a
     * context.
     */
    public static synchronized NudgeDbManager getInstance() {
        return sharedMgr;
    }

    /**
     * Runs the query with the given selection arguments and builds one ProductScan per row. The
     * query must return the tblProductScanSync columns, since each is looked up by name. It opens
     * and closes its own connection, so the shared db field is left untouched, and an empty result
     * gives an empty list.
     */
    private List<ProductScan> getList(String query, String... args) {

        List<ProductScan> productScanSyncList = new LinkedList<ProductScan>();

        SQLiteDatabase db = nudgeDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        ProductScan productScan;

        // moveToFirst returns false on an empty cursor, which skips the do-while entirely instead
        // of reading a missing row.
        if (cursor.moveToFirst()) {
            do {
                productScan = new ProductScan();
                productScan.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                productScan.setName(cursor.getString(cursor.getColumnIndex("name")));
                productScan.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                productScan.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                productScan.setWeek(cursor.getString(cursor.getColumnIndex("week")));
                productScan.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                productScan.setYear(cursor.getString(cursor.getColumnIndex("year")));
                productScan.setSuitable(cursor.getString(cursor.getColumnIndex("suitable")));
                productScan.setBought(cursor.getString(cursor.getColumnIndex("bought")));

                productScanSyncList.add(productScan);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return productScanSyncList;
    }

    /**
     * Reads with the shared db field, so the caller must have opened it. A single ShoppingLogUser
     * is created and each row overwrites its fields, so with several rows the result holds the
     * last row's values; no rows gives null. The nutritionalScore column must be non-null, because
     * it is split without a check.
     */
    private ShoppingLogUser getUser(String query) {

        Cursor cursor = db.rawQuery(query, null);
        ShoppingLogUser user = null;

        if (cursor.moveToFirst()) {
            user = new ShoppingLogUser();
            do {
                user.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                user.setPictureId(cursor.getString(cursor.getColumnIndex("pictureId")));
                user.setSampleId(cursor.getString(cursor.getColumnIndex("sampleId")));
                user.setSaltSensitivity(cursor.getString(cursor.getColumnIndex("saltSensitivity")));
                user.setFatSensitivity(cursor.getString(cursor.getColumnIndex("fatSensitivity")));
                user.setCalorieSensitivity(cursor.getString(cursor.getColumnIndex("calorieSensitivity")));
                user.setCarbohydrateSensitivity(cursor.getString(cursor.getColumnIndex("carbohydrateSensitivity")));
                user.setSaturatedFatSensitivity(cursor.getString(cursor.getColumnIndex("saturatedFatSensitivity")));
                user.setObesity(cursor.getString(cursor.getColumnIndex("obesity")));
                user.setSugarSensitivity(cursor.getString(cursor.getColumnIndex("sugarSensitivity")));
                user.setCaffeineMetabolism(cursor.getString(cursor.getColumnIndex("caffeineMetabolism")));

                // Stored integers above zero read as true, so both 1 and 2 mean selected or owner.
                user.setSelected(cursor.getInt(cursor.getColumnIndex("selected")) > 0);
                user.setOwner(cursor.getInt(cursor.getColumnIndex("owner")) > 0);

                user.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
                user.setIndividualScore(cursor.getDouble(cursor.getColumnIndex("individualScore")));

                String nutritionString = cursor.getString(cursor.getColumnIndex("nutritionalScore"));

                // Example: "1,2,3,4,5,6,A" gives seven parts, so the six nutrient values are set
                // and "A" becomes the amber flags. With only five parts no score is attached to
                // the user.
                String[] nutritionArray = nutritionString.split(",");
                NutritionalScore score = new NutritionalScore();
                if (nutritionArray.length >= 6) {
                    score.setEnergy(nutritionArray[0]);
                    score.setFat(nutritionArray[1]);
                    score.setSaturates(nutritionArray[2]);
                    score.setCarbohydrates(nutritionArray[3]);
                    score.setSugars(nutritionArray[4]);
                    score.setSalt(nutritionArray[5]);
                    user.setNutritionalScore(score);
                }
                // Seven or more parts also passed the check above, so this adds amber flags to the
                // same score object that was already attached.
                if (nutritionArray.length >= 7) {
                    score.setAmberFlags(nutritionArray[6]);
                    user.setNutritionalScore(score);
                }
                String allergenStr = cursor.getString(cursor.getColumnIndex("allergens"));
                ArrayList<String> allergens = new ArrayList<String>();
                if (allergenStr != null) {
                    // Two flag strings separated by "##"; each '1' from index 1 on marks an allergen code
                    String[] allergenArray = allergenStr.split("##");

                    // Exactly two parts are required; otherwise no allergen list is set on the
                    // user. Character 0 of each part is skipped. Example: "0101##001" gives G0001
                    // and G0003 from the first part and H0002 from the second.
                    if (allergenArray != null && allergenArray.length == 2) {
                        for (int i = 1; i < allergenArray[0].length(); i++) {
                            if (allergenArray[0].substring(i, i + 1).equals("1")) {
                                // %04d pads the character index to four digits, so index 3 becomes
                                // G0003.
                                allergens.add(String.format("G%04d", i));

                            }
                        }
                        for (int i = 1; i < allergenArray[1].length(); i++) {
                            if (allergenArray[1].substring(i, i + 1).equals("1")) {
                                allergens.add(String.format("H%04d", i));
                            }
                        }

                        user.setAllergen(allergens);

                    }
                }

            } while (cursor.moveToNext());
        }
        // Only the cursor is closed here; the shared connection stays open for the caller.
        cursor.close();
        return user;
    }

    /**
     * Does nothing when the connection is missing or already closed, so repeated calls have no
     * effect.
     */
    public void dbClose() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Reuses an open connection and obtains a writable one from the helper only when db is null or
     * was closed by an earlier dbClose.
     */
    public void dbOpen() {
        if (db == null || !db.isOpen()) {
            db = nudgeDbHelper.getWritableDatabase();
        }
    }


    /**
     * Removes every stored message whose type value is 104 and leaves the connection open.
     */
    public void deleteNudgeBarMessage() {
        dbOpen();
        db.execSQL("DELETE FROM tblMessage WHERE type = 104");
    }

    /**
     * sub is passed as a bound argument rather than joined into the SQL; String.valueOf turns a
     * null sub into the text "null". The method returns true whatever the number of rows deleted.
     */
    public boolean deleteProfile_Share(String sub) {
        dbOpen();
        db.execSQL("DELETE FROM tblShareUserProfile WHERE sub = ?", new Object[]{String.valueOf(sub)});

        dbClose();
        return true;
    }

    /**
     * Drops and recreates eight tables in turn, leaving each empty with the schema from its
     * constant, then closes the connection and reports success to the listener. If any statement
     * throws, the remaining tables are not reset and the listener is not called.
     */
    public void destroyNudgeDbLog(com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager.OnDbFinishUpdateListener listener) {
        dbOpen();
        db.execSQL("DROP TABLE IF EXISTS tblUserProfile");
        db.execSQL(CREATE_TABLE_USER_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS tblMessage");
        db.execSQL(CREATE_TABLE_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS nudgesit_message");
        db.execSQL(CREATE_NUDGESIT_TABLE_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS tblNewFlowGetDnaDataFromCapule");
        db.execSQL(CREATE_TABLE_NEW_FLOW_GET_DNADATA_FROM_CAPSULE);

        db.execSQL("DROP TABLE IF EXISTS tblProductScanTemp");
        db.execSQL(CREATE_TABLE_PRODUCT_SCAN_TEMP);
        db.execSQL("DROP TABLE IF EXISTS UsersLogHistorysTemp");
        db.execSQL(CREATE_TABLE_USERS_LOG_TEMP);

        db.execSQL("DROP TABLE IF EXISTS tblProductScanSync");
        db.execSQL(CREATE_TABLE_PRODUCT_SCAN_SYNC);
        db.execSQL("DROP TABLE IF EXISTS UserLogHistorysTemp");
        db.execSQL(CREATE_TABLE_USER_LOG_TEMP);
        dbClose();
        listener.onSuccess("success");
    }




    /**
     * Drops tblMessage without recreating it; saveLifeStyle runs CREATE TABLE IF NOT EXISTS before
     * inserting, so saving still works after this.
     */
    public void dropLifeStyle() {
        dbOpen();
        db.execSQL("drop table if exists tblMessage");
        dbClose();
    }

    /**
     * The category is bound as a query argument and read through getList, which uses its own
     * connection.
     */
    public List<ProductScan> getCategoryFromScanProductSyncList(String category) {
        String query = "SELECT  * FROM tblProductScanSync WHERE category = ?";
        return getList(query, String.valueOf(category));
    }

    /**
     * last_insert_rowid() is tracked per connection, so the result only refers to an insert made
     * earlier on this same open db.
     */
    public int getLastRowId() {
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
        Integer id = null;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * Returns null when there are no stored nudge-sit messages. Otherwise keeps only messages
     * stamped today or yesterday and finds the highest penalty for each day. Yesterday's entry is
     * added first, only when its penalty reaches the threshold for its personal goal; today's
     * entry is then added whenever a message from today was seen. The result can be empty.
     */
    public List<LifeStyleNudgeSitModel> getLatestPenaltyMessage() {
        final List<LifeStyleNudgeSitModel> list = new ArrayList<LifeStyleNudgeSitModel>();
        final List<LifeStyleNudgeSitModel> nudgeSitList = getNudgeSit();
        if (nudgeSitList == null || nudgeSitList.size() == 0) {
            return null;
        } else {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());

            // CollectionUtils.filter removes the failing elements from nudgeSitList in place, so
            // the loop below sees only today's and yesterday's messages.
            CollectionUtils.filter(nudgeSitList, new Predicate<LifeStyleNudgeSitModel>() {
                @Override
                public boolean evaluate(LifeStyleNudgeSitModel lifeStyleNudgeSitModel) {
                    // Timestamps are in seconds and Calendar needs milliseconds; the 1000l literal
                    // keeps the product in long arithmetic.
                    calendar.setTimeInMillis(lifeStyleNudgeSitModel.getNudgeSitTimestamp() * 1000l);
                    return DateChecks.isToday(calendar.getTime()) || DateChecks.isYesterday(calendar.getTime());
                }
            });


            if (nudgeSitList.size() > 0) {
                // A day with no message keeps the 4-hour goal and zero points.
                LifeStylePersonalGoal maxFrequencyGoalToday = LifeStylePersonalGoal.LifeStylePersonalGoal4Hrs;
                LifeStylePersonalGoal maxFrequencyGoalYesterday = LifeStylePersonalGoal.LifeStylePersonalGoal4Hrs;

                int maxPenaltyPointsToday = 0;
                int maxPenaltyPointsYesterday = 0;

                long maxPenaltyTodayTimeStamp = 0;
                long maxPenaltyYesterdayTimeStamp = 0;
                // After filtering, every message not from today is from yesterday, so the else
                // branch handles yesterday.
                for (LifeStyleNudgeSitModel lifeStyleNudgeSitModel : nudgeSitList) {


                    calendar.setTimeInMillis(lifeStyleNudgeSitModel.getNudgeSitTimestamp() * 1000l);
                    if (DateChecks.isToday(calendar.getTime())) {
                        // The >= comparison lets a later message with an equal penalty replace an
                        // earlier one, and a penalty of 0 still records its timestamp and goal.
                        if (lifeStyleNudgeSitModel.getPenaltyPoint() >= maxPenaltyPointsToday) {
                            maxPenaltyPointsToday = lifeStyleNudgeSitModel.getPenaltyPoint();
                            maxPenaltyTodayTimeStamp = lifeStyleNudgeSitModel.getNudgeSitTimestamp();
                            maxFrequencyGoalToday = lifeStyleNudgeSitModel.getPersonalGoal();
                        }
                    } else {
                        if (lifeStyleNudgeSitModel.getPenaltyPoint() >= maxPenaltyPointsYesterday) {
                            maxPenaltyPointsYesterday = lifeStyleNudgeSitModel.getPenaltyPoint();
                            maxPenaltyYesterdayTimeStamp = lifeStyleNudgeSitModel.getNudgeSitTimestamp();
                            maxFrequencyGoalYesterday = lifeStyleNudgeSitModel.getPersonalGoal();
                        }
                    }
                }


                int maxPenaltyToBeAdded = 0;

                // Example: yesterday's goal is 6 hours, so the threshold is 12; a maximum of 12
                // adds the entry and 11 does not. With no message yesterday the 4-hour default
                // gives 8, and zero points add nothing.
                switch (maxFrequencyGoalYesterday) {
                    case LifeStylePersonalGoal4Hrs:
                        maxPenaltyToBeAdded = 8;
                        break;
                    case LifeStylePersonalGoal6Hrs:
                        maxPenaltyToBeAdded = 12;
                        break;
                    case LifeStylePersonalGoal8Hrs:
                        maxPenaltyToBeAdded = 16;
                        break;
                    default:
                        maxPenaltyToBeAdded = 0;
                        break;
                }


                if (maxPenaltyPointsYesterday >= maxPenaltyToBeAdded) {
                    list.add(
                            new LifeStyleNudgeSitModel(LifeStyleMessageType.NudgeSitMessage,
                                    maxPenaltyPointsYesterday, maxPenaltyYesterdayTimeStamp, maxFrequencyGoalYesterday));
                }

                // The timestamp stays 0 only when no message from today was seen, so that check
                // decides whether today's entry is added.
                if (maxPenaltyPointsToday >= 0 && maxPenaltyTodayTimeStamp > 0) {
                    list.add(
                            new LifeStyleNudgeSitModel(LifeStyleMessageType.NudgeSitMessage,
                                    maxPenaltyPointsToday, maxPenaltyTodayTimeStamp, maxFrequencyGoalToday));
                }

            }

            return list;
        }
    }


    /**
     * Returns every synced scan row, read through getList.
     */
    public List<ProductScan> getMessage3AllList() {
        String query = "SELECT  * FROM tblProductScanSync";
        return getList(query);
    }

    /**
     * Reads the first row of the DNA table into a new Profile. An empty table returns null, and
     * any exception while reading also returns null after closing the connection.
     */
    public Profile getNewFlowDnaData() {
        dbOpen();
        Profile profile = new Profile();
        try {
            Cursor cursor = db.query("tblNewFlowGetDnaDataFromCapule", null, null, null, null, null, null);

            // The result of moveToFirst is not checked here; the row count test below handles an
            // empty table.
            cursor.moveToFirst();

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            profile.setObesity(cursor.getString(cursor.getColumnIndex("obesityRisk")));
            profile.setCaffeineMetabolism(cursor.getString(cursor.getColumnIndex("caffeineMetabolism")));
            profile.setCalorieSensitivity(cursor.getString(cursor.getColumnIndex("calorieSensitivity")));
            profile.setFatSensitivity(cursor.getString(cursor.getColumnIndex("fatSensitivity")));
            profile.setSaturatedFatSensitivity(cursor.getString(cursor.getColumnIndex("saturatedFatSensitivity")));
            profile.setCarbohydrateSensitivity(cursor.getString(cursor.getColumnIndex("carbohydrateSensitivity")));
            profile.setSugarSensitivity(cursor.getString(cursor.getColumnIndex("sugarSensitivity")));
            profile.setSaltSensitivity(cursor.getString(cursor.getColumnIndex("saltSensitivity")));

            cursor.close();
        } catch (Exception e) {
            String errorMsg = "[getUserProfile] exception: " + e.getMessage();

            dbClose();
            return null;
        }
        dbClose();
        return profile;
    }

    /**
     * Reads every nudge-sit row and turns its JSON back into a model with Gson. Each model is
     * inserted at index 0, so the list is in reverse cursor order. A row whose JSON is null
     * deserialises to null and is skipped. The connection is opened if needed but left open.
     */
    public List<LifeStyleNudgeSitModel> getNudgeSit() {
        List<LifeStyleNudgeSitModel> deliveredMessageList = new LinkedList<LifeStyleNudgeSitModel>();

        String query;
        if (db == null || !db.isOpen()) {
            dbOpen();
        }

        query = "SELECT  * FROM nudgesit_message";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Gson gson = new Gson();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String json = cursor.getString(cursor.getColumnIndex("lifestyle_json"));
                LifeStyleMessageType type = LifeStyleMessageType.valueOf(cursor.getInt(cursor.getColumnIndex("type")));
                LifeStyleNudgeSitModel message = gson.fromJson(json, LifeStyleNudgeSitModel.class);
                if (message != null) {
                    deliveredMessageList.add(0, message);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return deliveredMessageList;
    }

    /**
     * Takes the id from CognitoAuthHelper without touching the database.
     */
    public String getOwnerUserId() {
        return CognitoAuthHelper.getOwnerUser().getUserId();
    }

    /**
     * Only the first row of the temp scan table is read; an empty table closes the connection and
     * returns null.
     */
    public ProductScanTemp getProductScanTemp() {
        dbOpen();
        ProductScanTemp productTemp = new ProductScanTemp();
        Cursor cursor = db.query("tblProductScanTemp", null, null, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            dbClose();
            return null;
        }

        productTemp.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
        productTemp.setBrandName(cursor.getString(cursor.getColumnIndex("BrandName")));
        productTemp.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
        productTemp.setEnergy(cursor.getString(cursor.getColumnIndex("Energy")));
        productTemp.setFat(cursor.getString(cursor.getColumnIndex("Fat")));
        productTemp.setSaturatedFat(cursor.getString(cursor.getColumnIndex("SaturatedFat")));
        productTemp.setCarbohydrate(cursor.getString(cursor.getColumnIndex("Carbohydrate")));
        productTemp.setSugar(cursor.getString(cursor.getColumnIndex("Sugar")));
        productTemp.setSalt(cursor.getString(cursor.getColumnIndex("Salt")));
        productTemp.setProtein(cursor.getString(cursor.getColumnIndex("Protein")));
        productTemp.setLayer1Keyword(cursor.getString(cursor.getColumnIndex("Layer1Keyword")));
        productTemp.setLayer2Keyword(cursor.getString(cursor.getColumnIndex("Layer2Keyword")));
        productTemp.setIngredients(cursor.getString(cursor.getColumnIndex("Ingredients")));
        productTemp.setContain(cursor.getString(cursor.getColumnIndex("Contain")));
        productTemp.setMayContain(cursor.getString(cursor.getColumnIndex("MayContain")));

        productTemp.setOverallIndividualScore(cursor.getDouble(cursor.getColumnIndex("OverallScore")));
        productTemp.setEnergyScore(cursor.getDouble(cursor.getColumnIndex("EnergyScore")));
        productTemp.setFatScore(cursor.getDouble(cursor.getColumnIndex("FatScore")));
        productTemp.setSaturatedFatScore(cursor.getDouble(cursor.getColumnIndex("Sat_fatScore")));
        productTemp.setCarbohydratesScore(cursor.getDouble(cursor.getColumnIndex("CarbohydratesScore")));
        productTemp.setSugarScore(cursor.getDouble(cursor.getColumnIndex("SugarScore")));
        productTemp.setSaltScore(cursor.getDouble(cursor.getColumnIndex("SaltScore")));
        productTemp.setCalories(cursor.getString(cursor.getColumnIndex("Calories")));
        productTemp.setCaloriesId(cursor.getString(cursor.getColumnIndex("CaloriesId")));
        cursor.close();
        dbClose();
        return productTemp;

    }

    ;

    /**
     * Returns only shared profiles stored with owner = 0, mapping enable and owner from 1 to true
     * and anything else to false.
     */
    public List<Profile_Share> getProfileShareListFriendOnly() {
        dbOpen();

        List<Profile_Share> profile_ShareList = new LinkedList<Profile_Share>();
        Cursor cursor = db.rawQuery("SELECT  * FROM tblShareUserProfile WHERE owner = 0 " + " ORDER BY owner DESC ", null);

        if (cursor.moveToFirst()) {
            do {
                Profile_Share profile_Share = new Profile_Share();
                profile_Share.setSub(cursor.getString(cursor.getColumnIndex("sub")));
                profile_Share.setSampleId(cursor.getString(cursor.getColumnIndex("sampleId")));
                profile_Share.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
                profile_Share.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                profile_Share.setScreenName(cursor.getString(cursor.getColumnIndex("screen_name")));
                profile_Share.setPictureId(cursor.getString(cursor.getColumnIndex("pictureId")));
                profile_Share.setDateOfBirth(cursor.getString(cursor.getColumnIndex("dateOfBirth")));
                int enable = cursor.getInt(cursor.getColumnIndex("enable"));
                if (enable == 1) {
                    profile_Share.setEnable(true);
                } else {
                    profile_Share.setEnable(false);
                }
                int owner = cursor.getInt(cursor.getColumnIndex("owner"));
                if (owner == 1) {
                    profile_Share.setOwner(true);
                } else {
                    profile_Share.setOwner(false);
                }

                profile_Share.setObesity(cursor.getString(cursor.getColumnIndex("obesityRisk")));
                profile_Share.setCaffeineMetabolism(cursor.getString(cursor.getColumnIndex("caffeineMetabolism")));
                profile_Share.setCalorieSensitivity(cursor.getString(cursor.getColumnIndex("calorieSensitivity")));
                profile_Share.setFatSensitivity(cursor.getString(cursor.getColumnIndex("fatSensitivity")));
                profile_Share.setSaturatedFatSensitivity(cursor.getString(cursor.getColumnIndex("saturatedFatSensitivity")));
                profile_Share.setCarbohydrateSensitivity(cursor.getString(cursor.getColumnIndex("carbohydrateSensitivity")));
                profile_Share.setSugarSensitivity(cursor.getString(cursor.getColumnIndex("sugarSensitivity")));
                profile_Share.setSaltSensitivity(cursor.getString(cursor.getColumnIndex("saltSensitivity")));

                profile_ShareList.add(profile_Share);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbClose();
        return profile_ShareList;
    }

    /**
     * Returns every shared profile; ORDER BY owner DESC puts rows with owner 1 before rows with
     * owner 0.
     */
    public List<Profile_Share> getProfile_ShareList() {
        dbOpen();

        List<Profile_Share> profile_ShareList = new LinkedList<Profile_Share>();
        Cursor cursor = db.rawQuery("SELECT  * FROM tblShareUserProfile" + " ORDER BY owner DESC ", null);

        if (cursor.moveToFirst()) {
            do {
                Profile_Share profile_Share = new Profile_Share();
                profile_Share.setSub(cursor.getString(cursor.getColumnIndex("sub")));
                profile_Share.setSampleId(cursor.getString(cursor.getColumnIndex("sampleId")));
                profile_Share.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
                profile_Share.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                profile_Share.setScreenName(cursor.getString(cursor.getColumnIndex("screen_name")));
                profile_Share.setPictureId(cursor.getString(cursor.getColumnIndex("pictureId")));
                profile_Share.setDateOfBirth(cursor.getString(cursor.getColumnIndex("dateOfBirth")));
                int enable = cursor.getInt(cursor.getColumnIndex("enable"));
                if (enable == 1) {
                    profile_Share.setEnable(true);
                } else {
                    profile_Share.setEnable(false);
                }
                int owner = cursor.getInt(cursor.getColumnIndex("owner"));
                if (owner == 1) {
                    profile_Share.setOwner(true);
                } else {
                    profile_Share.setOwner(false);
                }

                profile_Share.setObesity(cursor.getString(cursor.getColumnIndex("obesityRisk")));
                profile_Share.setCaffeineMetabolism(cursor.getString(cursor.getColumnIndex("caffeineMetabolism")));
                profile_Share.setCalorieSensitivity(cursor.getString(cursor.getColumnIndex("calorieSensitivity")));
                profile_Share.setFatSensitivity(cursor.getString(cursor.getColumnIndex("fatSensitivity")));
                profile_Share.setSaturatedFatSensitivity(cursor.getString(cursor.getColumnIndex("saturatedFatSensitivity")));
                profile_Share.setCarbohydrateSensitivity(cursor.getString(cursor.getColumnIndex("carbohydrateSensitivity")));
                profile_Share.setSugarSensitivity(cursor.getString(cursor.getColumnIndex("sugarSensitivity")));
                profile_Share.setSaltSensitivity(cursor.getString(cursor.getColumnIndex("saltSensitivity")));

                profile_ShareList.add(profile_Share);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbClose();
        return profile_ShareList;
    }

    ;

    /**
     * Reads only the first UserLogHistorysTemp row; an empty table gives a ShoppingLog with no
     * fields set. user_ids is split on commas and each id is resolved through
     * ShoppingLogDbManager. Results are cached in tempUsers, so a repeated id reuses the first
     * lookup, and ids that resolve to null are left out of the users list.
     */
    public ShoppingLog getShoppingLog() {
        dbOpen();
        List<ShoppingLogUser> userList;
        String query;
        query = "SELECT * FROM UserLogHistorysTemp";
        Cursor cursor = db.rawQuery(query, null);
        HashMap<String, ShoppingLogUser> tempUsers = new HashMap<String, ShoppingLogUser>();
        ShoppingLog shoppingLog = new ShoppingLog();
        if (cursor.moveToFirst()) {
            shoppingLog.setNudgeFoodId(cursor.getString(cursor.getColumnIndex("nudgeFoodId")));
            shoppingLog.setDate(cursor.getInt(cursor.getColumnIndex("date")));
            shoppingLog.setBuyType(cursor.getInt(cursor.getColumnIndex("buyType")));
            shoppingLog.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
            shoppingLog.setUserIds(cursor.getString(cursor.getColumnIndex("user_ids")));
            shoppingLog.setDevice(cursor.getString(cursor.getColumnIndex("device")));
            // getColumnIndex returns -1 when the table has no dataType column, in which case the
            // log keeps its default data type.
            int dataTypeIndex = cursor.getColumnIndex("dataType");
            if (dataTypeIndex >= 0) {
                shoppingLog.setDataType(cursor.getInt(dataTypeIndex));
            }

            if (shoppingLog.getUserIds() != null) {
                userList = new ArrayList<ShoppingLogUser>();
                String[] userIds = shoppingLog.getUserIds().split(",");
                for (int i = 0; i < userIds.length; i++) {
                    ShoppingLogUser user = tempUsers.get(userIds[i]);
                    ShoppingLogUser osUser;
                    if (user != null)
                        userList.add(user);
                    else {
                        // sqlEscapeString wraps the id in single quotes and doubles any quote
                        // inside it, so an id such as a'b becomes 'a''b' in the SQL.
                        query = "SELECT  * FROM Users WHERE id = " + DatabaseUtils.sqlEscapeString(userIds[i]);
                        osUser = com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager.getInstance().getUser(query, shoppingLog.getDataType());
                        if (osUser != null) {
                            userList.add(osUser);
                            tempUsers.put(userIds[i], osUser);
                        }
                    }
                }
                shoppingLog.setUsers(userList);
            }
        }
        cursor.close();
        dbClose();
        return shoppingLog;
    }


    /**
     * Counts rows for the category where both suitable and bought are 'y', using the cursor's row
     * count rather than SQL COUNT.
     */
    public int getSuitableCategoryScanSyncCount(String category) {
        dbOpen();
        int count = 0;
        Cursor cursor;
        String query;
        query = "SELECT  * FROM tblProductScanSync WHERE suitable = 'y' AND category = ? AND bought = 'y'";
        cursor = db.rawQuery(query, new String[]{String.valueOf(category)});
        count = cursor.getCount();
        if (!cursor.isClosed()) {
            cursor.close();
        }
        dbClose();
        return count;
    }

    /**
     * Builds a shared-profile view of the user's own profile from the first tblUserProfile row,
     * always marking it enabled and owner; an empty table returns null.
     */
    public Profile_Share getUserProfileForShare() {
        dbOpen();
        Profile_Share profile_share = new Profile_Share();
        Cursor cursor = db.query("tblUserProfile", null, null, null, null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            dbClose();
            return null;
        }
        profile_share.setSampleId(cursor.getString(cursor.getColumnIndex("sampleId")));
        profile_share.setPictureId(cursor.getString(cursor.getColumnIndex("pictureId")));
        profile_share.setSub(cursor.getString(cursor.getColumnIndex("sub")));
        profile_share.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
        profile_share.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        profile_share.setScreenName(cursor.getString(cursor.getColumnIndex("screen_name")));
        profile_share.setDateOfBirth(cursor.getString(cursor.getColumnIndex("dateOfBirth")));
        profile_share.setEnable(true);
        profile_share.setOwner(true);
        profile_share.setObesity(cursor.getString(cursor.getColumnIndex("obesityRisk")));
        profile_share.setCaffeineMetabolism(cursor.getString(cursor.getColumnIndex("caffeineMetabolism")));
        profile_share.setCalorieSensitivity(cursor.getString(cursor.getColumnIndex("calorieSensitivity")));
        profile_share.setFatSensitivity(cursor.getString(cursor.getColumnIndex("fatSensitivity")));
        profile_share.setSaturatedFatSensitivity(cursor.getString(cursor.getColumnIndex("saturatedFatSensitivity")));
        profile_share.setCarbohydrateSensitivity(cursor.getString(cursor.getColumnIndex("carbohydrateSensitivity")));
        profile_share.setSugarSensitivity(cursor.getString(cursor.getColumnIndex("sugarSensitivity")));
        profile_share.setSaltSensitivity(cursor.getString(cursor.getColumnIndex("saltSensitivity")));

        cursor.close();
        dbClose();
        return profile_share;
    }

    /**
     * Empties the synced scan table by dropping it and recreating it from its constant.
     */
    public void removeCategoryFromScanProductSyncList() {
        dbOpen();
        db.execSQL("drop table if exists tblProductScanSync");
        db.execSQL(CREATE_TABLE_PRODUCT_SCAN_SYNC);
        dbClose();
    }


    /**
     * Empties the profile table by dropping it and recreating it from its constant.
     */
    public void removeUserProfile() {
        dbOpen();
        db.execSQL("drop table if exists tblUserProfile");
        db.execSQL(CREATE_TABLE_USER_PROFILE);
        dbClose();
    }


    /**
     * Deletes all rows but keeps the table and its schema.
     */
    public void resetShareUserProfile() {
        dbOpen();
        db.delete("tblShareUserProfile", null, null);
        dbClose();
    }

    /**
     * Stores one week-and-year key with its date range; SQLiteDatabase.insert returns -1 instead
     * of throwing when the insert fails, and that result is not checked.
     */
    public void saveDateRange(DateRange dateRange) {
        dbOpen();
        ContentValues values = new ContentValues();
        values.put("weekAndYear", dateRange.getWeekAndYear());
        values.put("date", dateRange.getDateRange());
        db.insert("tblWeek2Date", null, values);
        dbClose();
    }

    /**
     * CREATE TABLE IF NOT EXISTS runs first so saving works even after dropLifeStyle.
     * CONFLICT_IGNORE overrides the table's REPLACE rule, so a message whose id is already stored
     * leaves the existing row unchanged.
     */
    public void saveLifeStyle(LifeStyleBaseModel message) {
        dbOpen();
        ContentValues values = createContentLifeStyleValues(message);

        db.execSQL(CREATE_TABLE_MESSAGE);
        db.insertWithOnConflict("tblMessage", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        dbClose();
    }

    /**
     * Drops and recreates the table before inserting, so the new values replace any earlier row.
     */
    public void saveNewFlowDnaData(Profile profile) {
        dbOpen();
        ContentValues values = createNewFlowDnaContentValues(profile);
        db.execSQL("drop table if exists tblNewFlowGetDnaDataFromCapule");
        db.execSQL(CREATE_TABLE_NEW_FLOW_GET_DNADATA_FROM_CAPSULE);
        db.insert("tblNewFlowGetDnaDataFromCapule", null, values);
        dbClose();
    }


    /**
     * Same create-then-insert-or-ignore pattern as saveLifeStyle, but into nudgesit_message, so a
     * repeated id keeps the first stored message.
     */
    public void saveNudgeSit(LifeStyleBaseModel message) {
        dbOpen();
        ContentValues values = createContentLifeStyleValues(message);

        db.execSQL(CREATE_NUDGESIT_TABLE_MESSAGE);
        long index = db.insertWithOnConflict("nudgesit_message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        String debug_msg = "index : " + index;
        dbClose();
    }

    /**
     * Writes the scan fields, including desc, into tblProductScan; logTime is not stored here.
     */
    public void saveProductScan(ProductScan productScan) {
        dbOpen();
        ContentValues values = new ContentValues();
        values.put("barcode", productScan.getBarcode());
        values.put("name", productScan.getName());
        values.put("desc", productScan.getDesc());
        values.put("category", productScan.getCategory());
        values.put("week", productScan.getWeek());
        values.put("month", productScan.getMonth());
        values.put("year", productScan.getYear());
        values.put("suitable", productScan.getSuitable());
        values.put("bought", productScan.getBought());

        db.insert("tblProductScan", null, values);
        dbClose();
    }

    /**
     * Drops and recreates the profile table before inserting, so it holds only the latest profile.
     */
    public void saveUserProfile(Profile profile) {
        dbOpen();
        ContentValues values = createContentValues(profile);
        db.execSQL("drop table if exists tblUserProfile");
        db.execSQL(CREATE_TABLE_USER_PROFILE);
        db.insert("tblUserProfile", null, values);
        dbClose();
    }


    /**
     * Writes into tblProductScanSync with logTime taken from getLogTimeId but without desc, so
     * getList reads desc as null for rows saved here.
     */
    public void syncProductScan(ProductScan productScan) {
        dbOpen();
        ContentValues values = new ContentValues();
        values.put("barcode", productScan.getBarcode());
        values.put("name", productScan.getName());
        values.put("category", productScan.getCategory());
        values.put("week", productScan.getWeek());
        values.put("month", productScan.getMonth());
        values.put("year", productScan.getYear());
        values.put("suitable", productScan.getSuitable());
        values.put("bought", productScan.getBought());
        values.put("logTime", productScan.getLogTimeId());

        db.insert("tblProductScanSync", null, values);
        dbClose();
    }

    public void queryLifeStyle() {
    }
}
