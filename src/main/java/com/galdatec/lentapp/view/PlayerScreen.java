/*
 * Fragment that plays one media item in an EMVideoView, taking it from the static
 * mAudioVideoContentModel. That model must be set before the view is created, because the header
 * reads its name. Playback starts in onResume and pauses in onPause. The static exoPlayerView lets
 * a new instance pause the previous one's player. The header back button and the error dialog both
 * leave by pushing a new AudioFragment through LentHomeScreen.
 */
package com.galdatec.lentapp.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.iHelper.AlertDialogClickListener;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.utils.AppDialogUtils;
import com.galdatec.lentapp.view.fragment.AudioFragment;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

@SuppressWarnings("ALL")
public class PlayerScreen extends Fragment {
    private Activity mActivity;
    private String TAG = PlayerScreen.class.getSimpleName();
    private View view;
    /**
     * Shared by all instances; it holds the player view of the most recently created PlayerScreen.
     */
    public static EMVideoView exoPlayerView;

    public static AudioVideoContentModel mAudioVideoContentModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.player_view, container, false);
        initViews();
        manageHeaderView();
        managePlayerControl();
        return view;
    }


    private void initViews() {
        mActivity = getActivity();
        // Pauses the previous instance's player before this instance takes over the field, so two
        // players don't run at once.
        if (exoPlayerView != null) {
            exoPlayerView.pause();
        }
        exoPlayerView = (EMVideoView) view.findViewById(R.id.exoPlayerView);
    }

    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mAudioVideoContentModel.getName());
        HeaderViewManager.getInstance().setLeftSideHeaderView(true,R.drawable.back_icon);
    }

    /*Method for manage Header View click listener */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener headerViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                // Pushes a fresh audio list instead of popping, so this player stays beneath it in
                // the host's fragment stack.
                LentHomeScreen.getInstance().pushFragment(new AudioFragment());
            }

            @Override
            public void onClickOfHeaderRightView() {

            }
        };
        return headerViewClickListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared field only while it still refers to this instance's view, so a newer
        // PlayerScreen's player is left in place.
        if (exoPlayerView == view.findViewById(R.id.exoPlayerView)) {
            exoPlayerView = null;
        }
    }

    private void playVideo() {
        if (mAudioVideoContentModel != null && exoPlayerView != null) {
            // The URI is set again from the current model on every resume.
            exoPlayerView.setVideoURI(Uri.parse(mAudioVideoContentModel.getUrl()));
            exoPlayerView.start();
        }
    }

    /**
     * Must run after initViews, because it uses exoPlayerView without a null check.
     */
    private void managePlayerControl() {
        exoPlayerView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError() {
                AppDialogUtils.showAlertDialog(mActivity, mActivity.getResources().getString(
                        R.string.player_error), mActivity.getResources().getString(R.string.ok),
                        onPlayerError());
                return false;
            }
        });

    }

    private AlertDialogClickListener onPlayerError() {
        AlertDialogClickListener mAlertDialogClickListener = new AlertDialogClickListener() {
            @Override
            public void onClickOfAlertDialogPositive() {
                // OK on the error alert leaves the failed player by pushing the audio list.
                LentHomeScreen.getInstance().pushFragment(new AudioFragment());

            }
        };
        return mAlertDialogClickListener;
    }

    private void pauseVideo() {
        if (exoPlayerView != null) {
            exoPlayerView.pause();
        }
    }

}
