/*
 * Base holder for a Context and protected slots for three database helpers; the constructor sets
 * only the context and leaves the helper fields null.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;

public class DatabaseManager {

    protected Context context;
    protected LifestyleMessagesDbHelper lifestyleMessagesDbHelper;
    protected ShoppingLogDbHelper shoppingLogDbHelper;
    protected NudgeDbHelper nudgeDbHelper;

    public DatabaseManager(Context context) {
        this.context = context;
    }
}
