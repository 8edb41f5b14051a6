/*
 * Shows the quiz for one day, picked by the "selected_date" argument, as one question with four
 * options that behave like a radio group. onCreateView looks up the views, sets up the header and
 * footer, wires the clicks, and then starts a QuizAPIHandler. Only its success callback loads the
 * question, the options and the right answer from the local quiz_table. Tapping an option marks it
 * and stores its text in mSelectedAnswer. Submit compares that text with mRightAnswer and shows a
 * dialog. Next pushes an ActivityFragment for the same date.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.FooterViewManager;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.FooterViewClickListener;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.QuizModel;
import com.galdatec.lentapp.utils.AppDialogUtils;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.webservices.QuizAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

/**
 * This class use to show quiz data to users.
 *
 */

public class QuizFragment extends Fragment {

    /**
     * Debug tag
     */
    private static final String TAG = QuizFragment.class.getSimpleName();

    /**
     * Set in initializeView and used for the database lookup, the string resources and the answer
     * dialogs.
     */
    private Activity mActivity;
    /**
     * Each of the four option rows is tapped as a whole, and its ImageView shows the checked state
     * while its TextView gives the answer text.
     */
    private LinearLayout quizOptionOne;
    private LinearLayout quizOptionTwo;
    private LinearLayout quizOptionThree;
    private LinearLayout quizOptionFour;
    private ImageView quizOptionOneImage;
    private ImageView quizOptionTwoImage;
    private ImageView quizOptionThreeImage;
    private ImageView quizOptionFourImage;
    private TextView quizQuestiontxt;
    private TextView quizOptionOneText;
    private TextView quizOptionTwoText;
    private TextView quizOptionThreeText;
    private TextView quizOptionFourText;
    private TextView submitAnswer;

    /**
     * view handler
     */
    private View view;
    /**
     * Date key for quiz_table, passed on again by the footer's Next button.
     */
    private String mSelectedDate = "";
    /**
     * Stays empty until loadContentOnGUI runs after a successful API response.
     */
    private String mRightAnswer = "";
    /**
     * Holds the text of the last option tapped, and stays empty until the user picks one.
     */
    private String mSelectedAnswer = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initializeView must run before manageClicks, because the click setup reads the option
        // views that it looks up.
        view = inflater.inflate(R.layout.quiz_screen, container, false);
        initializeView();
        manageHeaderView();
        manageFooterView();
        manageClicks();
        callWebAPI();
        return view;
    }

    /**
     * Initialize view objects and variables.
     */
    private void initializeView() {
        mActivity = getActivity();
        // Reads the "selected_date" key, the same key the previous screen's Next handler writes.
        mSelectedDate = this.getArguments().getString("selected_date");
        quizOptionOne = (LinearLayout) view.findViewById(R.id.quizOptionOne);
        quizOptionTwo = (LinearLayout) view.findViewById(R.id.quizOptionTwo);
        quizOptionThree = (LinearLayout) view.findViewById(R.id.quizOptionThree);
        quizOptionFour = (LinearLayout) view.findViewById(R.id.quizOptionFour);
        quizOptionOneImage = (ImageView) view.findViewById(R.id.quizOptionOneImage);
        quizOptionTwoImage = (ImageView) view.findViewById(R.id.quizOptionTwoImage);
        quizOptionThreeImage = (ImageView) view.findViewById(R.id.quizOptionThreeImage);
        quizOptionFourImage = (ImageView) view.findViewById(R.id.quizOptionFourImage);
        quizQuestiontxt = (TextView) view.findViewById(R.id.quizQuestiontxt);
        quizOptionOneText = (TextView) view.findViewById(R.id.quizOptionOneText);
        quizOptionTwoText = (TextView) view.findViewById(R.id.quizOptionTwoText);
        quizOptionThreeText = (TextView) view.findViewById(R.id.quizOptionThreeText);
        quizOptionFourText = (TextView) view.findViewById(R.id.quizOptionFourText);
        submitAnswer = (TextView) view.findViewById(R.id.submitAnswer);
        // Every option starts unchecked, so nothing looks selected while mSelectedAnswer is still
        // empty.
        quizOptionOneImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
        quizOptionTwoImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
        quizOptionThreeImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
        quizOptionFourImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
    }

    /**
     * Each option handler sets its own image to checked and the other three to unchecked, so only
     * one option shows as chosen at a time.
     */
    private void manageClicks() {
        quizOptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quizOptionOneImage.setBackgroundResource(R.drawable.radio_btn);
                quizOptionTwoImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionThreeImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionFourImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                // Takes the option's text at tap time, so a tap made before the content loads
                // stores the layout's text, not the loaded option.
                mSelectedAnswer = quizOptionOneText.getText().toString();
            }
        });

        quizOptionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quizOptionOneImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionTwoImage.setBackgroundResource(R.drawable.radio_btn);
                quizOptionThreeImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionFourImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                // Same pattern for option two: the text shown on screen becomes the answer checked
                // on submit.
                mSelectedAnswer = quizOptionTwoText.getText().toString();

            }
        });

        quizOptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quizOptionOneImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionTwoImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionThreeImage.setBackgroundResource(R.drawable.radio_btn);
                quizOptionFourImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                // Option three, handled the same way as the others.
                mSelectedAnswer = quizOptionThreeText.getText().toString();
            }
        });

        quizOptionFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quizOptionOneImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionTwoImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionThreeImage.setBackgroundResource(R.drawable.radio_uncheck_btn);
                quizOptionFourImage.setBackgroundResource(R.drawable.radio_btn);
                // Option four, the last of the four mutually exclusive choices.
                mSelectedAnswer = quizOptionFourText.getText().toString();

            }
        });

        // Compares the chosen option's text with the stored right answer, ignoring case, so the
        // right answer must match an option's text rather than an index or letter. No option
        // chosen counts as a miss. On a miss the dialog names the right answer.
        submitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(!mSelectedAnswer.isEmpty() && mSelectedAnswer.equalsIgnoreCase(mRightAnswer)){
                  AppDialogUtils.showAlertDialog(mActivity, "Correct Answer.", "Ok", null);
              }else{
                  AppDialogUtils.showAlertDialog(mActivity, "Wrong Answer.\n Correct answer is "+mRightAnswer, "Ok", null);
              }
            }
        });
    }

    /**
     * Content appears only when this handler reports success through the listener.
     */
    private void callWebAPI() {
        new QuizAPIHandler(mActivity, onAPIResponseListener());
    }

    /**
     * load quiz data on GUI after getting from database.
     */
    private void loadContentOnGUI() {
        // Reads the quiz row for the selected date from the local database after the API step has
        // finished.
        QuizModel mQuizModel = DatabaseManager.getInstance(mActivity).getContentOfQuizOfThisDate("quiz_table", mSelectedDate);
            quizQuestiontxt.setText(mQuizModel.getQuestion());
            quizOptionOneText.setText(mQuizModel.getOptionOne());
            quizOptionTwoText.setText(mQuizModel.getOptionTwo());
            quizOptionThreeText.setText(mQuizModel.getOptionThree());
            quizOptionFourText.setText(mQuizModel.getOptionFour());
            // Stored as text, so submit matches it against the chosen option's text. For example,
            // a right answer of "moses" accepts the option "Moses".
            mRightAnswer = mQuizModel.getRightAnswer();
    }


    /**
     * Only success loads content, so after a failed or offline response the question and option
     * texts stay as they are in the layout.
     */
    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... arguments) {
                loadContentOnGUI();
            }

            @Override
            public void onFailResponse(Object... arguments) {

            }

            @Override
            public void onOfflineResponse(Object... arguments) {

            }
        };
        return mWebAPIResponseListener;
    }

    /**
     * Initialize header view.
     */
    public void manageHeaderView() {
        // Binds the shared header manager to this view, then sets the quiz heading and the menu
        // icon.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.quiz));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * Initialize header clicks.
     */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener headerViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                // The left header icon opens the home screen's slide menu.
                LentHomeScreen.getInstance().openSliderMenu();
            }

            @Override
            public void onClickOfHeaderRightView() {
            }
        };
        return headerViewClickListener;
    }

    /**
     * Initialize footer view.
     */
    public void manageFooterView() {
        // Both footer buttons are labelled from string resources, and the two true flags are
        // passed for both of them.
        FooterViewManager.getInstance().InitializeFooterView(null, view, mActivity.getResources().getString(R.string.previous), mActivity.getResources().getString(R.string.next), true, true, manageFooterClick());
    }

    private FooterViewClickListener manageFooterClick() {
        FooterViewClickListener footerViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                // Previous goes back through the activity's back handling.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                Bundle bundle = new Bundle();
                // The date goes forward under the same key, so ActivityFragment shows the same
                // day.
                bundle.putString("selected_date", mSelectedDate);
                ActivityFragment mFragment = new ActivityFragment();
                mFragment.setArguments(bundle);
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        };
        return footerViewClickListener;
    }
}
