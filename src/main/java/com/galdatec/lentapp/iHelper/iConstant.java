/*
 * Gathers shared constants as interface fields: request path names, response and parsing keys,
 * date patterns, intent extra keys and a base address. It declares no methods, so any class can
 * implement or reference it just to read these values.
 */
package com.galdatec.lentapp.iHelper;

public interface iConstant {
    String PRINTABLE_FULL_URL = "printable_full_url";
    String PRINTABLE_URL = "lents_printables";
    String FORGOT_PASSWORD_URL = "lents_forgot_password";

    String YOUTUBE_URL_KEY = "youtube_url_key";

    String REPLY_MSG = "replymsg";
    String REPLY_CODE = "replycode";
    /**
     * Differs from REPLY_CODE only in letter case, and string keys are case-sensitive, so it does
     * not match the same key.
     */
    String REPLY_CODE_NEW = "replyCode";

    /**
     * These four are SimpleDateFormat pattern strings, and the names produced by EEEE and MMMM
     * depend on the formatter's locale.
     */
    String WEEK_FORMAT = "EEEE";//Monday, Tuesday,...
    String DATE_FORMAT = "dd-MM-yyyy";//01-01-2018
    String MONTH_FORMAT = "MMMM";//January, February,...
    String DATE_NUMBER_FORMAT = "dd";//01,02,03...

    String WHAT_IS_ADVENT_URL = "lent";
    String READING_URL = "lent_readings";
    String PRAYER_URL = "lent_prayers";
    String QUIZ_URL = "lent_quiz";
    String ACTIVITIES_URL = "lent_spirituals";
    String FEAST_DAY_URL = "lent_feast";
    String ADVENT_AUDIO_URL = "lent_audios";
    String ADVENT_VIDEO_URL = "lent_videos";
    String REFLECTION_URL = "lent_reflection";

    String USER_NAME = "name";
    String SIGN_UP_URL = "lents_register";

    String LOGIN_URL = "lents_login";


    /*  Common for Parsing in all over app*/
    String URL_KEY = "url";
    String ID_KEY = "id";
    String NAME_KEY = "name";
    String TITLE_KEY = "title";
    String DATE_KEY = "date";
    String DESCRIPTION_KEY = "description";
    String AUDIO_KEY = "audio";
    String DATA_KEY = "data";
    String quiz = "quiz";

    String TOKEN = "token";
    String EMAIL_ID = "email";
    String PASSWORD = "password";
    int ONE_SECOND = 1000;
    int API_TIME_OUT = 20;

    String START_DATE = "2018-02-14";
    String END_DATE = "2018-04-01";

    String SELECTED_DATE = "selected_date";
    String VIDEO_INFO_INTENT = "video_info_intent";
    /**
     * Holds the same value as TITLE_KEY, just as USER_NAME and NAME_KEY both hold "name", so
     * either constant reads the same key.
     */
    String VIDEO_TITLE_KEY = "title";
    String IMAGE_FULL = "image_2";
    String IMAGE_THUMB = "image_1";

    String BASE_URL ="https://lent-api.example/appapicms/webservices/";
}
