package report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the report database that DbCleaner trims: one table per record kind, each with an
 * AUTOINCREMENT id and one data column.
 */
public final class Tracker {

    /**
     * Null until open runs; every user of the report database shares it.
     */
    public static SQLiteDatabase database;

    private static final String[] TABLES = {"sdkphone", "sdkbase", "sdkpage", "sdkevent"};

    public static synchronized void open(Context context) {
        // Opens once per process; later calls keep the first database and ignore their context.
        if (database != null) return;
        database = new SQLiteOpenHelper(context, "report.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when report.db is first created, making all four tables at once.
                for (String table : TABLES) {
                    db.execSQL("create table " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }
}
