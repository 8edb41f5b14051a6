/*
 * Shows the reading for one day, picked by the "selected_date" argument: a title, a date subtitle,
 * HTML text in a WebView, and an audio track in an EMVideoView with rewind, play/pause and
 * fast-forward controls. onCreateView looks up the views, sets up the header and footer, wires the
 * player buttons, and starts a ReadingAPIHandler. Its listener loads the reading_table row on
 * every outcome. Loading sets the player's source from the row's audio field, or from readingURL
 * when that field is empty. isPlaying tracks the play/pause toggle and is reset in onPause. Next
 * pushes a ReflectionFragment for the same date.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.FooterViewManager;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.control.LoadHTMLData;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.FooterViewClickListener;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.LentDaysAPIModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.webservices.ReadingAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class use to show reading data to users.
 *
 */

public class ReadingFragment extends Fragment {

    /**
     * Debug tag
     */
    private static final String TAG = ReadingFragment.class.getSimpleName();

    private Activity mActivity;
    private TextView mTitleView, mSubTitleView;
    private WebView webDataContainer;
    /**
     * Tapping these layouts controls the player, and playPauseIcon's background shows play or
     * pause.
     */
    private RelativeLayout rewindIcon, playPauseIcon, fastForwardIcon;
    private EMVideoView readingExoPlayerView;

    /**
     * view handler
     */
    private View view;
    private String mSelectedDate = "";
    /**
     * Default audio source, used by manageViewForAudio when the stored audio string is empty.
     */
    private String readingURL = "http://media.example/uploads/activities/sample_reading.mp3";
    /**
     * Tracks only this fragment's toggle and is not read back from the player, so it must be
     * updated on every start and pause.
     */
    private boolean isPlaying = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initializeView runs first because the click setup and the loader use the views it looks
        // up.
        view = inflater.inflate(R.layout.reading_view, container, false);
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
        // Same "selected_date" key that the previous screen's Next handler writes.
        mSelectedDate = this.getArguments().getString("selected_date");
        webDataContainer = (WebView) view.findViewById(R.id.webDataContainer);
        mTitleView = (TextView) view.findViewById(R.id.readingMainTitle);
        mSubTitleView = (TextView) view.findViewById(R.id.readingSubTitle);
        rewindIcon = (RelativeLayout) view.findViewById(R.id.rewindIcon);
        playPauseIcon = (RelativeLayout) view.findViewById(R.id.playPauseIcon);
        fastForwardIcon = (RelativeLayout) view.findViewById(R.id.fastForwardIcon);
        readingExoPlayerView = (EMVideoView) view.findViewById(R.id.readingExoPlayerView);
        AndroidAppUtils.showLog(TAG, "mSelectedDate :" + mSelectedDate);
    }

    /**
     * set the audio source of the player, using the default URL when none is given.
     */
    private void manageViewForAudio(String audioURL) {
        if (readingExoPlayerView != null) {
            // An empty string falls back to readingURL, so the player always gets some URI once
            // the content loads.
            readingExoPlayerView.setVideoURI(Uri.parse(audioURL.isEmpty() ? readingURL : audioURL));
        }
    }

    /**
     * All clicks
     */
    private void manageClicks() {
        rewindIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back by 500 from the current position. For example, a position of 3000
                // seeks to 2500.
                readingExoPlayerView.seekTo(readingExoPlayerView.getCurrentPosition() - 500);
            }
        });

        playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap starts playback and shows the pause icon, and the next tap pauses
                // and shows the play icon again.
                if (!isPlaying) {
                    isPlaying = true;
                    playPauseIcon.setBackgroundResource(R.drawable.exomedia_ic_pause_white);
                    readingExoPlayerView.start();
                } else {
                    isPlaying = false;
                    playPauseIcon.setBackgroundResource(R.drawable.exomedia_ic_play_arrow_white);
                    readingExoPlayerView.pause();
                }
            }
        });

        fastForwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves forward by 500 from the current position. For example, 3000 seeks to 3500.
                readingExoPlayerView.seekTo(readingExoPlayerView.getCurrentPosition() + 500);
            }
        });
    }

    /**
     * pause audio on pause state.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and clearing isPlaying keeps the icon and the flag in step, so the next tap
        // on return starts playback.
        if (readingExoPlayerView != null) {
            isPlaying = false;
            playPauseIcon.setBackgroundResource(R.drawable.exomedia_ic_play_arrow_white);
            readingExoPlayerView.pause();
        }
    }

    /**
     * call reading web api
     */
    private void callWebAPI() {
        // The listener below loads content on every outcome, so stored readings show even when the
        // fetch fails or the device is offline.
        new ReadingAPIHandler(mActivity, onAPIResponseListener());
    }

    /**
     * load reading data on GUI after getting from database.
     */
    private void loadContentOnGUI() {
        // Reads the day's reading from the local database; both the audio and the body text come
        // from this one row.
        LentDaysAPIModel mLentDaysAPIModel = DatabaseManager.getInstance(mActivity).getContentOfThisDate("reading_table", mSelectedDate);
        if (mSubTitleView != null) {
            try {
                // Reformats the date for display, for example "05-03-2017" becomes "05 March". A
                // date that does not parse leaves the subtitle unchanged and is caught below.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date d = df.parse(mSelectedDate);
                DateFormat df1 = new SimpleDateFormat("dd MMMM");
                String datetime = df1.format(d);
                mSubTitleView.setText(datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mTitleView != null) {
            mTitleView.setText(mLentDaysAPIModel.getTitle());
        }
        // Sets the audio source before the text loads; playback does not start until the play
        // button is tapped.
        manageViewForAudio(mLentDaysAPIModel.getAudio());
        // An empty title is passed, so the HTML holds only the description, and the title appears
        // only in mTitleView.
        new LoadHTMLData(mActivity, webDataContainer, AndroidAppUtils.createHTMLContent("", mLentDaysAPIModel.getDescription()));
    }


    /**
     * All three outcomes call the same loader, so success, failure and offline all show the stored
     * row.
     */
    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... arguments) {
                loadContentOnGUI();
            }

            @Override
            public void onFailResponse(Object... arguments) {
                loadContentOnGUI();
            }

            @Override
            public void onOfflineResponse(Object... arguments) {
                loadContentOnGUI();
            }
        };
        return mWebAPIResponseListener;
    }

    /**
     * Initialize header view.
     */
    public void manageHeaderView() {
        // Binds the shared header manager to this view, then sets the reading heading and the menu
        // icon.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.reading));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * Initialize header clicks.
     */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener headerViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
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
                // Previous goes back through the activity's back handling; onPause then pauses the
                // audio.
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfNext() {
                Bundle bundle = new Bundle();
                bundle.putString("selected_date", mSelectedDate);
                // Passes the same date on to ReflectionFragment, the next screen in this sequence.
                ReflectionFragment mFragment = new ReflectionFragment();
                mFragment.setArguments(bundle);
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        };
        return footerViewClickListener;
    }
}
