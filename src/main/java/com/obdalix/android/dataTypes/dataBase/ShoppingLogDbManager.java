/*
 * Stores and reads product scan logs in a local SQLite database. It keeps one row per scan in
 * UserLogs, one profile row per distinct person in Users, and a single timestamp row in
 * last_modified. A single shared instance guards every database step with one lock. Most public
 * methods reopen the connection, run their SQL, close it, and then call the supplied listener on
 * the caller's thread before returning. Writes go through addLog, which matches or stores each
 * person's profile by a hash, links the log to those Users ids as a comma-separated list, and then
 * records the modification time. Reads rebuild log objects, resolve their stored user ids back
 * into profile objects, and first add two columns to a UserLogs table that lacks them.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obdalix.android.dataTypes.model.LifeStyleResult;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogGrouped;
import com.obdalix.android.dataTypes.model.ShoppingLogGroupedResult;
import com.obdalix.android.dataTypes.model.ShoppingLogResult;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Callers are expected to create the instance once through getInstance(Context); every later
 * access goes through the same object, so all reads and writes share one connection field and one
 * lock.
 */
public class ShoppingLogDbManager extends DatabaseManager {

    /**
     * Every method in this class that takes this listener passes it the literal "success", and
     * calls it while still holding the lock. A callback that calls back into this manager on the
     * same thread re-enters the lock; a call from another thread waits until the callback returns.
     */
    public interface OnDbFinishUpdateListener {
        void onSuccess(String message);
    }

    /**
     * Receives the result built by the query methods; queryTimestampLog sets the log list to null
     * and fills only the before and after flags.
     */
    public interface OnDbDataListener {
        void onSuccess(ShoppingLogResult result);
    }

    public interface OnDbGroupedDataListener {
        void onSuccess(ShoppingLogGroupedResult result);
    }

    /**
     * The list holds the raw date column values in row order, including duplicates.
     */
    public interface OnDbTimeStampListener {
        void onSuccess(List<Integer> timeStamps);
    }

    public interface OnDbDataLifeStyleListener {
        void onSuccess(LifeStyleResult result);

        void onFailure(Exception ex);
    }

    /**
     * Receives the stored last_modified value, which the writes in this class set from
     * System.currentTimeMillis(), or 0 when the table does not hold exactly one row.
     */
    public interface OnDbQueryLastModifiedListener {
        void onSuccess(long timeStamp);
    }

    public enum DEVICE_TYPE {
        Android, Band
    }

    /**
     * user_ids holds comma-separated Users.id values, or an empty string for logs written by
     * addLogNotFound. A table that lacks zeroNutrition or dataType gets them through
     * addNewCosmeticData, with a default of 0.
     */
    private static final String CREATE_TABLE_USER_LOG = "CREATE TABLE IF NOT EXISTS UserLogs(id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, nudgeFoodId TEXT, date INTEGER, buyType INTEGER, recommend INTEGER, zeroNutrition INTEGER, user_ids TEXT, device TEXT ,dataType INTEGER, categoryId TEXT ,barcode TEXT ,productName TEXT );";

    /**
     * hash holds md5(User, int) and is the key addLog uses to find an existing profile. allergens
     * holds the G flag string, "##", then the H flag string. nutritionalScore holds seven
     * comma-separated values.
     */
    private static final String CREATE_TABLE_USERS = "CREATE TABLE IF NOT EXISTS Users(id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, userId TEXT, pictureId TEXT, sampleId TEXT, saltSensitivity INTEGER, fatSensitivity INTEGER, calorieSensitivity INTEGER, carbohydrateSensitivity INTEGER, saturatedFatSensitivity INTEGER, obesity INTEGER, sugarSensitivity INTEGER, caffeineMetabolism INTEGER, selected INTEGER, owner INTEGER, initials TEXT, individualScore REAL, nutritionalScore TEXT, allergens TEXT, hash TEXT );";

    /**
     * The table is kept to at most one row: updateLastModified inserts only when it is empty and
     * otherwise updates in place, and queryLastModified reads only when the count is exactly one.
     */
    private static final String CREATE_TABLE_LAST_MODIFIED = "CREATE TABLE IF NOT EXISTS last_modified(date INTEGER );";

    /**
     * Created on the first getInstance(Context) call and kept for the life of the process.
     */
    private static ShoppingLogDbManager sharedInstance = null;
    /**
     * Instance lock around every use of db. Java monitors are reentrant, so public methods can
     * call private helpers that lock it again. Field initializers run right after super(context),
     * so the lock already exists when the constructor body uses it.
     */
    private Object mSync = new Object();

    /**
     * Replaced by dbOpen and reopenDB, so code must read this field again after either call rather
     * than keep an old reference.
     */
    private SQLiteDatabase db;

    /**
     * Locks on the class, not on mSync, so two threads cannot both build an instance. Only the
     * first context is used; contexts passed on later calls are ignored.
     */
    public static synchronized ShoppingLogDbManager getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ShoppingLogDbManager(context);
        }
        return sharedInstance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static synchronized ShoppingLogDbManager getInstance() {
        return sharedInstance;
    }

    /**
     * Builds the helper and opens a writable connection straight away, so db is never null once
     * the instance exists.
     */
    private ShoppingLogDbManager(Context context) {
        super(context);
        synchronized (mSync) {
            shoppingLogDbHelper = new ShoppingLogDbHelper(context);
            db = shoppingLogDbHelper.getWritableDatabase();
        }
    }

    // Getting all logs
    private List<ShoppingLog> getList(String selectQuery) {
        // Converts every row of selectQuery into a ShoppingLog with its users resolved. The query
        // must select the full UserLogs columns, because each one is looked up by name. The column
        // check runs before the query because the zeroNutrition and dataType columns are read
        // below.
        synchronized (mSync) {
            if (!PreferenceManager.getInstance().isCosmeticTableDataAdded()) {
                PreferenceManager.getInstance().setIsCosmeticTableDataAdded(true);
                addNewCosmeticData();
            }
            List<ShoppingLog> appLogs = new LinkedList<ShoppingLog>();
            // The connection is reopened only if a caller has closed it; the public query methods
            // have already opened it.
            if (!db.isOpen()) dbOpen();
            // Select All Query
            Cursor cursor = db.rawQuery(selectQuery, null);

            // Per-call cache from a Users id string to its profile, so an id shared by many logs
            // is fetched only once per call.
            HashMap<String, ShoppingLogUser> mapUser = new HashMap<>();
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ShoppingLog shoppingLog = new ShoppingLog();
                    shoppingLog.setNudgeFoodId(cursor.getString(cursor.getColumnIndex("nudgeFoodId")));
                    shoppingLog.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                    shoppingLog.setBuyType(cursor.getInt(cursor.getColumnIndex("buyType")));
                    shoppingLog.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
                    shoppingLog.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                    shoppingLog.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    shoppingLog.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                    shoppingLog.setZeroNutrition(cursor.getInt(cursor.getColumnIndex("zeroNutrition")));
                    shoppingLog.setDataType(cursor.getInt(cursor.getColumnIndex("dataType")));
                    String userId = cursor.getString(cursor.getColumnIndex("user_ids"));
                    shoppingLog.setUserIds(userId);
                    shoppingLog.setDevice(cursor.getString(cursor.getColumnIndex("device")));

                    ArrayList<ShoppingLogUser> listUser = new ArrayList<>();
                    // Example: "3,7" yields ids 3 and 7, each resolved through the cache or
                    // getUser. For a not-found log the value is "", which splits into one empty
                    // id; no Users row matches it, so the log gets an empty user list.
                    String[] listUserId = userId.split(",");
                    for (int i = 0; i < listUserId.length; i++) {
                        ShoppingLogUser shoppingLogUser = mapUser.get(listUserId[i]);
                        if (shoppingLogUser != null){
                            listUser.add(shoppingLogUser);
                        }
                        else {
                            // The profile is decoded with this log's dataType, so the same Users
                            // row can yield food or non-food score fields depending on the log.
                            // The cache keeps whichever decoding was fetched first.
                            ShoppingLogUser user = getUser("SELECT  * FROM Users WHERE id = '" + listUserId[i] + "'",shoppingLog.getDataType());
                            if (user != null) {
                                listUser.add(user);
                                mapUser.put(listUserId[i], user);
                            }
                        }
                    }
                    // Ids with no matching Users row are dropped, so the list can be shorter than
                    // the id list.
                    shoppingLog.setUsers(listUser);
                    // Adding log to list
                    appLogs.add(shoppingLog);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return appLogs;
        }
    }


    // Getting all grouped logs
    private List<ShoppingLogGrouped> getListGrouped(String selectQuery) {
        // Grouped variant for queryLogGrouped. It also reads the groupTotal alias, so the query
        // must select it. User ids are kept as the raw string and are not resolved into profiles.
        synchronized (mSync) {
            List<ShoppingLogGrouped> appLogs = new LinkedList<ShoppingLogGrouped>();
            if (!db.isOpen()) dbOpen();
            if (!PreferenceManager.getInstance().isCosmeticTableDataAdded()) {
                PreferenceManager.getInstance().setIsCosmeticTableDataAdded(true);
                addNewCosmeticData();
            }
            // Select All Query
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ShoppingLogGrouped shoppingLog = new ShoppingLogGrouped();
                    shoppingLog.setNudgeFoodId(cursor.getString(cursor.getColumnIndex("nudgeFoodId")));
                    shoppingLog.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                    shoppingLog.setBuyType(cursor.getInt(cursor.getColumnIndex("buyType")));
                    shoppingLog.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
                    shoppingLog.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                    shoppingLog.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    shoppingLog.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                    shoppingLog.setZeroNutrition(cursor.getInt(cursor.getColumnIndex("zeroNutrition")));
                    shoppingLog.setDataType(cursor.getInt(cursor.getColumnIndex("dataType")));
                    shoppingLog.setGroupTotal(cursor.getInt(cursor.getColumnIndex("groupTotal")));
                    // Only the stored id string is set; callers needing profiles must resolve it
                    // themselves.
                    shoppingLog.setUserIds(cursor.getString(cursor.getColumnIndex("user_ids")));
                    shoppingLog.setDevice(cursor.getString(cursor.getColumnIndex("device")));
                    // Adding log to list
                    appLogs.add(shoppingLog);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return appLogs;
        }
    }

    // Getting all logs, skipping zero-nutrition logs of categories C0058 to C0061
    private List<ShoppingLog> getListWithFiltering(String selectQuery) {
        // Same row mapping and user resolution as getList, except that matching rows are left out
        // of the result entirely, and their users are not looked up.
        synchronized (mSync) {
            List<ShoppingLog> appLogs = new LinkedList<ShoppingLog>();
            if (!db.isOpen()) dbOpen();
            if (!PreferenceManager.getInstance().isCosmeticTableDataAdded()) {
                PreferenceManager.getInstance().setIsCosmeticTableDataAdded(true);
                addNewCosmeticData();
            }
            // Select All Query
            Cursor cursor = db.rawQuery(selectQuery, null);

            HashMap<String, ShoppingLogUser> mapUser = new HashMap<>();
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ShoppingLog shoppingLog = new ShoppingLog();
                    shoppingLog.setNudgeFoodId(cursor.getString(cursor.getColumnIndex("nudgeFoodId")));
                    shoppingLog.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                    shoppingLog.setBuyType(cursor.getInt(cursor.getColumnIndex("buyType")));
                    shoppingLog.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
                    shoppingLog.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
                    shoppingLog.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    shoppingLog.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                    shoppingLog.setZeroNutrition(cursor.getInt(cursor.getColumnIndex("zeroNutrition")));
                    shoppingLog.setDataType(cursor.getInt(cursor.getColumnIndex("dataType")));
                    String userId = cursor.getString(cursor.getColumnIndex("user_ids"));
                    shoppingLog.setUserIds(userId);
                    shoppingLog.setDevice(cursor.getString(cursor.getColumnIndex("device")));

                    // categoryId is matched by substring, so a multi-code value such as
                    // "C0059,C0100" counts as a match. Such a row is dropped only when
                    // zeroNutrition is also 1; with zeroNutrition 0 it is kept.
                    boolean isHardDate = ((shoppingLog.getCategoryId() != null && (shoppingLog.getCategoryId().contains("C0058") || shoppingLog.getCategoryId().contains("C0059") || shoppingLog.getCategoryId().contains("C0060") || shoppingLog.getCategoryId().contains("C0061"))) && shoppingLog.getZeroNutrition() == 1);

                    if (!isHardDate) {
                        ArrayList<ShoppingLogUser> listUser = new ArrayList<>();

                        String[] listUserId = userId.split(",");
                        for (int i = 0; i < listUserId.length; i++) {
                            ShoppingLogUser shoppingLogUser = mapUser.get(listUserId[i]);
                            if (shoppingLogUser != null) {
                                listUser.add(shoppingLogUser);
                            } else {
                                ShoppingLogUser user = getUser("SELECT  * FROM Users WHERE id = '" + listUserId[i] + "'", shoppingLog.getDataType());
                                if (user != null) {
                                    listUser.add(user);
                                    mapUser.put(listUserId[i], user);
                                }
                            }
                        }
                        shoppingLog.setUsers(listUser);
                        appLogs.add(shoppingLog);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return appLogs;
        }
    }

    // Getting all dates
    private List<Integer> getDateList(String selectQuery) {
        // Reads only the date column. It does not open the connection, so callers must call dbOpen
        // first, as queryAllTimestampLog does.
        synchronized (mSync) {
            List<Integer> dateList = new LinkedList<Integer>();

            // Select All Query
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    int date = cursor.getInt(cursor.getColumnIndex("date"));
                    // Adding date to list
                    dateList.add(date);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return dateList;
        }
    }

    /**
     * Counts the rows that the full query returns, not a COUNT(*) value, so any SELECT works. The
     * query methods use it as a "does anything match" check.
     */
    public int getCount(String countQuery) {
        synchronized (mSync) {
            Cursor cursor = db.rawQuery(countQuery, null);
            int count = cursor.getCount();
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return count;
        }
    }

    /**
     * last_insert_rowid() is kept per connection, so this must run on the same connection as the
     * insert, with no dbOpen or reopenDB in between. addLog calls it right after inserting into
     * Users.
     */
    public int getLastRowId() {
        synchronized (mSync) {
            Integer lastRowId = null;
            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            if (cursor.moveToFirst()) {
                do {
                    lastRowId = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return lastRowId;
        }
    }

    /**
     * Closes the current connection whenever it is open, then gets a new one from the helper.
     * Every call therefore gives a fresh connection, and any cursor opened before the call can no
     * longer be used.
     */
    public void dbOpen() {
        synchronized (mSync) {
            if (db.isOpen()) {
                db.close();
            }
            if (!db.isOpen()) {
                db = shoppingLogDbHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Leaves db closed. Later methods either call dbOpen themselves or check isOpen before
     * querying.
     */
    public void dbClose() {
        synchronized (mSync) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Unlike dbOpen, this also replaces the helper, using the context field this class inherits.
     */
    public void reopenDB() {
        synchronized (mSync) {
            if (db.isOpen()) {
                db.close();
            }
            shoppingLogDbHelper = new ShoppingLogDbHelper(context);
            db = shoppingLogDbHelper.getWritableDatabase();
        }
    }

    /**
     * Any error, such as a column that already exists, is swallowed, so callers get no signal of
     * failure. Table and column names are inserted into the SQL text unchanged.
     */
    public void addNewColumn(String tableName, String nameColumn, String typeColumn) {
        String sql = "ALTER TABLE " + tableName + " ADD " + nameColumn + " " + typeColumn;
        try {
            db.execSQL(sql);
            // On success the stored time is set in milliseconds. If last_modified has no row, this
            // UPDATE changes nothing.
            db.execSQL(String.format("UPDATE last_modified SET date = %d;", System.currentTimeMillis()));
        } catch (Exception e) {

        }
    }

    /**
     * Both columns default to 0, so rows written before the columns existed read back as
     * zeroNutrition 0 and dataType 0. Callers set the preference flag before calling this, so the
     * check runs once for each flag state.
     */
    private void addNewCosmeticData() {
        if (needNewColumn("UserLogs", "zeroNutrition"))
            addNewColumn("UserLogs", "zeroNutrition", "INTEGER DEFAULT 0");

        if (needNewColumn("UserLogs", "dataType"))
            addNewColumn("UserLogs", "dataType", "INTEGER DEFAULT 0");
    }

    public boolean needNewColumn(String table, String columnToCheck) {

        try {
            String mPragma = "PRAGMA ";
            Cursor mCursor = db.rawQuery(mPragma + "table_info('" + table + "');", null);
            boolean e = true;
            if (mCursor.moveToFirst()) {
                do {
                    String mColumn = mCursor.getString(1);
                    if (mColumn.equals(columnToCheck)) {
                        e = false;
                        break;
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            return e;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stamps the log with the current time in whole seconds. For example, 12,345 ms becomes 12.
     * zeroNutrition becomes 1 when the product reports isZero and 0 otherwise.
     */
    public void addLog(final List<User> arrUser, ProductProfile product, int buyType, int recommend, String device, int dataType, final OnDbFinishUpdateListener listener) {
        addLog(arrUser, product, buyType, recommend, product.isZero() ? 1 : 0, device, (int) (System.currentTimeMillis() / 1000), dataType, listener);
    }

    /**
     * Records a scan with no matching product. Only the barcode is kept, with empty user_ids, and
     * no Users rows are touched. The connection is closed before updateLastModified, which opens
     * its own; its callback does nothing.
     */
    public void addLogNotFound(String barcode, String device, int date) {
        synchronized (mSync) {
            ContentValues values = new ContentValues();
            values.put("barcode", barcode);
            values.put("buyType", ShoppingLog.DNABuyType.DNABuyType_Notfound.getValue());
            values.put("recommend", 0);
            values.put("zeroNutrition", 0);
            values.put("user_ids", "");
            values.put("device", device);
            values.put("date", date);
            values.put("dataType", 0);
            if (!db.isOpen()) dbOpen();
            db.insert("UserLogs", null, values);
            dbClose();

            updateLastModified(System.currentTimeMillis(), new OnDbFinishUpdateListener() {
                @Override
                public void onSuccess(String message) {

                }
            });
        }
    }

    /**
     * Writes one UserLogs row, first making sure that each given user has a Users row. The date is
     * stored exactly as passed, while last_modified is later set in milliseconds. The product must
     * supply nutrition info when dataType is food, and every user must have a nutritional score,
     * because both are read without null checks.
     */
    public void addLog(final List<User> arrUser, ProductProfile product, int buyType, int recommend, int zeroNutrition, String device, int date, int dataType, final OnDbFinishUpdateListener listener) {
        synchronized (mSync) {
            // Must run before the insert below, because that insert writes the zeroNutrition and
            // dataType columns.
            if (!PreferenceManager.getInstance().isCosmeticTableDataAdded()) {
                PreferenceManager.getInstance().setIsCosmeticTableDataAdded(true);
                addNewCosmeticData();
            }

            ShoppingLog shoppingLog = new ShoppingLog();
            shoppingLog.setNudgeFoodId(product.getNudgeID());
            shoppingLog.setBuyType(buyType);
            shoppingLog.setRecommend(recommend);
            shoppingLog.setZeroNutrition(zeroNutrition);
            shoppingLog.setDate(date);
            shoppingLog.setDevice(device);
            shoppingLog.setDataType(dataType);


            shoppingLog.setBarcode(product.getBarcode());

            // Food logs take their category from the nutrition info; other data types take
            // product.getCategories().
            if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
                shoppingLog.setCategoryId(product.getNutInfo().getCategoryid());
            else
                shoppingLog.setCategoryId(product.getCategories());
            shoppingLog.setProductName(product.getProductName());

            // getUser does not open the connection itself, so a fresh one is opened here before
            // the hash lookups.
            dbOpen();

            List<String> listUserId = new ArrayList<>();
            for (User user : arrUser) {
                // The same profile values give the same hash, which is how a person already stored
                // is found instead of being duplicated.
                String hash = md5(user, dataType);
                String query = "SELECT  * FROM Users WHERE hash = '" + hash + "'";
                final ShoppingLogUser appUserCompare = getUser(query, dataType);
                // An existing profile is reused as is only if its stored score decoded into an
                // object with amber flags. Otherwise the row is rebuilt below from the current
                // User.
                if (appUserCompare != null && appUserCompare.getNutritionalScore() != null && appUserCompare.getNutritionalScore().getAmberFlags() != null) {
                    listUserId.add(String.valueOf(appUserCompare.getId()));
                } else {
                    // Allergens encoded as flag strings: 150 "G" flags and 20 "H" flags
                    StringBuilder allergen = new StringBuilder();
                    // Produces 150 and 20 '0' characters. Each allergen code sets one position to
                    // '1', so the strings keep these lengths.
                    String gTemp = String.format("%0150d", 0);
                    String hTemp = String.format("%020d", 0);
                    for (String s : user.getAllergens()) {
                        if (s.contains("G")) {
                            // Code G0012 sets both positions 12 and 13. Reading back through
                            // getUser then reports G0012 and G0013.
                            if (s.contains("G0012")) {
                                StringBuilder sb = new StringBuilder(gTemp);
                                if (Character.toString(sb.charAt(12)).equals("0")) {
                                    sb.setCharAt(12, '1');
                                    gTemp = sb.toString();
                                }

                                if (Character.toString(sb.charAt(13)).equals("0")) {
                                    sb.setCharAt(13, '1');
                                    gTemp = sb.toString();
                                }
                            } else {
                                // The digits after the first character give the position. For
                                // example, "G0007" gives 7 and sets index 7. The digits must be
                                // numeric and below 150, or parsing or setCharAt throws. Setting
                                // only a '0' makes repeated codes harmless.
                                Integer number = Integer.parseInt(s.substring(1));
                                if (number != null) {
                                    StringBuilder sb = new StringBuilder(gTemp);
                                    if (Character.toString(sb.charAt(number)).equals("0")) {
                                        sb.setCharAt(number, '1');
                                        gTemp = sb.toString();
                                    }
                                }
                            }
                        } else if (s.contains("H")) {
                            // Same rule for H codes, whose positions must be below 20. A code
                            // containing both letters takes the G branch, because that check comes
                            // first.
                            Integer number = Integer.parseInt(s.substring(1));
                            if (number != null) {
                                StringBuilder sb = new StringBuilder(hTemp);
                                if (Character.toString(sb.charAt(number)).equals("0")) {
                                    sb.setCharAt(number, '1');
                                    hTemp = sb.toString();
                                }
                            }
                        }
                    }

                    // Both strings always keep their padded lengths, so the stored value is G
                    // string, "##", H string. getUser relies on this when it splits on "##" and
                    // reads both halves.
                    if (gTemp.length() > 0 && hTemp.length() > 0) {
                        allergen.append(String.format("%s##%s", gTemp, hTemp));
                    } else if (gTemp.length() > 0) {
                        allergen.append(gTemp);
                    } else if (hTemp.length() > 0) {
                        allergen.append(hTemp);
                    }
                    //Nutritional Score
                    NutritionalScore nutritionalScore = user.getNutritionalScore();
                    String nutritionalScoreStr = "";
                    // Seven values in a fixed order, with amber flags last. getUser reads them
                    // back by position under the same dataType, so the two orders must stay in
                    // step.
                    if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
                        nutritionalScoreStr = String.format("%s,%s,%s,%s,%s,%s,%s"
                                , nutritionalScore.getEnergy(), nutritionalScore.getFat(), nutritionalScore.getSaturates(), nutritionalScore.getCarbohydrates(), nutritionalScore.getSugars(), nutritionalScore.getSalt(), nutritionalScore.getAmberFlags());
                    else
                        nutritionalScoreStr = String.format("%s,%s,%s,%s,%s,%s,%s"
                                , nutritionalScore.getSunDefense(), nutritionalScore.getSoothingAgents(), nutritionalScore.getAntioxidants(), nutritionalScore.getMoisturisers(), nutritionalScore.getSkinBrighteners(), nutritionalScore.getAntiAgeingAgents(), nutritionalScore.getAmberFlags());

                    ContentValues values = new ContentValues();
                    // Giving the existing id makes replace() overwrite that Users row in place
                    // instead of adding a second row with the same hash.
                    if (appUserCompare != null) values.put("id", appUserCompare.getId());
                    values.put("userId", user.getUserId());
                    values.put("pictureId", user.getPictureId());
                    values.put("sampleId", user.getSampleId());
                    values.put("saltSensitivity", user.getSaltSensitivity());
                    values.put("fatSensitivity", user.getFatSensitivity());
                    values.put("calorieSensitivity", user.getCalorieSensitivity());
                    values.put("carbohydrateSensitivity", user.getCarbohydrateSensitivity());
                    values.put("saturatedFatSensitivity", user.getSaturatedFatSensitivity());
                    values.put("obesity", user.getObesity());
                    values.put("sugarSensitivity", user.getSugarSensitivity());
                    values.put("caffeineMetabolism", user.getCaffeineMetabolism());
                    values.put("selected", user.isSelected());
                    values.put("owner", user.isOwner());
                    values.put("initials", user.getInitials());
                    values.put("allergens", allergen.toString());
                    values.put("individualScore", user.getIndividualScore());
                    values.put("nutritionalScore", nutritionalScoreStr);
                    values.put("hash", hash);

                    if (!db.isOpen()) dbOpen();

                    long lastRowId = 0;

                    if (appUserCompare != null) {
                        // The existing id is linked to the log even if the replace returns -1; the
                        // failure is only logged.
                        lastRowId = db.replace("Users", null, values);
                        if (lastRowId == -1)
                            Log.i("ShoppingLogDbManager", "Update user failed");
                        listUserId.add(String.valueOf(appUserCompare.getId()));
                    } else {
                        // A new id is linked only if the insert succeeded. It is read right away
                        // through last_insert_rowid on this connection.
                        lastRowId = db.insert("Users", null, values);
                        if (lastRowId != -1)
                            listUserId.add("" + getLastRowId());
                    }
                }
            }

            ContentValues values = new ContentValues();
            values.put("nudgeFoodId", shoppingLog.getNudgeFoodId());
            values.put("date", shoppingLog.getDate());
            values.put("buyType", shoppingLog.getBuyType());
            values.put("recommend", shoppingLog.getRecommend());
            values.put("zeroNutrition", shoppingLog.getZeroNutrition());
            // Example: users stored as ids 3 and 7 give "3,7"; an empty user list gives "".
            // getList splits this on commas.
            values.put("user_ids", TextUtils.join(",", listUserId));
            values.put("device", device);
            values.put("barcode", shoppingLog.getBarcode());
            values.put("productName", shoppingLog.getProductName());
            values.put("categoryId", shoppingLog.getCategoryId());
            values.put("dataType", shoppingLog.getDataType());

            if (!db.isOpen()) dbOpen();

            db.insert("UserLogs", null, values);

            // The connection is closed before updateLastModified, which opens its own. The
            // caller's listener is called only from inside that callback.
            dbClose();

            updateLastModified(System.currentTimeMillis(), new OnDbFinishUpdateListener() {
                @Override
                public void onSuccess(String message) {
                    listener.onSuccess("success");
                }
            });

        }
    }

    /**
     * Opens a fresh connection, inserts the first row or overwrites the existing one, closes the
     * connection, and then always reports "success". The UPDATE has no WHERE clause, so it applies
     * to every row in the table.
     */
    public void updateLastModified(final long date, final OnDbFinishUpdateListener listener) {
        synchronized (mSync) {
            dbOpen();
            if (getCount("SELECT date FROM last_modified") == 0) {
                ContentValues data = new ContentValues();
                data.put("date", date);
                db.insert("last_modified", null, data);
            } else {
                String UPDATE_ACTIONS_QUERY = "UPDATE  last_modified SET date = " + date;
                db.execSQL(UPDATE_ACTIONS_QUERY);
            }
            dbClose();
            listener.onSuccess("success");
        }
    }

    /**
     * Copies the product's barcode, name and nutrition category onto every log with the same
     * nudgeFoodId, using a bound argument. It returns how many rows changed, 0 when none match.
     * The category always comes from getNutInfo(), whatever the log's dataType.
     */
    public long updateProductProfile(ProductProfile product) {
        synchronized (mSync) {
            dbOpen();
            ContentValues data = new ContentValues();
            data.put("barcode", product.getBarcode());
            data.put("productName", product.getProductName());
            data.put("categoryId", product.getNutInfo().getCategoryid());
            long recordCount = db.update("UserLogs", data, "nudgeFoodId = ?", new String[]{String.valueOf(product.getNudgeID())});
            dbClose();
            return recordCount;
        }
    }

    /**
     * isBuy narrows the result to buyType 1; otherwise it takes buyType 0, 1 or 2. Dates come back
     * in table order.
     */
    public void queryAllTimestampLog(final boolean isBuy, final OnDbTimeStampListener listener) {
        synchronized (mSync) {
            dbOpen();
            String SELECT_ACTIONS_QUERY = isBuy ? "SELECT date FROM UserLogs WHERE buyType = 1" : "SELECT date FROM UserLogs WHERE (buyType = 0" + " OR buyType = 1" + " OR buyType = 2)";
            List<Integer> result = getDateList(SELECT_ACTIONS_QUERY);
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Only reports whether matching logs exist outside the range, for paging. The before flag
     * checks for dates earlier than fromdate, and the after flag checks for dates later than
     * todate.
     */
    public void queryTimestampLog(final long fromdate, final long todate, final boolean isBuy, final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String selectCriteria = isBuy ? "buyType = 1" : "(buyType = 0 OR buyType = 1 OR buyType = 2)";
            ShoppingLogResult result = new ShoppingLogResult();

            // A bound of 0 or less skips its check, so that flag is left as the result object's
            // default.
            if (fromdate > 0) {
                String SELECT_ACTIONS_QUERY = "SELECT date FROM UserLogs WHERE date < " + fromdate + " AND " + selectCriteria;
                int reCount = getCount(SELECT_ACTIONS_QUERY);
                if (reCount > 0) result.setBeforeResult(true);
                else result.setBeforeResult(false);

            }
            if (todate > 0) {
                String SELECT_ACTIONS_QUERY = "SELECT date FROM UserLogs WHERE date > " + todate + " AND " + selectCriteria;
                int reCount = getCount(SELECT_ACTIONS_QUERY);
                if (reCount > 0) result.setAfterResult(true);
                else result.setAfterResult(false);
            }

            // No log list is loaded here; callers get only the two flags.
            result.setResult(null);
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * BETWEEN includes both bounds. ORDER BY id DESC returns the most recently inserted rows
     * first, which can differ from date order when dates were passed in explicitly.
     */
    public void queryLog(final long fromdate, final long todate, final boolean isBuy, final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            // The buy filter accepts buyType 1 and 65; the other filter accepts 0, 1, 2, 65 and
            // 66.
            String buyTypeQuery = isBuy ? "(buyType = 1 OR buyType = 65)" : "(buyType = 0 OR buyType = 1 OR buyType = 2 OR buyType = 65 OR buyType = 66)";
            String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE (date BETWEEN " + fromdate + " AND " + todate + ") AND " + buyTypeQuery + " ORDER BY id DESC";

            ShoppingLogResult result = new ShoppingLogResult();
            result.setResult(getList(SELECT_ACTIONS_QUERY));
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Combines the before and after flags of queryTimestampLog with the ranged list of queryLog,
     * all limited to the given recommend value. Unlike queryLog, it accepts only buyType 0, 1 and
     * 2.
     */
    public void queryLogByAllCriteria(final long fromdate, final long todate, final boolean isBuy, final int recommend, final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String selectCriteria = isBuy ? "buyType = 1" : "(buyType = 0 OR buyType = 1 OR buyType = 2)";
            ShoppingLogResult result = new ShoppingLogResult();

            if (fromdate > 0) {
                String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE date < " + fromdate + " AND " + selectCriteria + " AND recommend = " + recommend + " ORDER BY id DESC";
                int reCount = getCount(SELECT_ACTIONS_QUERY);
                if (reCount > 0) result.setBeforeResult(true);
                else result.setBeforeResult(false);
            }
            if (todate > 0) {
                String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE date > " + todate + " AND " + selectCriteria + " AND recommend = " + recommend + " ORDER BY id DESC";
                int reCount = getCount(SELECT_ACTIONS_QUERY);
                if (reCount > 0) result.setAfterResult(true);
                else result.setAfterResult(false);
            }

            // Unlike the flag checks above, this runs even when a bound is 0, so a fromdate of 0
            // lists everything up to todate.
            String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE (date BETWEEN " + fromdate + " AND " + todate + ") AND " + selectCriteria + " AND recommend = " + recommend + " ORDER BY id DESC";
            result.setResult(getList(SELECT_ACTIONS_QUERY));
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Groups recommended rows of buyType 65 or 66 by barcode and buyType, with the biggest groups
     * first. SQLite fills the other selected columns from one row of each group, so fields such as
     * date or user_ids are not totals.
     */
    public void queryLogGrouped(final long fromdate, final long todate, final OnDbGroupedDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String SELECT_ACTIONS_QUERY = "SELECT  *, count(*) as groupTotal FROM UserLogs WHERE (date BETWEEN " + fromdate + " AND " + todate + ") AND recommend = 1 AND (buyType = 65 OR buyType = 66) GROUP BY barcode,buyType ORDER BY groupTotal DESC";
            ShoppingLogGroupedResult result = new ShoppingLogGroupedResult();
            List<ShoppingLogGrouped> res = getListGrouped(SELECT_ACTIONS_QUERY);
            result.setResult(res);
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Loads every log with users resolved, in table order with no filter.
     */
    public void queryLogUpdate(final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String SELECT_ACTIONS_QUERY = "SELECT * FROM UserLogs;";
            ShoppingLogResult result = new ShoppingLogResult();
            result.setResult(getList(SELECT_ACTIONS_QUERY));
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Builds the same query as queryLog and returns the full list.
     */
    public void queryLogLifeStyle1(final long fromdate, final long todate, final boolean isBuy, final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String buyTypeQuery = isBuy ? "(buyType = 1 OR buyType = 65)" : "(buyType = 0 OR buyType = 1 OR buyType = 2 OR buyType = 65 OR buyType = 66)";
            String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE (date BETWEEN " + fromdate + " AND " + todate + ") AND " + buyTypeQuery + " ORDER BY id DESC";
            ShoppingLogResult result = new ShoppingLogResult();
            List<ShoppingLog> res = getList(SELECT_ACTIONS_QUERY);
            result.setResult(res);
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Same query as queryLogLifeStyle1, but rows go through getListWithFiltering, so
     * zero-nutrition logs of the listed categories are left out.
     */
    public void queryLogLifeStyle30Days(final long fromdate, final long todate, final boolean isBuy, final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String buyTypeQuery = isBuy ? "(buyType = 1 OR buyType = 65)" : "(buyType = 0 OR buyType = 1 OR buyType = 2 OR buyType = 65 OR buyType = 66)";
            String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE (date BETWEEN " + fromdate + " AND " + todate + ") AND " + buyTypeQuery + " ORDER BY id DESC";
            ShoppingLogResult result = new ShoppingLogResult();
            List<ShoppingLog> res = getListWithFiltering(SELECT_ACTIONS_QUERY);
            result.setResult(res);
            dbClose();
            listener.onSuccess(result);
        }
    }

    public void queryLastModified(final OnDbQueryLastModifiedListener listener) {
        synchronized (mSync) {
            dbOpen();
            long result = 0;
            // The value is read only when there is exactly one row; an empty table, or one with
            // more rows, reports 0.
            if (getCount("SELECT date FROM last_modified") == 1) {
                Cursor cursor = db.rawQuery("SELECT date FROM last_modified", null);

                if (cursor.moveToFirst()) {
                    do {
                        result = cursor.getLong(cursor.getColumnIndex("date"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            dbClose();
            listener.onSuccess(result);
        }
    }

    /**
     * Matches the stored date exactly, so it can return several logs, or none.
     */
    public void queryOneLogByTime(final long timeStamp, final OnDbDataListener listener) {
        synchronized (mSync) {
            dbOpen();
            String SELECT_ACTIONS_QUERY = "SELECT  * FROM UserLogs WHERE date = " + timeStamp;
            ShoppingLogResult result = new ShoppingLogResult();
            result.setResult(getList(SELECT_ACTIONS_QUERY));
            dbClose();
            listener.onSuccess(result);
        }
    }

    public void removeLog(ShoppingLog log, final OnDbFinishUpdateListener listener) {
        synchronized (mSync) {
            dbOpen();
            String REMOVE_ACTIONS_QUERY = "DELETE FROM UserLogs WHERE nudgeFoodId = ? AND date = ? AND buyType = ?";
            // Bound arguments are used; every row matching all three values is deleted, not just
            // one.
            db.execSQL(REMOVE_ACTIONS_QUERY, new Object[]{log.getNudgeFoodId(), log.getDate(), log.getBuyType()});

            dbClose();
            listener.onSuccess("success");
        }
    }

    /**
     * Drops and recreates only UserLogs and last_modified, and only on a writable connection.
     * Users rows stay. The recreated tables are empty, so a later queryLastModified reports 0
     * until something new is written.
     */
    public void destroyAllLog(final OnDbFinishUpdateListener listener) {
        synchronized (mSync) {
            dbOpen();
            if (db.isReadOnly() == false) {
                String SELECT_ACTIONS_QUERY ="DROP TABLE UserLogs";
                db.execSQL(SELECT_ACTIONS_QUERY);
                db.execSQL(CREATE_TABLE_USER_LOG);
                String SELECT_ACTIONS_QUERY2 ="DROP TABLE last_modified";
                db.execSQL(SELECT_ACTIONS_QUERY2);
                db.execSQL(CREATE_TABLE_LAST_MODIFIED);
            }

            dbClose();

            listener.onSuccess("success");
        }
    }

    /**
     * Clears only UserLogs, then writes a new last-modified time before reporting "success". Users
     * and the old timestamp row are kept.
     */
    public void destroyAllLogTest(final OnDbFinishUpdateListener listener) {
        synchronized (mSync) {
            dbOpen();
            String SELECT_ACTIONS_QUERY ="DROP TABLE UserLogs";
            db.execSQL(SELECT_ACTIONS_QUERY);
            db.execSQL(CREATE_TABLE_USER_LOG);
            dbClose();
            updateLastModified(System.currentTimeMillis(), new OnDbFinishUpdateListener() {
                @Override
                public void onSuccess(String message) {
                    listener.onSuccess("success");
                }
            });

        }
    }

    /**
     * The argument is dropped unchanged into an IN (...) list of Users ids, so it must be a
     * comma-separated id string such as a log's user_ids value. getSampleIDs closes the connection
     * before returning.
     */
    public List<String> queryToGetSampleID(final String listNudgeFoodId) {
        synchronized (mSync) {
            dbOpen();
            List<String> sampleId = getSampleIDs("SELECT  sampleId FROM Users WHERE  id in (" + listNudgeFoodId + ")");
            return sampleId;
        }
    }

    /**
     * Returns the first column of each row in table order; rows with no match are simply absent.
     * It closes the connection itself, unlike the other private readers.
     */
    private List<String> getSampleIDs(String selectQuery) {
        synchronized (mSync) {
            List<String> result = new ArrayList<>();

            // Select All Query
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String sampleId = cursor.getString(0);
                    result.add(sampleId);
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbClose();
            return result;
        }
    }

    /**
     * Builds one profile from the rows of userQuery, using dataType to choose how the score is
     * decoded. It returns null when no row matches. It does not open the connection, so callers
     * must have opened it.
     */
    public ShoppingLogUser getUser(String userQuery, int dataType) {
        synchronized (mSync) {
            ShoppingLogUser appUser = null;

            Cursor cursor = db.rawQuery(userQuery, null);
            try {
                if (cursor.moveToFirst()) {
                    appUser = new ShoppingLogUser();

                    // The same object is refilled for each row, so when several rows match, the
                    // last row's values win.
                    do {
                        appUser.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        appUser.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        appUser.setPictureId(cursor.getString(cursor.getColumnIndex("pictureId")));
                        appUser.setSampleId(cursor.getString(cursor.getColumnIndex("sampleId")));

                        appUser.setSaltSensitivity(cursor.getString(cursor.getColumnIndex("saltSensitivity")));
                        appUser.setFatSensitivity(cursor.getString(cursor.getColumnIndex("fatSensitivity")));
                        appUser.setCalorieSensitivity(cursor.getString(cursor.getColumnIndex("calorieSensitivity")));
                        appUser.setCarbohydrateSensitivity(cursor.getString(cursor.getColumnIndex("carbohydrateSensitivity")));
                        appUser.setSaturatedFatSensitivity(cursor.getString(cursor.getColumnIndex("saturatedFatSensitivity")));
                        appUser.setObesity(cursor.getString(cursor.getColumnIndex("obesity")));
                        appUser.setSugarSensitivity(cursor.getString(cursor.getColumnIndex("sugarSensitivity")));
                        appUser.setCaffeineMetabolism(cursor.getString(cursor.getColumnIndex("caffeineMetabolism")));
                        appUser.setSelected(0 < cursor.getInt(cursor.getColumnIndex("selected")));
                        appUser.setOwner(0 < cursor.getInt(cursor.getColumnIndex("owner")));
                        appUser.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
                        appUser.setIndividualScore(cursor.getDouble(cursor.getColumnIndex("individualScore")));

                        //Nutritional Score
                        String nutritionalScoreStr = cursor.getString(cursor.getColumnIndex("nutritionalScore"));
                        appUser.setNutritionalScoreRaw(cursor.getString(cursor.getColumnIndex("nutritionalScore")));

                        appUser.setAllergenRaw(cursor.getString(cursor.getColumnIndex("allergens")));

                        // A stored score with fewer than six parts sets no score. Six parts set
                        // the six named values but no amber flags. A seventh part adds the amber
                        // flags, which addLog checks before reusing a profile.
                        if (nutritionalScoreStr != null) {
                            NutritionalScore nutritionalScore = new NutritionalScore();

                            String[] nutritionalScoreArray = nutritionalScoreStr.split(",");
                            // Nutritional score
                            if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                                if (nutritionalScoreArray.length >= 6) {
                                    nutritionalScore.setEnergy(nutritionalScoreArray[0]);
                                    nutritionalScore.setFat(nutritionalScoreArray[1]);
                                    nutritionalScore.setSaturates(nutritionalScoreArray[2]);
                                    nutritionalScore.setCarbohydrates(nutritionalScoreArray[3]);
                                    nutritionalScore.setSugars(nutritionalScoreArray[4]);
                                    nutritionalScore.setSalt(nutritionalScoreArray[5]);

                                    appUser.setNutritionalScore(nutritionalScore);
                                }

                                if (nutritionalScoreArray.length >= 7) {
                                    nutritionalScore.setAmberFlags(nutritionalScoreArray[6]);
                                    appUser.setNutritionalScore(nutritionalScore);
                                }
                            } else {
                                if (nutritionalScoreArray.length >= 6) {
                                    nutritionalScore.setSunDefense(nutritionalScoreArray[0]);
                                    nutritionalScore.setSoothingAgents(nutritionalScoreArray[1]);
                                    nutritionalScore.setAntioxidants(nutritionalScoreArray[2]);
                                    nutritionalScore.setMoisturisers(nutritionalScoreArray[3]);
                                    nutritionalScore.setSkinBrighteners(nutritionalScoreArray[4]);
                                    nutritionalScore.setAntiAgeingAgents(nutritionalScoreArray[5]);

                                    appUser.setNutritionalScore(nutritionalScore);
                                }

                                if (nutritionalScoreArray.length >= 7) {
                                    nutritionalScore.setAmberFlags(nutritionalScoreArray[6]);
                                    appUser.setNutritionalScore(nutritionalScore);
                                }
                            }
                        }

                        //Allergens
                        ArrayList<String> outputAllergens = new ArrayList<String>();
                        String allergenStr = cursor.getString(cursor.getColumnIndex("allergens"));
                        // Expects the "G##H" form written by addLog; both halves are read by
                        // index.
                        String[] allergenArray = allergenStr.split("##");
                        String gAllergenStr = allergenArray[0];
                        // Scanning starts at position 1, and each '1' becomes a four-digit code.
                        // For example, a '1' at position 7 gives "G0007", and at position 3 of the
                        // H half gives "H0003".
                        for (int i = 1; i < gAllergenStr.length(); i++) {
                            if (gAllergenStr.substring(i, i+1).equals("1")){
                                outputAllergens.add(String.format("G%04d", i));
                            }
                        }

                        String hAllergenStr = allergenArray[1];
                        for (int i = 1; i < hAllergenStr.length(); i++) {
                            if (hAllergenStr.substring(i, i+1).equals("1")){
                                outputAllergens.add(String.format("H%04d", i));
                            }
                        }

                        appUser.setAllergen(outputAllergens);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } finally {
                cursor.close();
            }

            return appUser;
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte in
     * hex. It returns an empty string if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Builds one text line from the profile and hashes it; addLog uses the result to find a
     * person's existing Users row. Score values go through Double.valueOf and are written with
     * four decimals, so two scores that match to four decimals give the same hash. A null score
     * makes this throw.
     */
    public String md5(User user, int datatype) {
        String nutritionalScoreString;
        NutritionalScore score = user.getNutritionalScore();

        if (datatype == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue())
            nutritionalScoreString = String.format("%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", Double.valueOf(score.getEnergy()), Double.valueOf(score.getFat()), Double.valueOf(score.getSaturates()), Double.valueOf(score.getCarbohydrates()), Double.valueOf(score.getSugars()), Double.valueOf(score.getSalt()), Double.valueOf(score.getAmberFlags()));
        else
            nutritionalScoreString = String.format("%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", Double.valueOf(score.getSunDefense()), Double.valueOf(score.getSoothingAgents()), Double.valueOf(score.getAntioxidants()), Double.valueOf(score.getMoisturisers()), Double.valueOf(score.getSkinBrighteners()), Double.valueOf(score.getAntiAgeingAgents()), Double.valueOf(score.getAmberFlags()));

        // Sensitivity fields are hashed as 0
        String md5String = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%d,%s,%f,%s",
                user.getUserId(),
                user.getPictureId(),
                user.getSampleId(),
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                formatBoolean(user.isSelected()),
                formatBoolean(user.isOwner()),
                user.getInitials(),
                user.getIndividualScore(),
                nutritionalScoreString);
        return this.md5(md5String);
    }

    /**
     * Turns the selected and owner flags into 1 or 0 for the %d slots of the hash text.
     */
    public int formatBoolean(boolean value) {
        return value ? 1 : 0;
    }
}
