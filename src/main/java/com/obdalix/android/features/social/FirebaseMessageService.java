package com.obdalix.android.features.social;

import android.app.NotificationManager;
import android.content.Context;

import com.obdalix.android.ObdaLixApp;

/** Social push notifications: clears the grouped NudgeNetwork notification when the social tab is shown (no push transport is bundled, so nothing posts to the group yet). */
public class FirebaseMessageService {

    public static final String SOCIAL_NOTIFICATION_TAG = "NudgeNetwork";
    public static final int SOCIAL_NOTIFICATION_ID = 1;

    public static void resetNotificationGroup() {
        Context context = ObdaLixApp.getAppContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(SOCIAL_NOTIFICATION_TAG, SOCIAL_NOTIFICATION_ID);
        }
    }
}
