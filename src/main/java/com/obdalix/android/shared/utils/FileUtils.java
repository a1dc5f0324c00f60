/*
 * Resolves a Uri to a readable local file path. A file Uri or one with no scheme yields its own
 * path. A content Uri is first asked for its MediaStore DATA column, and that path is used if the
 * file exists. Otherwise the Uri's bytes are copied into the app cache and the copy's path is
 * returned. Null comes back for a null Uri or when both the lookup and the copy fail.
 */
package com.obdalix.android.shared.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a content or file Uri (for example a cropped photo) into a local file path. */
public class FileUtils {

    private static final String logTag = FileUtils.class.getSimpleName();

    public static String getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated like a file Uri, so a bare path string parsed as a Uri
        // comes back unchanged.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        // The DATA column can be missing or can name a file that is not on disk; either case falls
        // through to copying.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        return getFileFromUri(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            DebugLogger.debug(logTag, "query data column failed : " + e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // getName keeps only the text after the last slash, so the copy lands directly in the
        // cache directory. A Uri with no path segment is saved as uri_upload, and a later Uri with
        // the same name overwrites that file.
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "upload";
        File target = new File(context.getCacheDir(), "uri_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getPath();
        } catch (Exception e) {
            DebugLogger.debug(logTag, "copy uri to cache failed : " + e);
            return null;
        }
    }
}
