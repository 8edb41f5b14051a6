/*
 * Checks the database manager's reading table: it keeps one row per date, with a later insert
 * replacing the earlier one, and a version-1 database file gains the audio column on open while
 * keeping its rows.
 */
package com.galdatec.lentapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.model.LentDaysAPIModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class DatabaseManagerTest extends AppTestCase {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Builds a reading for one fixed date with id "1"; the description is left unset.
     */
    private static LentDaysAPIModel reading(String title, String audio) {
        LentDaysAPIModel model = new LentDaysAPIModel();
        model.setDate("14-02-2018");
        model.setId("1");
        model.setTitle(title);
        model.setAudio(audio);
        return model;
    }

    @Test
    public void dateStoredTwiceReplacesFirstWithItsAudio() {
        DatabaseManager db = DatabaseManager.getInstance(mContext);
        db.insertReadingData(reading("Ash Wednesday", "http://a/one.mp3"));
        db.insertReadingData(reading("Ash Wednesday, again", "http://a/two.mp3"));
        // Counts rows straight from SQL, since a lookup by date would not reveal a duplicate.
        try (Cursor rows = db.getReadableDatabase().rawQuery("SELECT * FROM reading_table", null)) {
            assertEquals(1, rows.getCount());
        }
        LentDaysAPIModel stored = db.getContentOfThisDate(DatabaseIhelper.DB_TABLE_READING, "14-02-2018");
        assertEquals("Ash Wednesday, again", stored.getTitle());
        assertEquals("http://a/two.mp3", stored.getAudio());
    }

    @Test
    public void versionOneDatabaseKeepsRowsAndGainsAudio() {
        File file = mContext.getDatabasePath(DatabaseIhelper.DATABASE_NAME);
        // The databases folder may not exist yet in a fresh app, and opening a file in a missing
        // folder fails.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This old table has no audio column.
        v1.execSQL("CREATE TABLE reading_table (date TEXT, id TEXT, title TEXT, description TEXT)");
        v1.execSQL("INSERT INTO reading_table VALUES (?, ?, ?, ?)", new Object[]{"14-02-2018", "1", "Ash Wednesday", "<p>Turn</p>"});
        v1.setVersion(1);
        // Closed before the manager opens the same file, so the manager sees version 1 and has to
        // upgrade it.
        v1.close();

        DatabaseManager db = DatabaseManager.getInstance(mContext);
        LentDaysAPIModel kept = db.getContentOfThisDate(DatabaseIhelper.DB_TABLE_READING, "14-02-2018");
        assertEquals("<p>Turn</p>", kept.getDescription());
        // The upgraded row has no audio value, so it reads back as null.
        assertNull(kept.getAudio());
        // Storing audio after the upgrade proves the new column exists.
        db.insertReadingData(reading("Ash Wednesday", "http://a/one.mp3"));
        assertEquals("http://a/one.mp3", db.getContentOfThisDate(DatabaseIhelper.DB_TABLE_READING, "14-02-2018").getAudio());
    }
}
