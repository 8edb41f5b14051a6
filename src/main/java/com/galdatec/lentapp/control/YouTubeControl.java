package com.galdatec.lentapp.control;

import android.app.Activity;

import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.jaedongchicken.ytplayer.YoutubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has the player load and play the video of a YouTube link; constructing it does the work.
 */
public class YouTubeControl {

    private String TAG = YouTubeControl.class.getSimpleName();
    private Activity mActivity;

    public YouTubeControl(Activity mActivity, YoutubePlayerView youtubePlayerView, String youtubeURL) {
        this.mActivity = mActivity;
        String videoId = getVideoId(youtubeURL);
        AndroidAppUtils.showLog(TAG, "Video id : " + videoId);
        if (youtubePlayerView != null && !videoId.isEmpty()) {
            youtubePlayerView.loadVideo(videoId);
        } else {
            AndroidAppUtils.showErrorLog(TAG, "No video to play : " + youtubeURL);
        }
    }

    /**
     * The id from "watch?v=ID", "youtu.be/ID" or "embed/ID"; anything else is taken as the id.
     */
    private String getVideoId(String youtubeURL) {
        if (youtubeURL == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/)([^?&/#]+)").matcher(youtubeURL);
        return matcher.find() ? matcher.group(1) : youtubeURL.trim();
    }
}
