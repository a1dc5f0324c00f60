/*
 * Keeps a local SQLite store of lifestyle messages, band-match details and a single last-modified
 * time, and forwards lifestyle and green-bar data to a remote sync client. One shared instance
 * owns a writable database handle that dbOpen, dbClose and reopenDB replace or close under the
 * mSync lock, and most other methods call dbOpen first so that work can follow a close. Stored
 * messages are read back through getLifeStyle, which turns each row's JSON blob into a model
 * subclass chosen by its messageType column. The sync methods only build ids, JSON and UTC
 * timestamps and pass them on, and their callbacks store nothing.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.amazonaws.amplify.generated.graphql.QueryLifestyleHistoryWithSortedUpdatedAtQuery;
import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.amazonaws.async.Callback;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.obdalix.android.lifestyle.LifestyleSyncClient;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleAmberMessageModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandHistoryModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandMatchingHistoryModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBaseModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleNudgeSitModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleShareModel;
import com.obdalix.android.dataTypes.model.BandMatch;
import com.obdalix.android.dataTypes.model.LifeStyleResult;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DateChecks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class LifestyleMessagesDbManager extends DatabaseManager
{

    /**
     * Singleton, set only by getInstance(Context); the no-argument getInstance returns null until
     * that overload has run once.
     */
    private static LifestyleMessagesDbManager sharedInstance = null;
    private SQLiteDatabase db;
    /**
     * Lock for swapping or closing the db handle and for getCount and queryLastModified; the reads
     * and writes in the other methods run outside it.
     */
    private Object mSync = new Object();

    /**
     * Row cap for queryLifeStyle, used both as LIMIT and to work out the OFFSET that reaches the
     * newest rows.
     */
    private static int lifestyleMessageLimit = 20;

    private LifestyleMessagesDbManager(Context c)
    {
        super(c);

        synchronized (mSync)
        {
            lifestyleMessagesDbHelper = new LifestyleMessagesDbHelper(c);
            db = lifestyleMessagesDbHelper.getWritableDatabase();
            // The constructor, dbOpen and reopenDB all turn off write-ahead logging after opening,
            // so every handle this class holds uses the same journal mode.
            db.disableWriteAheadLogging();
        }

    }

    public static synchronized LifestyleMessagesDbManager getInstance()
    {
        return sharedInstance;
    }

    /**
     * Needs a Context only on the first call; later calls ignore the argument and return the
     * existing instance.
     */
    public static synchronized LifestyleMessagesDbManager getInstance(Context c)
    {
        if (sharedInstance == null)
        {
            sharedInstance = new LifestyleMessagesDbManager(c);
        }

        return sharedInstance;
    }

    /**
     * Runs raw SQL against LifeStyleHistory and builds one model per row, with each new model
     * inserted at the front, so the list comes out in reverse of cursor order. Rows whose type has
     * no case below leave t null and are dropped.
     */
    private List<LifeStyleBaseModel> getLifeStyle(String sql)
    {
        List<LifeStyleBaseModel> reports = new LinkedList<>();

        if (!db.isOpen())
            dbOpen();

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst())
        {
            do
            {
                Gson gson = new GsonBuilder().create();
                LifeStyleBaseModel t = null;

                int messageTypeID = 0;
                String id = c.getString(c.getColumnIndex("id"));
                long timestamp = c.getLong(c.getColumnIndex("timestamp"));
                byte[] messageJson_bytes = c.getBlob(c.getColumnIndex("message"));

                String messageJson = null;
                try
                {
                    // The message column holds JSON as a UTF-8 blob; it is decoded to a string
                    // before Gson reads it.
                    messageJson = new String(messageJson_bytes, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                messageTypeID = c.getInt(c.getColumnIndex("messageType"));

                StringReader reader = new StringReader(messageJson);
                LifeStyleMessageType lifeStyleMessageType = LifeStyleMessageType.valueOf(messageTypeID);

                // The stored type picks the Gson target class: six types share LifeStyleModel, and
                // the rest each map to their own subclass.
                switch (lifeStyleMessageType)
                {
                    case DummyMessage:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                        break;

                    case SwapType1:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                        break;

                    case SwapType2:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                        break;

                    case MostFreqProduct:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                        break;

                    case MostFreqCategory:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                        break;

                    case LastWeekBought:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                        break;

                    case Friend:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleShareModel.class);
                        break;

                    case BandMatchingHistory:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleBandMatchingHistoryModel.class);
                        break;

                    case BandHistory:
                        t = gson.fromJson(new JsonReader(reader), LifeStyleBandHistoryModel.class);
                        break;

                    case NudgeSitMessage:
                    {
                        t = gson.fromJson(new JsonReader(reader), LifeStyleNudgeSitModel.class);
                        break;
                    }

                    case NudgeSit50PercentMessage:
                    {
                        t = gson.fromJson(new JsonReader(reader), LifeStyleAmberMessageModel.class);
                        break;
                    }
                }


                if(t != null) {
                    t.setMessageTypeIntID(messageTypeID);
                    t.setTimestamp(timestamp);
                    // The exposed id combines type and row id, so type 7 with row id "abc" becomes
                    // "7:abc"; the same row id under two types then gives distinct ids.
                    t.setId(messageTypeID + ":" + id);

                    reports.add(0, t);
                }
            }
            while (c.moveToNext());
        }

        c.close();

        return reports;

    }

    /**
     * Runs the query on the UI thread through ThreadUtils and reports there; an exception is
     * caught and the listener is not called at all.
     */
    public void queryLifeStyle(final ShoppingLogDbManager.OnDbDataLifeStyleListener listener) {
        dbOpen();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LifeStyleResult result = new LifeStyleResult();
                    // OFFSET is the row count minus the limit. With 35 rows this gives LIMIT 20
                    // OFFSET 15, the last 20 rows in scan order. With 8 rows the offset is -12,
                    // which SQLite treats as 0, so all 8 are returned.
                    String query = "SELECT * FROM LifeStyleHistory LIMIT " + lifestyleMessageLimit + " OFFSET (SELECT COUNT(*) FROM LifeStyleHistory) - " +lifestyleMessageLimit;
                    result.setResult(getLifeStyle(query));
                    listener.onSuccess(result);
                } catch (Exception e) {
                    String message = "[getUserProfile] exception: " + e.getMessage();
                }
            }
        });
    }

    /**
     * Decides whether a nudge-sit message for the same local day is already stored. A null
     * argument counts as existing, so callers treat it as nothing to add.
     */
    public boolean checkMessageExist(LifeStyleNudgeSitModel lifeStyleNudgeSitModel) {
        if (lifeStyleNudgeSitModel == null) {
            return true;
        }
        boolean isExist = false;

        Calendar calendarRes = Calendar.getInstance();
        calendarRes.setTimeZone(TimeZone.getDefault());
        // Nudge-sit timestamps are in seconds, so they are scaled to milliseconds and formatted as
        // a dd-MM-yyyy day in the device's default time zone.
        calendarRes.setTimeInMillis(lifeStyleNudgeSitModel.getNudgeSitTimestamp() * 1000L);
        String newDate = DateFormat.format("dd-MM-yyyy", calendarRes.getTime()).toString();


        // Loads every stored message, not just the latest limit, so older days are compared too.
        List<LifeStyleBaseModel> messages = getLifeStyle("SELECT  * FROM LifeStyleHistory");

        for (LifeStyleBaseModel lifeStyleBaseModel : messages)
        {
            Calendar calendarRes2 = Calendar.getInstance();
            calendarRes2.setTimeZone(TimeZone.getDefault());

            LifeStyleMessageType lifeStyleMessageType = LifeStyleMessageType.valueOf(lifeStyleBaseModel.getMessageTypeIntID());

            if (lifeStyleMessageType == LifeStyleMessageType.NudgeSitMessage) {
                if (lifeStyleBaseModel instanceof LifeStyleNudgeSitModel) {
                    LifeStyleNudgeSitModel tmpModel = (LifeStyleNudgeSitModel) lifeStyleBaseModel;
                    calendarRes2.setTimeInMillis(tmpModel.getNudgeSitTimestamp() * 1000L);
                    String storedDate = DateFormat.format("dd-MM-yyyy", calendarRes2.getTime()).toString();
                    if (newDate.equals(storedDate)) {
                        // On a day match, it is a duplicate when the stored one is from today with
                        // the same penalty, or the stored one is at max penalty. For example,
                        // today with penalty 3 against stored 3 matches, while 3 against stored 5
                        // does not unless the stored one is max.
                        if ((DateChecks.isToday(calendarRes2.getTime()) && lifeStyleNudgeSitModel.getPenaltyPoint() == tmpModel.getPenaltyPoint())
                                || tmpModel.isMaxPenalty()) {
                            isExist = true;
                            break;
                        }
                        // A same-day match whose date is yesterday always counts as existing,
                        // whatever the penalty.
                        if (DateChecks.isYesterday(calendarRes2.getTime())) {
                            isExist = true;
                            break;
                        }

                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Reports 0 unless last_modified holds exactly one row; that single row's date is then passed
     * to the listener synchronously, on the calling thread, while the lock is held.
     */
    public void queryLastModified(final OnDbQueryLastModifiedListener listener)
    {

        synchronized (mSync)
        {
            long result = 0;
            int count;
            String query;

            dbOpen();

            query = "SELECT date FROM last_modified";
            count = getCount(query);

            if (count == 1)
            {
                Cursor c = db.rawQuery(query, null);
                if (c.moveToFirst())
                {
                    do
                    {
                        result = c.getLong(c.getColumnIndex("date"));
                    }
                    while (c.moveToNext());
                }
                c.close();

            }

            listener.onSuccess(result);
        }
    }

    /**
     * Runs the whole query and counts the rows in the cursor. It does not call dbOpen itself, so
     * the caller must have opened the handle.
     */
    public int getCount(String sql)
    {
        synchronized (mSync)
        {
            int count = 0;
            Cursor c = db.rawQuery(sql, null);
            count = c.getCount();
            if (!c.isClosed())
                c.close();
            return count;
        }
    }

    /**
     * Wipes all four tables by dropping and recreating them on a fresh handle, then reports
     * "success". Repeated LifeStyleHistory ids keep the first row (IGNORE), while repeated
     * BandMatch bandIds keep the latest (REPLACE).
     */
    public void destroyLifestyleHistoryDbLog(final ShoppingLogDbManager.OnDbFinishUpdateListener listener) {
        reopenDB();
        db.execSQL("DROP TABLE IF EXISTS BandMatch");
        db.execSQL("CREATE TABLE IF NOT EXISTS BandMatch(bandId TEXT, username TEXT, photoId TEXT, initials TEXT,  UNIQUE ( bandId) ON CONFLICT REPLACE);");

        db.execSQL("DROP TABLE IF EXISTS GreenBar");
        db.execSQL("CREATE TABLE IF NOT EXISTS GreenBar(id INTEGER, penaltyPoint INTEGER, personalGoal INTEGER, timestamp INTEGER, stepCount INTEGER, penaltyPointWithStepCountDeduction INTEGER,  UNIQUE ( id) ON CONFLICT REPLACE);");

        db.execSQL("DROP TABLE IF EXISTS LifeStyleHistory");
        db.execSQL("CREATE TABLE IF NOT EXISTS LifeStyleHistory(id TEXT, message BLOB, timestamp TEXT, shown_timestamp TEXT, is_shown INTEGER, messageType INTEGER,  UNIQUE ( id) ON CONFLICT IGNORE);");

        db.execSQL("DROP TABLE IF EXISTS last_modified");
        db.execSQL("CREATE TABLE IF NOT EXISTS last_modified(date INTEGER );");

        listener.onSuccess("success");
    }



    /**
     * Marks the given ids as shown in a single UPDATE using bound parameters. The empty-list
     * return also keeps the trim below from running on an empty string, where substring(0, -1)
     * would throw.
     */
    public void updateLifestyleIsShownFlag (ArrayList<String> lifeStyleIds) {
        if (lifeStyleIds.isEmpty())
            return;
        dbOpen();

        String updateIds = "";
        String[] args = new String[lifeStyleIds.size()];
        int index = 0;
        for (String id : lifeStyleIds) {
            updateIds += "?,";
            args[index++] = String.valueOf(id);
        }
        // Drops the trailing comma, so three ids give "?,?,?,", which becomes "?,?,?" with one
        // placeholder per entry in args.
        updateIds = updateIds.substring(0, updateIds.length()-1);
        String sql = "UPDATE LifeStyleHistory SET is_shown = 1 WHERE id IN (" + updateIds + ")";
        db.execSQL(sql, args);
    }

    public void dbClose()
    {
        synchronized (mSync)
        {
            if (db.isOpen())
                db.close();
        }
    }

    public void dbOpen()
    {
        synchronized (mSync)
        {
            if (!db.isOpen())
            {
                db = lifestyleMessagesDbHelper.getWritableDatabase();
                db.disableWriteAheadLogging();
            }
        }
    }

    /**
     * Unlike dbOpen, this always closes the current handle and builds a new helper and handle,
     * even when the database is already open.
     */
    public void reopenDB()
    {
        synchronized (mSync)
        {
            if (db.isOpen())
                db.close();
            lifestyleMessagesDbHelper = new LifestyleMessagesDbHelper(context);
            db = lifestyleMessagesDbHelper.getWritableDatabase();
            db.disableWriteAheadLogging();
        }
    }

    public int formatBoolean(boolean value)
    {
        return value ? 1 : 0;
    }


    /**
     * Keeps last_modified at one row: it inserts when the table is empty, and otherwise the UPDATE
     * without a WHERE clause overwrites every existing row.
     */
    public void updateLastModified(long timestamp)
    {
        dbOpen();
        int count = getCount("SELECT date FROM last_modified");
        if (count == 0)
        {
            ContentValues cv = new ContentValues();
            cv.put("date", timestamp);
            db.insert("last_modified", null, cv);
        }
        else
        {
            db.execSQL("UPDATE  last_modified SET date = " + timestamp);
        }

    }

    /**
     * Closes and reopens the handle before the lookup, and closes it again afterwards, so any
     * later caller must call dbOpen. With several matching rows the last one read wins, and the
     * result is null when there is no row or the query throws.
     */
    public BandMatch getBandMatchDetails(String bandId)
    {

        BandMatch t = null;
        db.close();
        dbOpen();

        String selectQuery = "SELECT username,photoId,initials FROM BandMatch WHERE bandId = ?";

        Cursor c = null;
        try
        {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(bandId)});

            if (c.moveToFirst())
            {
                do
                {
                    String username = c.getString(c.getColumnIndex("username"));
                    String photoId = c.getString(c.getColumnIndex("photoId"));
                    String initials = c.getString(c.getColumnIndex("initials"));

                    t = new BandMatch(username,photoId,initials);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (c != null && !c.isClosed())
                c.close();
        }
        db.close();
        return t;
    }

    /**
     * Creates the table if needed and adds a placeholder row with empty name, photo and initials
     * only when the bandId is not stored yet. An existing row, possibly already filled in, is left
     * as it is.
     */
    public void saveBandMatch(final String bandId)
    {
        dbOpen();

        ContentValues cv = new ContentValues();
        cv.put("bandId", bandId);
        cv.put("username", "");
        cv.put("photoId", "");
        cv.put("initials", "");
        cv.put("initials", "");

        db.execSQL("CREATE TABLE IF NOT EXISTS BandMatch(bandId TEXT, username TEXT, photoId TEXT, initials TEXT,  UNIQUE ( bandId) ON CONFLICT REPLACE);");

        if (isBandMatchDataNeeded(bandId))
            db.insertWithOnConflict("BandMatch", null, cv, SQLiteDatabase.CONFLICT_IGNORE);

    }

    /**
     * Fills in a row created by saveBandMatch. When no row has this bandId the update changes
     * nothing and no row is added. The handle is closed at the end.
     */
    public void updateBandMatchDetails(String bandId, String username , String photoId , String initials)
    {

        dbOpen();

        db.execSQL("CREATE TABLE IF NOT EXISTS BandMatch(bandId TEXT, username TEXT, photoId TEXT, initials TEXT,  UNIQUE ( bandId) ON CONFLICT REPLACE);");

        ContentValues cv = new ContentValues();
        cv.put("username", username);
        cv.put("photoId", photoId);
        cv.put("initials", initials);

        db.update("BandMatch",cv,"bandId = ?",new String[]{String.valueOf(bandId)});

        db.close();
    }

    /**
     * Returns true when no BandMatch row has this bandId. The caller must already hold an open
     * handle.
     */
    private boolean isBandMatchDataNeeded(String bandId)
    {
        Cursor c = db.rawQuery("SELECT * FROM BandMatch WHERE bandId = ?", new String[]{String.valueOf(bandId)});
        if(c.getCount() <= 0)
        {
            c.close();
            return true;
        }
        else
        {
            c.close();
            return false;
        }
    }
    /**
     * Reads the current bar values from preferences and sends them with the current UTC time to
     * the sync client; nothing is written to the local GreenBar table here, and the callback
     * result is not kept. The equivalent-steps preference is sent as
     * penaltyPointWithStepCountDeduction.
     */
    public void saveGreenDNABar()
    {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int  penaltyPoint =  preferenceManager.getNudgeNudgeBarPenaltyPoint();
        int  stepCount =  preferenceManager.getNudgeNudgeBarStepCount();
        int  personalGoal = preferenceManager.getNudgeNudgeBarPersonalGoal();
        int  penaltyPointWithStepCountDeduction =  preferenceManager.getEquivalentSteps();
        String timestamp = AppUtils.formatUtcTimestamp(System.currentTimeMillis() / 1000);


        LifestyleSyncClient.getInstance(context).updateGreenbar(penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, timestamp, new Callback<Boolean>()
        {
            @Override
            public void onResult(Boolean result)
            {
                result.booleanValue();
            }

            @Override
            public void onError(Exception error)
            {
                String s = error.toString();
            }
        });
    }

    public void saveLifestyleToAppSync(LifeStyleBaseModel lifeStyleBaseModel)
    {

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String messageJson = gson.toJson(lifeStyleBaseModel);
        // The remote id is the type value, then the owner user's sampleId, then the model id,
        // joined by colons; the sedentary-goal-exceeded type instead uses the model id on its own.
        String messageId = lifeStyleBaseModel.getLifeStyleMessageType().value + ":" + CognitoAuthHelper.getOwnerUser().sampleId  + ":" + lifeStyleBaseModel.getId();
        MessageType messageTypeId = LifeStyleMessageType.returnAppSyncMessageTypeId(lifeStyleBaseModel.getLifeStyleMessageType());
        if (messageTypeId == MessageType.NudgeNudgeSedentaryGoalExceeded) {
            messageId = lifeStyleBaseModel.getId();
        }
        String timestamp = AppUtils.formatUtcTimestamp(System.currentTimeMillis() / 1000);


        LifestyleSyncClient.getInstance(context).updateHistoryItem(messageId, messageJson, messageTypeId, timestamp, timestamp, new Callback<Boolean>()
        {
            @Override
            public void onResult(Boolean result)
            {
                result.toString();
            }

            @Override
            public void onError(Exception error)
            {
                String s = error.toString();
            }
        });

    }

    /**
     * Resends a fetched item's id, JSON and type unchanged. The current time goes in the fourth
     * argument and the item's own updatedAt in the fifth, where saveLifestyleToAppSync passes the
     * current time in both.
     */
    public void updateLifestyleReadAt(QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item messageItem) {
        String timestamp = AppUtils.formatUtcTimestamp(System.currentTimeMillis() / 1000);
        LifestyleSyncClient.getInstance(context).updateHistoryItem(messageItem.messageId(), messageItem.messageJson(), messageItem.messageType(), timestamp, messageItem.updatedAt(), new Callback<Boolean>()
        {
            @Override
            public void onResult(Boolean result)
            {
                result.toString();
            }

            @Override
            public void onError(Exception error)
            {
                String s = error.toString();
            }
        });

    }

    public void deleteNudgeBarMessage()
    {
        this.dbOpen();
        // Removes every stored row whose messageType is 104, however many there are.
        db.execSQL("DELETE FROM LifeStyleHistory WHERE messageType = 104");
    }

    /**
     * Callback for queryLastModified; the value is 0 when no single stored date exists.
     */
    public interface OnDbQueryLastModifiedListener
    {
        void onSuccess(long timestamp);
    }

    public interface OnDbFinishUpdateListener
    {
        void onSuccess(String response);

    }

    public interface OnDbTimeStampListener
    {
        void onSuccess(List<Integer> response);

    }
}
