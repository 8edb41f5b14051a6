/*
 * Lists audio items stored under "songs_table". getContent first builds the list from what the
 * database already holds, so rows appear without waiting for the network. It then starts
 * AudioAPIHandler. On success, the listener reads the table again and rebuilds the list; on
 * failure or offline, it leaves the earlier rows as they are. mAudioArray holds the last list read
 * and is shared between getContent, the listener and refreshAudioList.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.adapter.AudioCustomListInflater;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.webservices.AudioAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.util.ArrayList;

/**
 * This class provide the functionality to show and manage audio.
 */
public class AudioFragment extends Fragment {

    private static final String TAG = AudioFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    private LinearLayout audioViews;
    /**
     * The last list read from the database. refreshAudioList renders exactly this list, so
     * reassign it before refreshing.
     */
    private ArrayList<AudioVideoContentModel> mAudioArray = new ArrayList<AudioVideoContentModel>();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.audio_list, container, false);
        initializeView();
        manageHeaderView();
        getContent();
        return view;
    }

    /**
     * load all View from xml resource file using "findViewById" method.
     */
    private void initializeView() {
        mActivity = getActivity();
        // Container that receives one row view per audio item.
        audioViews = (LinearLayout) view.findViewById(R.id.audioViews);
    }


    /**
     * Refresh the audio list
     */
    private void refreshAudioList() {
        // Clearing first keeps a refresh from duplicating rows. For example, 3 cached items
        // followed by 4 after a successful API call gives 4 rows, not 7.
        audioViews.removeAllViews();
        for (AudioVideoContentModel mAudioVideoContentModel : mAudioArray) {
            // Each model gets its own AudioCustomListInflater, which builds the row view added
            // next.
            AudioCustomListInflater mAudioCustomListInflater = new AudioCustomListInflater(mActivity, mAudioVideoContentModel);
            audioViews.addView(mAudioCustomListInflater.getView());
        }
    }

    /**
     * get the content of audio
     */
    private void getContent() {
        mAudioArray = new ArrayList<AudioVideoContentModel>();
        // Replaces the empty list just created. refreshAudioList iterates the result directly, so
        // a null result would throw there.
        mAudioArray = DatabaseManager.getInstance(mActivity).getContentOfAudioVideo("songs_table");
        refreshAudioList();
        // Started after the cached rows are shown, so the network call only updates an already
        // populated list.
        new AudioAPIHandler(mActivity, onAPIResponseListener());
    }

    /**
     * reload the audio list from database on success of api
     */
    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... objects) {
                // Any exception during the reload or rebuild is printed and swallowed, and the
                // callback returns. If the failure happens before the reassignment, the previous
                // rows stay on screen.
                try {
                    mAudioArray = new ArrayList<AudioVideoContentModel>();
                    mAudioArray = DatabaseManager.getInstance(mActivity).getContentOfAudioVideo("songs_table");
                    refreshAudioList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure and offline do nothing, which leaves the database rows shown by getContent
            // in place.
            @Override
            public void onFailResponse(Object... objects) {

            }

            @Override
            public void onOfflineResponse(Object... objects) {

            }
        };
        return mWebAPIResponseListener;
    }

    /**
     * initialize header view all operation.
     */
    public void manageHeaderView() {
        // Reconfigures the shared header singleton with the audio heading and the menu icon.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.audio));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * manage header view click events
     */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener mHeaderViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                // The left header icon opens the home screen's slider menu; the right-side
                // callback is empty.
                LentHomeScreen.getInstance().openSliderMenu();
            }

            @Override
            public void onClickOfHeaderRightView() {

            }
        };
        return mHeaderViewClickListener;
    }
}
