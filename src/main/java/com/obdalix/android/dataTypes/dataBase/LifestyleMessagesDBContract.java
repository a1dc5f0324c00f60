/*
 * Names the tables and columns of the lifestyle database that LifestyleMessagesDbHelper creates:
 * message history, a last-modified date, green-bar records and band matches.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.provider.BaseColumns;

public class LifestyleMessagesDBContract {

    // LIFESTYLE_HISTORY table
    public static final String TABLE_LIFESTYLE_HISTORY = "LifeStyleHistory";
    /**
     * COL_LIFESTYLE_ID and COL_GREEN_BAR_ID share the value "id", and both timestamp constants
     * hold "timestamp". Each is unique only within its own table.
     */
    public static final String COL_LIFESTYLE_ID = "id";
    public static final String COL_LIFESTYLE_MESSAGE = "message";
    public static final String COL_MESSAGE_TYPE = "messageType";
    public static final String COL_LIFESTYLE_TIMESTAMP = "timestamp";
    public static final String COL_SHOWN_TIMESTAMP = "shown_timestamp";
    public static final String COL_IS_SHOWN = "is_shown";

    // LAST_MODIFIED table
    public static final String TABLE_LAST_MODIFIED = "last_modified";
    public static final String COL_MODIFIED_DATE = "date";

    // GREEN_BAR table
    public static final String TABLE_GREEN_BAR = "GreenBar";
    public static final String COL_GREEN_BAR_ID = "id";
    public static final String COL_PENALTY_POINT = "penaltyPoint";
    public static final String COL_PENALTY_POINT_WITH_STEP_COUNT_DEDUCTION = "penaltyPointWithStepCountDeduction";
    public static final String COL_PERSONAL_GOAL = "personalGoal";
    public static final String COL_GREEN_BAR_TIMESTAMP = "timestamp";
    public static final String COL_STEP_COUNT = "stepCount";

    // BAND_MATCH table
    public static final String TABLE_BAND_MATCH = "BandMatch";
    public static final String COL_BAND_ID = "bandId";
    public static final String COL_USERNAME = "username";
    public static final String COL_PHOTO_ID = "photoId";
    /**
     * Holds "initials", the same value as DBContract.COL_INITIALS, though the two belong to
     * different database files.
     */
    public static final String COL_INITIALS = "initials";

    public static final String COL_DATA_TYPE = "dataType";

    /**
     * Resolves to "_id" through BaseColumns, the name Android cursor adapters expect.
     */
    public static final String ID = BaseColumns._ID;


    /**
     * Constants only; the private constructor blocks instantiation.
     */
    private LifestyleMessagesDBContract() {
    }
}
