/*
 * Local SQLite cache for the app's per-day texts and its content lists, built on SQLiteOpenHelper
 * with one writable handle opened at construction. Per-day tables are upserted by date: each
 * insert method asks thisDateIsAlreadyIntoTable, then inserts or updates. List tables are replaced
 * whole: emptyTable runs, then each item is inserted. Readers map cursor columns by position, so
 * the column order in each CREATE statement must stay in step with the matching getter code.
 * Insert failures are printed and swallowed, so callers get no error back.
 */
package com.galdatec.lentapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.model.LentDaysAPIModel;
import com.galdatec.lentapp.model.PrintableDataModel;
import com.galdatec.lentapp.model.QuizModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;

import java.util.ArrayList;

public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * The one handle every insert, query and delete uses. onCreate and onUpgrade receive their own
     * parameter of the same name, which hides this field inside them.
     */
    private SQLiteDatabase db;
    /**
     * Used only for the upgrade log line.
     */
    private String TAG = DatabaseManager.class.getSimpleName();

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseManager instance;

    public DatabaseManager(Context ctx) {
        super(ctx, DatabaseIhelper.DATABASE_NAME, null, DatabaseIhelper.DATABASE_VERSION);
        // Opening the writable database here creates or upgrades the file, so onCreate or
        // onUpgrade runs inside this constructor, and any failure surfaces to whoever builds the
        // helper.
        db = this.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. The application context
     * of the first call is kept and later contexts are ignored.
     */
    public static synchronized DatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * create tables here in database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet. It builds all ten tables with the version 2
        // layout, so a new install already has the reading table's audio column and never goes
        // through onUpgrade.
        CreatePrayerTable(db);
        CreateReadingTable(db);
        CreateActivitiesTable(db);
        CreateFeastDayTable(db);
        CreateReflectionTable(db);
        CreateAudioSongsTable(db);
        CreateVideoTable(db);
        CreateWhatIsAdventTable(db);
        CreatePrintableTable(db);
        CreateQuizTable(db);
    }

    /**
     * upgrading the database in next version here .
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AndroidAppUtils.showLog(TAG, "On Database update, Old Version: " + oldVersion + ", New Version: " + newVersion);
        // Only newVersion is tested. A move to version 2 adds a TEXT audio column at the end of
        // the reading table, which keeps the positional reads in getContentOfThisDate valid. Any
        // other target version runs no statement.
        if (newVersion == 2){
            String query = "ALTER TABLE " + DatabaseIhelper.DB_TABLE_READING + " ADD COLUMN " + DatabaseIhelper.DB_ROW_AUDIO + " TEXT";
            db.execSQL(query);
        }

    }

    private void CreateReadingTable(SQLiteDatabase mSQLiteDatabase) {
        // Column order date, id, title, description, audio gives indexes 0 to 4.
        // getContentOfThisDate reads audio at index 4 for this table only.
        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_READING + " ("
                + DatabaseIhelper.DB_ROW_DATE + " TEXT, "
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_DESCRIPTION + " TEXT, "
                + DatabaseIhelper.DB_ROW_AUDIO + " TEXT  "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateReflectionTable(SQLiteDatabase mSQLiteDatabase) {

        // The reflection, feast day, activities and prayer tables share the layout date, id,
        // title, description. This lets getContent and getContentOfThisDate serve all four. No key
        // or unique constraint exists, so one row per date depends on the insert methods checking
        // first.
        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_REFLECTION + " ("
                + DatabaseIhelper.DB_ROW_DATE + " TEXT, "
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_DESCRIPTION + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateFeastDayTable(SQLiteDatabase mSQLiteDatabase) {

        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_FEAST_DAY + " ("
                + DatabaseIhelper.DB_ROW_DATE + " TEXT, "
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_DESCRIPTION + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateActivitiesTable(SQLiteDatabase mSQLiteDatabase) {

        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_ACTIVITIES + " ("
                + DatabaseIhelper.DB_ROW_DATE + " TEXT, "
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_DESCRIPTION + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreatePrayerTable(SQLiteDatabase mSQLiteDatabase) {

        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_PRAYER + " ("
                + DatabaseIhelper.DB_ROW_DATE + " TEXT, "
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_DESCRIPTION + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateAudioSongsTable(SQLiteDatabase mSQLiteDatabase) {

        // The audio and video tables share the order id, url, name, which getContentOfAudioVideo
        // reads as indexes 0 to 2.
        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_SONGS_AUDIO + " ("
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_URL + " TEXT, "
                + DatabaseIhelper.DB_ROW_NAME + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateVideoTable(SQLiteDatabase mSQLiteDatabase) {

        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_VIDEO + " ("
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_URL + " TEXT, "
                + DatabaseIhelper.DB_ROW_NAME + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreatePrintableTable(SQLiteDatabase mSQLiteDatabase) {

        // The order id, title, thumbnail, full image matches indexes 0 to 3 in
        // getContentOfPrintable.
        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_PRINTABLE + " ("
                + DatabaseIhelper.DB_ROW_ID + " TEXT, "
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_IMAGE_THUMB + " TEXT, "
                + DatabaseIhelper.DB_ROW_IMAGE_FULL + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateQuizTable(SQLiteDatabase mSQLiteDatabase) {

        // The date comes first, then the question, the answer and four options: indexes 0 to 6 in
        // getContentOfQuizOfThisDate. The table is read by date but filled by full replacement,
        // not by date upsert.
        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_QUIZ + " ("
                + DatabaseIhelper.DB_ROW_DATE + " TEXT, "
                + DatabaseIhelper.DB_ROW_QUIZ_QUESTION + " TEXT, "
                + DatabaseIhelper.DB_ROW_QUIZ_ANSWER + " TEXT, "
                + DatabaseIhelper.DB_ROW_QUIZ_OPTION_ONE + " TEXT, "
                + DatabaseIhelper.DB_ROW_QUIZ_OPTION_TWO + " TEXT, "
                + DatabaseIhelper.DB_ROW_QUIZ_OPTION_THREE + " TEXT, "
                + DatabaseIhelper.DB_ROW_QUIZ_OPTION_FOUR + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    private void CreateWhatIsAdventTable(SQLiteDatabase mSQLiteDatabase) {

        // It holds only title and description, read as indexes 0 and 1.
        final String CREATE_TABLE = "CREATE TABLE " + DatabaseIhelper.DB_TABLE_WHAT_IS_ADVENT + " ("
                + DatabaseIhelper.DB_ROW_TITLE + " TEXT, "
                + DatabaseIhelper.DB_ROW_DESCRIPTION + " TEXT "
                + ")";
        mSQLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * inserting prayer data
     */
    public void insertPrayerData(LentDaysAPIModel model) {
        try {
            // The upsert runs as two separate statements. For example, saving date D a second time
            // finds one row, so the update rewrites every row whose date equals D instead of
            // adding a new one.
            if (!thisDateIsAlreadyIntoTable(model.getDate(), DatabaseIhelper.DB_TABLE_PRAYER)) {
                db.insert(DatabaseIhelper.DB_TABLE_PRAYER, null, getContent(model));
            } else {
                //Update
                db.update(DatabaseIhelper.DB_TABLE_PRAYER, getContent(model), DatabaseIhelper.DB_ROW_DATE + "= ?"
                        , new String[]{model.getDate()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting reading data
     */
    public void insertReadingData(LentDaysAPIModel model) {
        try {
            if (!thisDateIsAlreadyIntoTable(model.getDate(), DatabaseIhelper.DB_TABLE_READING)) {
                // Uses getContentForReading so the audio value is stored too. The other per-day
                // tables use getContent, which has no audio column.
                db.insert(DatabaseIhelper.DB_TABLE_READING, null, getContentForReading(model));
            } else {
                // Update
                db.update(DatabaseIhelper.DB_TABLE_READING, getContentForReading(model), DatabaseIhelper.DB_ROW_DATE + "= ?"
                        , new String[]{model.getDate()});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting reflection data
     */
    public void insertReflectionData(LentDaysAPIModel model) {
        try {
            if (!thisDateIsAlreadyIntoTable(model.getDate(), DatabaseIhelper.DB_TABLE_REFLECTION)) {
                db.insert(DatabaseIhelper.DB_TABLE_REFLECTION, null, getContent(model));
            } else {
                // Update
                db.update(DatabaseIhelper.DB_TABLE_REFLECTION, getContent(model), DatabaseIhelper.DB_ROW_DATE + "= ?"
                        , new String[]{model.getDate()});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting feast data
     */
    public void insertFeastData(LentDaysAPIModel model) {
        try {
            if (!thisDateIsAlreadyIntoTable(model.getDate(), DatabaseIhelper.DB_TABLE_FEAST_DAY)) {
                db.insert(DatabaseIhelper.DB_TABLE_FEAST_DAY, null, getContent(model));
            } else {
                // Update
                db.update(DatabaseIhelper.DB_TABLE_FEAST_DAY, getContent(model), DatabaseIhelper.DB_ROW_DATE + "= ?"
                        , new String[]{model.getDate()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting activities data
     */
    public void insertActivitiesData(LentDaysAPIModel model) {
        try {
            if (!thisDateIsAlreadyIntoTable(model.getDate(), DatabaseIhelper.DB_TABLE_ACTIVITIES)) {
                db.insert(DatabaseIhelper.DB_TABLE_ACTIVITIES, null, getContent(model));
            } else {
                // Update
                db.update(DatabaseIhelper.DB_TABLE_ACTIVITIES, getContent(model), DatabaseIhelper.DB_ROW_DATE + "= ?"
                        , new String[]{model.getDate()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting audio data into table
     */
    public void insertAudioData(ArrayList<AudioVideoContentModel> mData) {
        try {
            // The old rows are deleted before any new ones go in. An empty list leaves the table
            // empty. A null list empties the table and then throws on the loop, and that exception
            // is caught below.
            emptyTable(DatabaseIhelper.DB_TABLE_SONGS_AUDIO);
            for (AudioVideoContentModel model : mData) {
                // db.insert returns -1 for a row that cannot be written rather than throwing, and
                // the result is not checked here, so the loop goes on with the next item.
                db.insert(DatabaseIhelper.DB_TABLE_SONGS_AUDIO, null, getAudioVideoContent(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * inserting video data into table
     */
    public void insertVideoData(ArrayList<AudioVideoContentModel> mData) {
        try {
            emptyTable(DatabaseIhelper.DB_TABLE_VIDEO);
            for (AudioVideoContentModel model : mData) {
                db.insert(DatabaseIhelper.DB_TABLE_VIDEO, null, getAudioVideoContent(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting what is advent data into table
     */
    public void insertWhatIsAdventData(ArrayList<LentDaysAPIModel> mData) {
        try {
            emptyTable(DatabaseIhelper.DB_TABLE_WHAT_IS_ADVENT);
            for (LentDaysAPIModel model : mData) {
                db.insert(DatabaseIhelper.DB_TABLE_WHAT_IS_ADVENT, null, getWhatIsAdventContent(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting printable data into table
     */
    public void insertPrintableData(ArrayList<PrintableDataModel> mData) {
        try {
            emptyTable(DatabaseIhelper.DB_TABLE_PRINTABLE);
            for (PrintableDataModel model : mData) {
                db.insert(DatabaseIhelper.DB_TABLE_PRINTABLE, null, getPrintableContent(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inserting quiz data into table
     */
    public void insertQuizData(ArrayList<QuizModel> mData) {
        try {
            // Quiz rows for every date are replaced together on each call, whatever dates the new
            // list holds.
            emptyTable(DatabaseIhelper.DB_TABLE_QUIZ);
            for (QuizModel model : mData) {
                db.insert(DatabaseIhelper.DB_TABLE_QUIZ, null, getQuizContent(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get content into contentValue .
     */
    private ContentValues getContent(LentDaysAPIModel model) {
        // Four columns with no audio. This set fits the prayer, reflection, feast day and
        // activities tables.
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseIhelper.DB_ROW_DATE, model.getDate());
        initialValues.put(DatabaseIhelper.DB_ROW_ID, model.getId());
        initialValues.put(DatabaseIhelper.DB_ROW_TITLE, model.getTitle());
        initialValues.put(DatabaseIhelper.DB_ROW_DESCRIPTION, model.getDescription());
        return initialValues;
    }

    /**
     * get content into contentValue for reading table .
     */
    private ContentValues getContentForReading(LentDaysAPIModel model) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseIhelper.DB_ROW_DATE, model.getDate());
        initialValues.put(DatabaseIhelper.DB_ROW_ID, model.getId());
        initialValues.put(DatabaseIhelper.DB_ROW_TITLE, model.getTitle());
        initialValues.put(DatabaseIhelper.DB_ROW_DESCRIPTION, model.getDescription());
        initialValues.put(DatabaseIhelper.DB_ROW_AUDIO, model.getAudio());
        return initialValues;
    }

    /**
     * get content into contentValues for printable section.
     */
    private ContentValues getPrintableContent(PrintableDataModel model) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseIhelper.DB_ROW_ID, model.getId());
        initialValues.put(DatabaseIhelper.DB_ROW_TITLE, model.getTitle());
        initialValues.put(DatabaseIhelper.DB_ROW_IMAGE_THUMB, model.getImageThumb());
        initialValues.put(DatabaseIhelper.DB_ROW_IMAGE_FULL, model.getImageFull());
        return initialValues;
    }

    /**
     * get content into contenvalues for what is advent.
     */
    private ContentValues getWhatIsAdventContent(LentDaysAPIModel model) {
        ContentValues initialValues = new ContentValues();
        // Title and description only, because the what-is-advent table has no date or id column.
        initialValues.put(DatabaseIhelper.DB_ROW_TITLE, model.getTitle());
        initialValues.put(DatabaseIhelper.DB_ROW_DESCRIPTION, model.getDescription());
        return initialValues;
    }

    /**
     * get content into contenvalues for audio/video files.
     */
    private ContentValues getAudioVideoContent(AudioVideoContentModel model) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseIhelper.DB_ROW_ID, model.getId());
        initialValues.put(DatabaseIhelper.DB_ROW_URL, model.getUrl());
        initialValues.put(DatabaseIhelper.DB_ROW_NAME, model.getName());
        return initialValues;
    }

    /**
     * get content into quiz table
     */
    private ContentValues getQuizContent(QuizModel model) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DatabaseIhelper.DB_ROW_DATE, model.getDate());
        initialValues.put(DatabaseIhelper.DB_ROW_QUIZ_QUESTION, model.getQuestion());
        initialValues.put(DatabaseIhelper.DB_ROW_QUIZ_ANSWER, model.getRightAnswer());
        initialValues.put(DatabaseIhelper.DB_ROW_QUIZ_OPTION_ONE, model.getOptionOne());
        initialValues.put(DatabaseIhelper.DB_ROW_QUIZ_OPTION_TWO, model.getOptionTwo());
        initialValues.put(DatabaseIhelper.DB_ROW_QUIZ_OPTION_THREE, model.getOptionThree());
        initialValues.put(DatabaseIhelper.DB_ROW_QUIZ_OPTION_FOUR, model.getOptionFour());
        return initialValues;
    }


    /**
     * Checking this date data is already in table or not .
     */
    public boolean thisDateIsAlreadyIntoTable(String dateOfData, String tableName) {
        // The table name is joined into the SQL text, while the date is bound as a parameter.
        // String.valueOf turns a null date into the text "null", and that text is what gets
        // matched.
        String query = "SELECT * FROM " + tableName + " WHERE " + DatabaseIhelper.DB_ROW_DATE + "= ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(dateOfData)});
        // Any count above zero counts as present. The cursor is closed before returning so no
        // handle stays open.
        boolean isAlreadyInTable = cursor.getCount() > 0;
        cursor.close();
        return isAlreadyInTable;
    }

    /**
     * emptying table for fresh data.
     */
    public void emptyTable(String tableName) {
        try {
            // Passing "1" as the where clause deletes every row and makes delete return the number
            // removed. That count is ignored, and errors are printed and swallowed.
            db.delete(tableName, "1", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getting data on basis of date .
     */
    public LentDaysAPIModel getContentOfThisDate(String tableName, String mDate) {
        LentDaysAPIModel model = new LentDaysAPIModel();
        String query = "SELECT * FROM " + tableName + " WHERE " + DatabaseIhelper.DB_ROW_DATE + "= ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mDate)});
        // If no row matches, the caller gets a new model with no setter called. If several rows
        // match, each pass overwrites the same model, so the last row the cursor returns wins.
        if (cursor.moveToFirst()) {
            do {
                model.setDate(cursor.getString(0));
                model.setId(cursor.getString(1));
                model.setTitle(cursor.getString(2));
                model.setDescription(cursor.getString(3));

                // Only the reading table has a fifth column. The name test ignores case, and for
                // any other table, index 4 is never read.
                if (tableName.equalsIgnoreCase(DatabaseIhelper.DB_TABLE_READING)){
                    model.setAudio(cursor.getString(4));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return model;
    }


    /**
     * getting data on basis of date for quiz.
     */
    public QuizModel getContentOfQuizOfThisDate(String tableName, String mDate) {
        QuizModel model = new QuizModel();
        String query = "SELECT * FROM " + tableName + " WHERE " + DatabaseIhelper.DB_ROW_DATE + "= ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mDate)});
        // Like the per-day lookup, this fills one model, and the last matching row wins when a
        // date appears more than once.
        if (cursor.moveToFirst()) {
            do {
                model.setDate(cursor.getString(0));
                model.setQuestion(cursor.getString(1));
                model.setRightAnswer(cursor.getString(2));
                model.setOptionOne(cursor.getString(3));
                model.setOptionTwo(cursor.getString(4));
                model.setOptionThree(cursor.getString(5));
                model.setOptionFour(cursor.getString(6));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return model;
    }

    /**
     * getting content of what is advent table.
     */
    public LentDaysAPIModel getContentOfWhatIsAdvent() {
        LentDaysAPIModel model = new LentDaysAPIModel();
        String query = "SELECT * FROM " + DatabaseIhelper.DB_TABLE_WHAT_IS_ADVENT;
        Cursor cursor = db.rawQuery(query, null);
        // The table is read without a filter. When it holds several rows, only the last row's
        // title and description remain in the model.
        if (cursor.moveToFirst()) {
            do {
                model.setTitle(cursor.getString(0));
                model.setDescription(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return model;
    }

    /**
     * getting all audio/video data .
     */
    public ArrayList<AudioVideoContentModel> getContentOfAudioVideo(String tableName) {
        // It returns an empty list, never null, when the table has no rows. Each row gets its own
        // model, added in cursor order.
        ArrayList<AudioVideoContentModel> mAudioVideoArray = new ArrayList<>();
        String query = "SELECT * FROM " + tableName;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                AudioVideoContentModel model = new AudioVideoContentModel();
                model.setId(cursor.getString(0));
                model.setUrl(cursor.getString(1));
                model.setName(cursor.getString(2));
                mAudioVideoArray.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mAudioVideoArray;
    }

    /**
     * getting all printable data .
     */
    public ArrayList<PrintableDataModel> getContentOfPrintable(String tableName) {
        // Same pattern as the audio and video reader: one new model per row, with an empty list
        // when the table is empty.
        ArrayList<PrintableDataModel> mPrintableDataModelArray = new ArrayList<>();
        String query = "SELECT * FROM " + tableName;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                PrintableDataModel model = new PrintableDataModel();
                model.setId(cursor.getString(0));
                model.setTitle(cursor.getString(1));
                model.setImageThumb(cursor.getString(2));
                model.setImageFull(cursor.getString(3));
                mPrintableDataModelArray.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mPrintableDataModelArray;
    }


}
