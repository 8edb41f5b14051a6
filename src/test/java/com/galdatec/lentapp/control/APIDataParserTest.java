/*
 * Feeds hand-written JSON replies to the parser singleton and reads the results back through the
 * database manager, so each test covers the whole path from reply text to stored row. Reading and
 * quiz replies carry a list under "data", the "what is" reply a single object, and the song reply
 * a list of URLs with optional titles.
 */
package com.galdatec.lentapp.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.model.LentDaysAPIModel;
import com.galdatec.lentapp.model.QuizModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class APIDataParserTest extends AppTestCase {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).get();

    /**
     * Swaps every single quote for a double quote so JSON fits in Java strings without escapes; an
     * apostrophe inside a value would therefore break the text.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void dayEntriesAsArrayOrObjectKeepMissingKeysUnset() throws Exception {
        // Both entries go in one reply, and the second one lacks description and audio.
        APIDataParser.getInstance(mActivity).parseReading(json("{'data':["
                + "{'id':'7','date':'1518609600','title':'Ash','description':'<p>Turn</p>','audio':'http://a/r.mp3'},"
                + "{'id':'8','date':'1518696000','title':'Thursday'}]}"), null);
        DatabaseManager db = DatabaseManager.getInstance(mActivity);
        // The first entry's date value is expected to be stored under this day-month-year key, and
        // the second entry's under the next day.
        LentDaysAPIModel full = db.getContentOfThisDate("reading_table", "14-02-2018");
        assertEquals("7|Ash|<p>Turn</p>|http://a/r.mp3",
                full.getId() + "|" + full.getTitle() + "|" + full.getDescription() + "|" + full.getAudio());
        LentDaysAPIModel partial = db.getContentOfThisDate("reading_table", "15-02-2018");
        // Missing keys come back as empty text, not null, because concatenating null would put
        // "null" into the joined string.
        assertEquals("8|Thursday||", partial.getId() + "|" + partial.getTitle() + "|"
                + partial.getDescription() + "|" + partial.getAudio());

        APIDataParser.getInstance(mActivity).parseWhatIsAdvent(json("{'data':{'title':'What is Lent?','description':'<p>Forty days</p>'}}"), null);
        LentDaysAPIModel lent = db.getContentOfWhatIsAdvent();
        assertEquals("What is Lent?|<p>Forty days</p>", lent.getTitle() + "|" + lent.getDescription());
    }

    @Test
    public void quizRightAnswerFoundByKeyWhateverTheCase() throws Exception {
        // The right answer is given as upper-case "C" while the option keys are lower case, so the
        // lookup must ignore case. Here "c" maps to "Forty", and options a to d fill slots one to
        // four.
        APIDataParser.getInstance(mActivity).parseQuiz(json("{'data':[{'id':'1','date':'1518609600','quiz':{"
                + "'quiz_id':'3','question':'How many days?','is_correct':'C','AdventAnswer':{'a':{'option':'Seven'},"
                + "'b':{'option':'Twelve'},'c':{'option':'Forty'},'d':{'option':'Fifty'}}}}]}"), null);
        QuizModel quiz = DatabaseManager.getInstance(mActivity).getContentOfQuizOfThisDate("quiz_table", "14-02-2018");
        assertEquals("How many days?|Forty|Seven|Twelve|Forty|Fifty", quiz.getQuestion() + "|" + quiz.getRightAnswer()
                + "|" + quiz.getOptionOne() + "|" + quiz.getOptionTwo() + "|" + quiz.getOptionThree() + "|" + quiz.getOptionFour());
    }

    @Test
    public void songNameFromTitleOrElseFromUrl() throws Exception {
        // The first song has no title, so its name comes from the URL: "Holy+Week.mp3" loses its
        // extension and the plus becomes a space, giving "Holy Week". Rows come back in reply
        // order.
        APIDataParser.getInstance(mActivity).parseAudioDay(json("{'data':[{'id':'1','url':'http://h/media/Holy+Week.mp3'},"
                + "{'id':'2','url':'http://h/media/b.mp3','title':'Palms'}]}"), null);
        ArrayList<AudioVideoContentModel> songs = DatabaseManager.getInstance(mActivity).getContentOfAudioVideo("songs_table");
        assertEquals(2, songs.size());
        assertEquals("Holy Week", songs.get(0).getName());
        assertEquals("Palms", songs.get(1).getName());
    }
}
