/*
 * Trims the tracker's local SQLite tables sdkphone, sdkbase, sdkpage and sdkevent through the
 * shared static Tracker.database handle. Each public method reads the first row its query returns
 * and deletes by that row's id: either that single row, or every row whose id is below that id
 * plus 10. When a table is empty, clearTable runs instead, which empties the table and resets its
 * autoincrement counter. Every method returns at once while Tracker.database is null, so calls
 * made before it is set do nothing.
 */
package report;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbCleaner {

    /**
     * 删除第一条手机信息记录
     */
    public static void removeFirstPhone() {
        // Without this guard, the rawQuery call below would throw a NullPointerException.
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkphone", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            // The id column is read as text and then parsed, so a non-numeric value would throw a
            // NumberFormatException here.
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            Tracker.database.delete("sdkphone", "id = ?", new String[]{String.valueOf(id)});
        } else {
            // An empty table still goes through clearTable, so its autoincrement counter is reset
            // to 0.
            clearTable(Tracker.database, "sdkphone");
        }
        // The cursor is closed on both branches, after the delete or clear has run.
        mCursor.close();
    }

    /**
     * 删除 id 小于第一条 id 加 10 的手机信息记录
     */
    public static void prunePhoneRecords() {
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkphone", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            // For example, if the first row returned has id 37, every row with an id below 47 is
            // deleted, including any id smaller than 37.
            Tracker.database.delete("sdkphone", "id < ?", new String[]{String.valueOf(id + 10)});
        } else {
            clearTable(Tracker.database, "sdkphone");
        }
        mCursor.close();
    }

    /**
     * 删除 id 小于第一条 id 加 10 的 base 记录
     */
    public static void pruneBaseRecords() {
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkbase", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            // This uses the same window as the phone pruning: a first id of 5 removes all sdkbase
            // rows with ids under 15.
            Tracker.database.delete("sdkbase", "id < ?", new String[]{String.valueOf(id + 10)});
        } else {
            clearTable(Tracker.database, "sdkbase");
        }
        mCursor.close();
    }

    /**
     * 删除第一条页面记录
     */
    public static void removeFirstPage() {
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkpage", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            // Only the row matching the first id is removed; a first id of 12 deletes just row 12.
            Tracker.database.delete("sdkpage", "id = ?", new String[]{String.valueOf(id)});
        } else {
            clearTable(Tracker.database, "sdkpage");
        }
        mCursor.close();
    }

    /**
     * 删除 id 小于第一条 id 加 10 的页面记录
     */
    public static void prunePageRecords() {
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkpage", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            Tracker.database.delete("sdkpage", "id < ?", new String[]{String.valueOf(id + 10)});
        } else {
            clearTable(Tracker.database, "sdkpage");
        }
        mCursor.close();
    }

    /**
     * 删除第一条事件记录
     */
    public static void removeFirstEvent() {
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkevent", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            // An equality match deletes at most the one event row that carries this id.
            Tracker.database.delete("sdkevent", "id = ?", new String[]{String.valueOf(id)});
        } else {
            clearTable(Tracker.database, "sdkevent");
        }
        mCursor.close();
    }

    /**
     * 删除 id 小于第一条 id 加 10 的事件记录
     */
    public static void pruneEventRecords() {
        if (Tracker.database == null) return;

        int id;
        Cursor mCursor = Tracker.database.rawQuery("select * from sdkevent", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            id = Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("id")));
            Tracker.database.delete("sdkevent", "id < ?", new String[]{String.valueOf(id + 10)});
        } else {
            clearTable(Tracker.database, "sdkevent");
        }
        mCursor.close();
    }

    /**
     * 清空表，并重置自增序号
     */
    private static void clearTable(SQLiteDatabase database, String tableName) {
        // This removes every row, while the table itself and its schema remain.
        final String CLEAR_TABLE = "DELETE FROM " + tableName + ";";
        database.execSQL(CLEAR_TABLE);
        // sqlite_sequence holds the counters of AUTOINCREMENT tables, and setting seq to 0 makes
        // the next inserted row get id 1. If the table has no entry there, this update changes
        // nothing.
        database.execSQL("update sqlite_sequence set seq=0 where name='" + tableName + "'");
    }
}
