/*
 * Checks DbCleaner on the report database that Tracker.database holds once the application starts.
 * The removeFirst methods delete the row with the lowest id, the prune methods delete the first
 * ten ids, and an emptied table restarts its ids. The helpers insert and read rows of the sdk
 * tables directly with SQL, each row holding just a data value.
 */
package report;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DbCleanerTest {

    private void insert(String table, int rows) {
        for (int i = 0; i < rows; i++) {
            Tracker.database.execSQL("insert into " + table + " (data) values (?)", new Object[]{"r" + i});
        }
    }

    private long minId(String table) {
        Cursor c = Tracker.database.rawQuery("select min(id), count(*) from " + table, null);
        c.moveToFirst();
        // min(id) is null on an empty table, so the count decides: -1 when empty, otherwise the
        // lowest id.
        long id = c.getInt(1) == 0 ? -1 : c.getLong(0);
        c.close();
        return id;
    }

    private int count(String table) {
        Cursor c = Tracker.database.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void removeFirstDeletesOneRowAndPruneDeletesTheFirstTenIds() {
        assertNotNull("MainApplication opens the report database", Tracker.database);
        insert("sdkphone", 3);
        DbCleaner.removeFirstPhone();
        assertEquals(2, count("sdkphone"));
        // Ids start at 1, so removing the first of 3 rows leaves ids 2 and 3.
        assertEquals(2, minId("sdkphone"));

        insert("sdkevent", 15);
        DbCleaner.pruneEventRecords();
        assertEquals(5, count("sdkevent"));
        // 15 rows minus ids 1 to 10 leaves 5, starting at 11.
        assertEquals(11, minId("sdkevent"));
        DbCleaner.removeFirstEvent();
        assertEquals(12, minId("sdkevent"));

        insert("sdkbase", 12);
        DbCleaner.pruneBaseRecords();
        assertEquals(2, count("sdkbase"));
        insert("sdkpage", 2);
        DbCleaner.removeFirstPage();
        // Of 2 rows, removeFirst takes one and prune the other.
        DbCleaner.prunePageRecords();
        assertEquals(0, count("sdkpage"));
    }

    @Test
    public void emptyTableResetsItsSequenceAndNoDatabaseDoesNothing() {
        insert("sdkpage", 4);
        Tracker.database.delete("sdkpage", null, null);
        // removeFirst on the emptied table resets its id sequence, so the next insert gets id 1
        // again although ids 1 to 4 were used.
        DbCleaner.removeFirstPage();
        insert("sdkpage", 1);
        assertEquals(1, minId("sdkpage"));

        SQLiteDatabase db = Tracker.database;
        // With no database both calls must return without error; finally puts the database back
        // for the other tests.
        Tracker.database = null;
        try {
            DbCleaner.removeFirstPhone();
            DbCleaner.prunePhoneRecords();
        } finally {
            Tracker.database = db;
        }
    }
}
