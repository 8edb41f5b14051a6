/*
 * Turns JSON responses from the web API into model lists and stores them through DatabaseManager,
 * one public parse method per content type. Each public method calls one private parser that walks
 * the response's "data" value, then writes the result to the database, then calls the listener's
 * onSuccessResponse. The parsers catch their own exceptions and return whatever they built before
 * the failure, so a bad response still ends in the success callback, possibly with nothing stored.
 * All methods share the singleton's static context and the two list fields, which keep the last
 * parsed result until the next parse call replaces them.
 */
package com.galdatec.lentapp.control;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.iConstant;
import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.model.LentDaysAPIModel;
import com.galdatec.lentapp.model.PrintableDataModel;
import com.galdatec.lentapp.model.QuizModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIDataParser {

    private String TAG = APIDataParser.class.getSimpleName();
    private static Context mContext;
    private static APIDataParser mApiDataParser = null;
    /**
     * Holds the day-content list from the most recent call of parseReading, parseReflection,
     * parsePrayer, parseFeastDay, parseActivitiesDay or parseWhatIsAdvent; each of these replaces
     * it.
     */
    private ArrayList<LentDaysAPIModel> mAdventDataArray = new ArrayList<LentDaysAPIModel>();
    /**
     * Holds the list from the most recent parseAudioDay or parseVideoDay call.
     */
    private ArrayList<AudioVideoContentModel> mAudioVideoDataArray = new ArrayList<AudioVideoContentModel>();

    private APIDataParser() {

    }

    /**
     * Every call replaces the static context that all later database calls use: the application
     * context of the most recent caller, so no screen is kept after it is gone.
     */
    public static APIDataParser getInstance(Activity mActivity) {
        APIDataParser.mContext = mActivity.getApplicationContext();
        if (mApiDataParser == null) {
            mApiDataParser = new APIDataParser();
        }
        return mApiDataParser;
    }

    /**
     * Each parsed day is written with its own insertReadingData call, in response order; the
     * listener is called after the loop even when the list is empty.
     */
    public void parseReading(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAdventDataArray = new ArrayList<LentDaysAPIModel>();

        mAdventDataArray = ParsingProcess(mJsonObject);

        for (LentDaysAPIModel mLentDaysAPIModel : mAdventDataArray) {
            DatabaseManager.getInstance(mContext).insertReadingData(mLentDaysAPIModel);
        }

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    public void parseReflection(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAdventDataArray = new ArrayList<LentDaysAPIModel>();

        mAdventDataArray = ParsingProcess(mJsonObject);

        for (LentDaysAPIModel mLentDaysAPIModel : mAdventDataArray) {
            DatabaseManager.getInstance(mContext).insertReflectionData(mLentDaysAPIModel);
        }

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    public void parsePrayer(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAdventDataArray = new ArrayList<LentDaysAPIModel>();

        mAdventDataArray = ParsingProcess(mJsonObject);

        for (LentDaysAPIModel mLentDaysAPIModel : mAdventDataArray) {
            DatabaseManager.getInstance(mContext).insertPrayerData(mLentDaysAPIModel);
        }

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    /**
     * Logs each parsed date next to its description before storing it as feast data.
     */
    public void parseFeastDay(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAdventDataArray = new ArrayList<LentDaysAPIModel>();

        mAdventDataArray = ParsingProcess(mJsonObject);

        for (LentDaysAPIModel mDataModel : mAdventDataArray) {
            AndroidAppUtils.showLog(TAG, "Data Of this Date :"+mDataModel.getDate()
                    +" Date is ="+mDataModel.getDescription());
            DatabaseManager.getInstance(mContext).insertFeastData(mDataModel);
        }

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }

    }

    public void parseActivitiesDay(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAdventDataArray = new ArrayList<LentDaysAPIModel>();

        mAdventDataArray = ParsingProcess(mJsonObject);

        for (LentDaysAPIModel mLentDaysAPIModel : mAdventDataArray) {
            DatabaseManager.getInstance(mContext).insertActivitiesData(mLentDaysAPIModel);
        }

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    /**
     * Unlike the day parsers, the whole audio list goes to the database in one insertAudioData
     * call.
     */
    public void parseAudioDay(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAudioVideoDataArray = new ArrayList<AudioVideoContentModel>();

        mAudioVideoDataArray = ParsingAudioVideoProcess(mJsonObject);

        DatabaseManager.getInstance(mContext).insertAudioData(mAudioVideoDataArray);

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    public void parseVideoDay(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAudioVideoDataArray = new ArrayList<AudioVideoContentModel>();

        mAudioVideoDataArray = ParsingAudioVideoProcess(mJsonObject);

        DatabaseManager.getInstance(mContext).insertVideoData(mAudioVideoDataArray);

        for (AudioVideoContentModel model: mAudioVideoDataArray){
            AndroidAppUtils.showLog(TAG,"Audio Files :"+model.getUrl());
        }

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    /**
     * Stores the whole list in one call; when "data" is a single object this list holds one model
     * with only a title and a description.
     */
    public void parseWhatIsAdvent(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        mAdventDataArray = new ArrayList<LentDaysAPIModel>();

        mAdventDataArray = ParsingProcess(mJsonObject);

        DatabaseManager.getInstance(mContext).insertWhatIsAdventData(mAdventDataArray);

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    /**
     * Uses a local list, so unlike the other content types the printable result is not kept on the
     * singleton.
     */
    public void parsePrintable(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        ArrayList<PrintableDataModel> mArrayPrintableModel = new ArrayList<PrintableDataModel>();

        mArrayPrintableModel = ParsingPrintableProcess(mJsonObject);

        DatabaseManager.getInstance(mContext).insertPrintableData(mArrayPrintableModel);

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }

    public void parseQuiz(JSONObject mJsonObject, WebAPIResponseListener mResponseListener) {
        ArrayList<QuizModel> mArrayQuizModelData = new ArrayList<QuizModel>();

        mArrayQuizModelData = ParsingQuizProcess(mJsonObject);

        DatabaseManager.getInstance(mContext).insertQuizData(mArrayQuizModelData);

        if (mResponseListener != null) {
            mResponseListener.onSuccessResponse();
        }
    }


    /**
     * Accepts two shapes: a "data" array gives one model per element with id, title, description,
     * audio and date, and a "data" object gives a single model with only title and description.
     * Each missing key is logged and its field left unset, but the model is still added. If an
     * element is not an object, the outer catch stops the loop and the models built so far are
     * returned.
     */
    private ArrayList<LentDaysAPIModel> ParsingProcess(JSONObject mJsonObject) {
        ArrayList<LentDaysAPIModel> mAdventDaysData = new ArrayList<LentDaysAPIModel>();

        try {
            if (mJsonObject.has("data") &&
                    mJsonObject.get("data") instanceof JSONArray) {
                JSONArray mJsonArray = mJsonObject.getJSONArray("data");

                for (int i = 0; i < mJsonArray.length(); i++) {
                    LentDaysAPIModel model = new LentDaysAPIModel();
                    JSONObject mInnerJson = mJsonArray.getJSONObject(i);

                    if (mInnerJson.has("id")) {
                        model.setId(mInnerJson.getString("id"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "ID Key is not found.");
                    }

                    if (mInnerJson.has("title")) {
                        model.setTitle(mInnerJson.getString("title"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Title Key is not found.");
                    }

                    if (mInnerJson.has("description")) {
                        model.setDescription(mInnerJson.getString("description"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Description Key is not found.");
                    }

                    if (mInnerJson.has("audio")) {
                        model.setAudio(mInnerJson.getString("audio"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Audio Key is not found.");
                    }

                    if (mInnerJson.has("date")) {
                        // A date that is not a whole number fails Long.parseLong here; the inner
                        // catch keeps the rest of the element, so the model is added without a
                        // date.
                        try {
                            // the API sends the date in seconds
                            model.setDate(getDate(Long.parseLong(mInnerJson.getString("date")) * iConstant.ONE_SECOND));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Date Key is not found.");
                    }
                    mAdventDaysData.add(model);
                }
            } else if (mJsonObject.has("data") &&
                    mJsonObject.get("data") instanceof JSONObject) {
                JSONObject mInnerJSONObj = mJsonObject.getJSONObject("data");
                LentDaysAPIModel model = new LentDaysAPIModel();

                if (mInnerJSONObj.has("title")) {
                    model.setTitle(mInnerJSONObj.getString("title"));
                } else {
                    AndroidAppUtils.showErrorLog(TAG, "Title Key is not found.");
                }

                if (mInnerJSONObj.has("description")) {
                    model.setDescription(mInnerJSONObj.getString("description"));
                } else {
                    AndroidAppUtils.showErrorLog(TAG, "Description Key is not found.");
                }

                mAdventDaysData.add(model);
            } else {
                // Also reached when "data" is present but is a string, number or null: the result
                // is an empty list.
                AndroidAppUtils.showErrorLog(TAG, "Data Key is not found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdventDaysData;
    }

    /**
     * Here "data" must be an array, because getJSONArray throws otherwise and the outer catch
     * returns the empty list.
     */
    private ArrayList<AudioVideoContentModel> ParsingAudioVideoProcess(JSONObject mJsonObject) {
        ArrayList<AudioVideoContentModel> mAudioVideoData = new ArrayList<AudioVideoContentModel>();
        try {
            if (mJsonObject.has("data")) {
                JSONArray mJsonArray = mJsonObject.getJSONArray("data");

                for (int i = 0; i < mJsonArray.length(); i++) {
                    AudioVideoContentModel model = new AudioVideoContentModel();
                    JSONObject mInnerJson = mJsonArray.getJSONObject(i);

                    if (mInnerJson.has("id")) {
                        model.setId(mInnerJson.getString("id"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "ID Key is not found.");
                    }

                    if (mInnerJson.has("url")) {
                        model.setUrl(mInnerJson.getString("url"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "URL Key is not found.");
                    }

                    // The display name comes from "name" first, then "title", and only when
                    // neither is present from the URL.
                    if (mInnerJson.has("name")) {
                        model.setName(mInnerJson.getString("name"));
                    } else if (mInnerJson.has("title")) {
                        model.setName(mInnerJson.getString("title"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "NAME_KEY Key is not found.");
                        // fall back to the file name taken from the URL
                        try {
                            // Example: a URL ending in "/My+Song.mp3" gives "My+Song.mp3" after
                            // the last slash, then "My Song" once the extension is cut and each
                            // plus is turned into a space. If the last segment has no dot,
                            // substring throws, the catch below absorbs it and the entry is added
                            // without a name.
                            String fileName = model.getUrl().substring(model.getUrl().lastIndexOf('/') + 1);
                            fileName = fileName.substring(0, fileName.lastIndexOf('.')).replaceAll("\\+", " ");
                            model.setName(fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mAudioVideoData.add(model);
                }
            } else {
                AndroidAppUtils.showErrorLog(TAG, "Data Key is not found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAudioVideoData;
    }

    /**
     * Reads "image_1" as the thumbnail and "image_2" as the full image for each array element;
     * missing keys are logged and left unset, and the model is still added.
     */
    private ArrayList<PrintableDataModel> ParsingPrintableProcess(JSONObject mJsonObject) {
        ArrayList<PrintableDataModel> mPrintableData = new ArrayList<PrintableDataModel>();
        try {
            if (mJsonObject.has("data")) {
                JSONArray mJsonArray = mJsonObject.getJSONArray("data");

                for (int i = 0; i < mJsonArray.length(); i++) {
                    PrintableDataModel model = new PrintableDataModel();
                    JSONObject mInnerJson = mJsonArray.getJSONObject(i);

                    if (mInnerJson.has("id")) {
                        model.setId(mInnerJson.getString("id"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "ID Key is not found.");
                    }

                    if (mInnerJson.has("title")) {
                        model.setTitle(mInnerJson.getString("title"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Tile Key is not found.");
                    }

                    if (mInnerJson.has("image_1")) {
                        model.setImageThumb(mInnerJson.getString("image_1"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Thumb Image Key is not found.");
                    }

                    if (mInnerJson.has("image_2")) {
                        model.setImageFull(mInnerJson.getString("image_2"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Thumb Full Key is not found.");
                    }


                    mPrintableData.add(model);
                }
            } else {
                AndroidAppUtils.showErrorLog(TAG, "Data Key is not found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPrintableData;
    }


    /**
     * Each array element gives one QuizModel with a date, a question, up to four options and the
     * right answer, read from the nested "quiz" object. The model is added even when "quiz" is
     * missing, in which case only the id and date are filled.
     */
    private ArrayList<QuizModel> ParsingQuizProcess(JSONObject mJsonObject) {
        ArrayList<QuizModel> mQuizArrayData = new ArrayList<QuizModel>();
        try {
            if (mJsonObject.has("data")) {
                JSONArray mJsonArray = mJsonObject.getJSONArray("data");

                for (int i = 0; i < mJsonArray.length(); i++) {
                    QuizModel model = new QuizModel();
                    JSONObject mInnerJson = mJsonArray.getJSONObject(i);

                    if (mInnerJson.has("id")) {
                        model.setId(mInnerJson.getString("id"));
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "ID Key is not found.");
                    }

                    if (mInnerJson.has("date")) {
                        try {
                            // Same seconds-to-date conversion as in ParsingProcess; a bad number
                            // leaves the date unset but keeps the quiz.
                            model.setDate(getDate(Long.parseLong(mInnerJson.getString("date")) * iConstant.ONE_SECOND));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AndroidAppUtils.showErrorLog(TAG, "Date Key is not found.");
                    }

                    if (mInnerJson.has("quiz")) {
                        // Starts empty so that, when "is_correct" is absent, the comparison below
                        // only matches an empty answer key.
                        String answer_key = "";
                        JSONObject mQuizData = mInnerJson.getJSONObject("quiz");

                        if (mQuizData.has("quiz_id")) {
                            // Overwrites the id read from the outer "id" key, so "quiz_id" wins
                            // when both are present.
                            model.setId(mQuizData.getString("quiz_id"));
                        } else {
                            AndroidAppUtils.showErrorLog(TAG, " quiz_id key not found.");
                        }

                        if (mQuizData.has("question")) {
                            model.setQuestion(mQuizData.getString("question"));
                        } else {
                            AndroidAppUtils.showErrorLog(TAG, " Question key not found.");
                        }

                        if (mQuizData.has("is_correct")) {
                            answer_key = mQuizData.getString("is_correct");
                        } else {
                            AndroidAppUtils.showErrorLog(TAG, " isCorrect key not found.");
                        }

                        // The answers object maps each answer key to an object holding an "option"
                        // string; "is_correct" names the key of the right one.
                        if (mQuizData.has("AdventAnswer")) {
                            JSONObject quizOption = mQuizData.getJSONObject("AdventAnswer");

                            // the first four answers fill the options in key order
                            int index = 0;
                            Iterator<String> iter = quizOption.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                // If an entry is not an object with an "option", the catch skips
                                // it before index is incremented, so the next valid entry takes
                                // its slot. Example: keys a, b, c where b is broken fill options
                                // one and two from a and c.
                                try {
                                    if (index == 0) {
                                        model.setOptionOne(quizOption.getJSONObject(key).getString("option"));
                                    } else if (index == 1) {
                                        model.setOptionTwo(quizOption.getJSONObject(key).getString("option"));
                                    } else if (index == 2) {
                                        model.setOptionThree(quizOption.getJSONObject(key).getString("option"));
                                    } else if (index == 3) {
                                        model.setOptionFour(quizOption.getJSONObject(key).getString("option"));
                                    }

                                    // The right answer is matched against every key
                                    // case-insensitively, so it is set even when it comes after
                                    // the fourth entry and therefore fills no option slot.
                                    if (answer_key.equalsIgnoreCase(key)) {
                                        AndroidAppUtils.showLog(TAG, "Data :" + quizOption.getJSONObject(key).getString("option"));
                                        model.setRightAnswer(quizOption.getJSONObject(key).getString("option"));
                                    }
                                    index++;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            AndroidAppUtils.showErrorLog(TAG, " AdventAnswer key not found.");
                        }

                    } else {
                        AndroidAppUtils.showErrorLog(TAG, " quiz key not found.");
                    }


                    mQuizArrayData.add(model);
                }
            } else {
                AndroidAppUtils.showErrorLog(TAG, "Data Key is not found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mQuizArrayData;
    }


    /**
     * Formats a time in milliseconds as day-month-year with two-digit day and month, using the
     * device's default time zone. Example: 0 gives "01-01-1970" when that zone is UTC.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        String date = DateFormat.format("dd-MM-yyyy", cal).toString();
        AndroidAppUtils.showLog(TAG, "Date from API :" + date);
        return date;
    }

}
