/*
 * Constants shared by the database code: the database file name, the schema version passed to
 * SQLiteOpenHelper, the column names reused across tables, and the table names.
 */
package com.galdatec.lentapp.database;

public interface DatabaseIhelper {

    String DATABASE_NAME = "advent_database.db";
    /**
     * A stored database with a lower version makes the helper call onUpgrade, whose only step
     * targets version 2.
     */
    int DATABASE_VERSION = 2;

    String DB_ROW_ID = "id";
    /**
     * Several per-day tables share this column, and the insert and lookup methods use it as the
     * key for each day's row.
     */
    String DB_ROW_DATE = "date";
    String DB_ROW_TITLE = "title";
    String DB_ROW_DESCRIPTION = "description";
    String DB_ROW_URL = "url";
    String DB_ROW_NAME = "name";
    String DB_ROW_IMAGE_THUMB = "image_thumb";
    String DB_ROW_IMAGE_FULL = "image_full";
    String DB_ROW_QUIZ_QUESTION = "quiz_question";
    String DB_ROW_QUIZ_ANSWER = "quiz_answer";
    String DB_ROW_QUIZ_OPTION_ONE = "quiz_option_one";
    String DB_ROW_QUIZ_OPTION_TWO = "quiz_option_two";
    String DB_ROW_QUIZ_OPTION_THREE = "quiz_option_three";
    String DB_ROW_QUIZ_OPTION_FOUR = "quiz_option_four";
    String DB_ROW_AUDIO = "audio";

    String DB_TABLE_PRAYER = "prayer_table";
    String DB_TABLE_FEAST_DAY = "feast_day_table";
    String DB_TABLE_ACTIVITIES = "activities_table";
    String DB_TABLE_READING = "reading_table";
    String DB_TABLE_REFLECTION = "reflection_table";
    String DB_TABLE_WHAT_IS_ADVENT = "what_is_advent_table";
    String DB_TABLE_SONGS_AUDIO = "songs_table";
    String DB_TABLE_VIDEO = "video_table";
    String DB_TABLE_PRINTABLE = "printable_table";
    String DB_TABLE_QUIZ = "quiz_table";

}
