/*
 * Process-wide singleton combining a SQLiteOpenHelper for obdaLixSocial.db, an in-memory LRU cache
 * of photo bitmaps keyed by photo id, and static lookups over the conversations held by
 * SocialProfileFragment.conversationAdapter. Conversation lookups scan that adapter's list
 * directly and return null when the adapter doesn't exist or nothing matches. No table is read or
 * written here. Bitmaps are served from the cache when present and otherwise fetched through
 * DNAServerManager.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.amazonaws.amplify.generated.graphql.GetConversationsOfUserQuery;
import com.amazonaws.amplify.generated.graphql.GetMessagesQuery;
import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.UserStatus;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SocialDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance with the first context passed; every later call returns it and
     * ignores its context.
     */
    private static SocialDatabaseHelper instance = null;
    /**
     * Budget and entry sizes are both in kilobytes, as set up in the constructor.
     */
    private LruCache<String, Bitmap> bitmapCache;

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 8;
    public static final String DATABASE_NAME = "obdaLixSocial.db";

    /**
     * Copies each conversation message field by field into the GetMessagesQuery type so callers
     * can treat both alike; the arguments follow that constructor's order, and swapping two String
     * arguments would compile yet mix fields.
     */
    private static List<GetMessagesQuery.Message> convertMessages(List<GetConversationsOfUserQuery.Message> messages) {
        List<GetMessagesQuery.Message> output = new ArrayList<>();
        for (GetConversationsOfUserQuery.Message message : messages) {
            GetMessagesQuery.Message currentMessage = new GetMessagesQuery.Message(
                    message.__typename(),
                    message.content(),
                    message.contentType(),
                    message.conversationId(),
                    message.createdAt(),
                    message.height(),
                    message.id(),
                    message.sender_cognito_id(),
                    message.status(),
                    message.updatedAt(),
                    message.user_status(),
                    message.width()
            );
            output.add(currentMessage);
        }
        return output;
    }

    /**
     * Null maps to Active and any unknown string to None; matching is case-sensitive, so "active"
     * also gives None.
     */
    public static UserStatus toUserStatus(String raw) {
        if (raw == null) return UserStatus.Active;
        switch (raw) {
            case "Active":      return UserStatus.Active;
            case "Leave":       return UserStatus.Leave;
            case "Deactivated": return UserStatus.Deactivated;
            case "None":        return UserStatus.None;
            default:            return UserStatus.None;
        }
    }

    /**
     * Parameters come in a different order from the message constructor and are rearranged here;
     * the raw user status goes through toUserStatus.
     */
    public static GetMessagesQuery.Message createMessage(
            String typename, String id, String conversationId,
            String senderCognitoId, MessageStatus status,
            String content, MessageContentType contentType,
            String width, String height,
            String createdAt, String updatedAt,
            String userStatus)
    {
        return new GetMessagesQuery.Message(
                typename,
                content,
                contentType,
                conversationId,
                createdAt,
                height,
                id,
                senderCognitoId,
                status,
                updatedAt,
                toUserStatus(userStatus),
                width
        );
    }


    /**
     * Removes through the iterator, shrinking the adapter's own list in place; no notify is issued
     * here. Objects.equals allows null ids on either side.
     */
    public static void removeConversationsForParticipant(String participantCognitoId) {
        if (SocialProfileFragment.conversationAdapter != null) {
            try {
                for(Iterator<GetConversationsOfUserQuery.Conversation> it = SocialProfileFragment.conversationAdapter.getConversations().iterator(); it.hasNext(); ) {
                    GetConversationsOfUserQuery.Conversation conversation = it.next();
                    if (Objects.equals(conversation.participant_id(), participantCognitoId)) {
                        it.remove();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * A conversation with a matching id but null messages is skipped and the scan continues; the
     * first match with messages is converted.
     */
    public static List<GetMessagesQuery.Message> getMessagesForConversation(String conversationId) {
        if (SocialProfileFragment.conversationAdapter != null) {
            for (GetConversationsOfUserQuery.Conversation conversation : SocialProfileFragment.conversationAdapter.getConversations())
                if ((conversation.id().equals(conversationId)) && (conversation.messages() != null))
                    return convertMessages(conversation.messages());
        }
        return null;
    }

    /**
     * Returns the first conversation whose id equals the argument, or null.
     */
    public static GetConversationsOfUserQuery.Conversation findConversationById(String conversationId) {
        if (SocialProfileFragment.conversationAdapter != null) {
            for (GetConversationsOfUserQuery.Conversation conversation : SocialProfileFragment.conversationAdapter.getConversations())
                if (conversation.id().equals(conversationId))
                    return conversation;
        }
        return null;
    }

    /**
     * Compares with equals on each conversation's participant id, returning the first match or
     * null.
     */
    public static GetConversationsOfUserQuery.Conversation findConversationByParticipant(String participantId) {
        if (SocialProfileFragment.conversationAdapter != null) {
            for (GetConversationsOfUserQuery.Conversation conversation : SocialProfileFragment.conversationAdapter.getConversations())
                if (conversation.participant_id().equals(participantId))
                    return conversation;
        }
        return null;
    }

    public static SocialDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new SocialDatabaseHelper(context);
        return instance;
    }

    private SocialDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Heap limit in kilobytes with one eighth kept for bitmaps, e.g. a 256 MB heap gives
        // 262144 KB and a 32768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Reported in kilobytes to match the cache limit, e.g. a 100x100 ARGB_8888 bitmap
                // is 40000 bytes, giving 39 by integer division.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * The first bitmap cached for an id wins; later ones for the same id are ignored.
     */
    public void cacheBitmap(String photoId, Bitmap bitmap) {
        if (getCachedBitmap(photoId) == null) {
            bitmapCache.put(photoId, bitmap);
        }
    }

    /**
     * A cache hit calls onPhotoReady synchronously before this method returns, passing the photo
     * id as the path; a miss hands the callback to the download.
     */
    public void loadBitmap(Context context, String photoId, DNAServerManager.UserPhotoCallback callback) {
        Bitmap bitmap = getCachedBitmap(photoId);
        if ((bitmap != null) && (callback != null)) {
            callback.onPhotoReady(bitmap,photoId);
        } else {
            // Load from server
            DNAServerManager.downloadSocialMessageImage(context, photoId, callback);
        }
    }

    public Bitmap getCachedBitmap(String photoId) {
        return bitmapCache.get(photoId);
    }

    /**
     * Creates no tables; when handed a read-only handle it opens a writable database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db.isReadOnly()) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
        }
    }

    /**
     * Routed through onUpgrade because SQLiteOpenHelper's default onDowngrade throws, so lowering
     * DATABASE_VERSION does not fail to open.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Only reruns onCreate, so a version change migrates no data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Opens the database, creating it if needed, then runs onCreate on the handle.
     */
    public void ensureSchema() {
        SQLiteDatabase db = getWritableDatabase();
        onCreate(db);
    }

}
