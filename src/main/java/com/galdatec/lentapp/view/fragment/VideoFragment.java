/*
 * Lists videos and opens a player for the one tapped. getContent first fills the adapter from
 * "video_table" rows already in the local database, then starts a VideoAPIHandler. Only a success
 * callback re-reads the table and refreshes the list; failure and offline leave the cached list as
 * it is. mVideoArray is shared by the adapter refresh and the click handler, which reads the
 * tapped item's URL by position and passes it to YouTubePlayerScreen under "youtube_url_key".
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.adapter.AudioViewAdapter;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.YouTubePlayerScreen;
import com.galdatec.lentapp.webservices.VideoAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.util.ArrayList;

public class VideoFragment extends Fragment {
    private static final String TAG = VideoFragment.class.getSimpleName();
    private Activity mActivity;
    private View view;
    private ListView videoFileList;
    private AudioViewAdapter mVideoDataAdapter;
    /**
     * Rows last read from the database. Each reload replaces the list rather than appending to it,
     * and a click looks up its row here by position.
     */
    private ArrayList<AudioVideoContentModel> mVideoArray = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_list_screen, container, false);
        initializeView();
        manageHeaderView();
        manageClicks();
        getContent();
        return view;
    }

    private void initializeView() {
        mActivity = getActivity();
        videoFileList = (ListView) view.findViewById(R.id.videoFileList);
        // One adapter is kept for the fragment's life; reloads push new data into it instead of
        // creating another.
        mVideoDataAdapter = new AudioViewAdapter(mActivity);
        videoFileList.setAdapter(mVideoDataAdapter);
    }

    private void refreshVideoList() {
        // Hands the current array to the adapter and then tells the ListView to redraw.
        mVideoDataAdapter.addUpdateDataIntoList(mVideoArray);
        mVideoDataAdapter.notifyDataSetChanged();
    }

    private void getContent() {
        mVideoArray = new ArrayList<>();
        // Cached rows are shown at once, before the network request has any result.
        mVideoArray = DatabaseManager.getInstance(mActivity).getContentOfAudioVideo("video_table");
        refreshVideoList();
        // The handler is not kept; its listener decides whether the list is reloaded.
        new VideoAPIHandler(mActivity, onAPIResponseListener());
    }

    private void manageClicks() {
        videoFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mActivity, YouTubePlayerScreen.class);
                // position indexes mVideoArray directly, so this relies on the adapter's rows
                // following the order of the array that refreshVideoList hands it.
                mIntent.putExtra("youtube_url_key",mVideoArray.get(position).getUrl());
                mActivity.startActivity(mIntent);
            }
        });
    }

    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... arguments) {
                // Re-reads the table after a successful request. Any exception during the reload
                // is caught and printed, so it does not escape the callback.
                try {
                    mVideoArray = new ArrayList<>();
                    mVideoArray = DatabaseManager.getInstance(mActivity).getContentOfAudioVideo("video_table");
                    refreshVideoList();
                } catch (Exception w) {
                    w.printStackTrace();
                }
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
     * The header gets the video title and a menu icon on the left that opens the slider menu.
     */
    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.video));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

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
}
