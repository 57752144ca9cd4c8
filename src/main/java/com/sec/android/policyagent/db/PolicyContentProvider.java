/*
 * Exposes one SQLite table, "polling", through the Android content provider interface. The table
 * is backed by a single XDBSqlHelper created in onCreate. Query, insert, update, delete and
 * getType each lock on that helper, map the Uri through the static matcher to the table name, and
 * run the operation. Any Uri other than the polling path throws a RuntimeException. Writes notify
 * the content resolver so observers of the Uri can reload, and SQL failures are logged and become
 * a null or zero result.
 */
package com.sec.android.policyagent.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norrora.db.XDBSqlHelper;
import com.sec.android.norrora.log.FileLog;

public class PolicyContentProvider extends ContentProvider {

    /**
     * Only the polling path under the provider authority is registered, with code 0; every other
     * Uri matches NO_MATCH (-1) and falls into the default branches below.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Serves as the shared lock for every operation; the synchronized blocks dereference it, so
     * onCreate must set it before any call arrives.
     */
    private XDBSqlHelper dbHelper = null;

    static {
        uriMatcher.addURI("com.sec.android.policyagent.provider.contentprovider", "polling", 0);
    }

    @Override
    public boolean onCreate() {
        if (dbHelper == null) {
            dbHelper = new XDBSqlHelper(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Serialises all calls to this provider on the one helper, so a read never overlaps a
        // write made through it from another binder thread.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            String tableName;

            switch(uriMatcher.match(uri)) {
            case 0:
                tableName = "polling";
                break;
            default:
                throw new RuntimeException("Not implemented yet:" + uri.getPath());
            }

            try {
                cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                if (cursor != null) {
                    // Registers the cursor on the request Uri so the notifyChange calls in insert,
                    // update and delete mark it as changed.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
            } catch (SQLException e) {
                FileLog.DEBUG.E("Failed to query. : " + uri);
                FileLog.DEBUG.printStackTrace(e);
            }
            // Is null both when the query throws SQLException and when no cursor comes back, so
            // callers must check for null.
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName;

            switch(uriMatcher.match(uri)) {
            case 0:
                tableName = "polling";
                break;
            default:
                throw new RuntimeException("Not implemented yet:" + uri.getPath());
            }

            Uri returnUri = null;
            // A null values argument skips the insert entirely and yields a null Uri with no
            // notification.
            if (values != null) {
                try {
                    long rowId = db.insert(tableName, null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so only a real row id builds
                    // the result; for example, row 5 turns .../polling into .../polling/5, and
                    // observers are notified on that row Uri.
                    if (rowId > 0) {
                        returnUri = ContentUris.withAppendedId(uri, rowId);
                        getContext().getContentResolver().notifyChange(returnUri, null);
                    }
                } catch (SQLException e) {
                    FileLog.DEBUG.E("Failed to insert. : " + uri);
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
            return returnUri;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName;

            switch(uriMatcher.match(uri)) {
            case 0:
                tableName = "polling";
                break;
            default:
                throw new RuntimeException("Not implemented yet:" + uri.getPath());
            }

            int count = 0;
            try {
                count = db.update(tableName, values, selection, selectionArgs);
                // Notifies on the request Uri even when zero rows matched; a thrown exception
                // skips the notification and leaves count at 0.
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (SQLException e) {
                FileLog.DEBUG.W("Failed to update. : " + uri);
                FileLog.DEBUG.printStackTrace(e);
            }
            return count;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName;

            switch(uriMatcher.match(uri)) {
            case 0:
                tableName = "polling";
                break;
            default:
                throw new RuntimeException("Not implemented yet:" + uri.getPath());
            }

            int count = 0;
            try {
                // A null selection deletes every row of the table, and the number of rows removed
                // is returned.
                count = db.delete(tableName, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (SQLException e) {
                FileLog.DEBUG.W("Failed to delete row. : " + uri);
                FileLog.DEBUG.printStackTrace(e);
            }
            return count;
        }
    }

    @Override
    public String getType(Uri uri) {
        synchronized (dbHelper) {
            String type;

            switch (uriMatcher.match(uri)) {
            case 0:
                type = uri.toString();
                break;
            default:
                throw new RuntimeException("Not implemented yet:" + uri.getPath());
            }
            return type;
        }
    }
}
