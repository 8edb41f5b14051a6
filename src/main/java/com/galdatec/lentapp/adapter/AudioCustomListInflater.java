/*
 * Builds one standalone audio row view from a single AudioVideoContentModel, without any adapter.
 * The constructor inflates the audio_row layout, and initView then finds its widgets through a
 * viewHolder, shows the model's name and wires a click handler on the row. A click passes the
 * model to the player through PlayerScreen's static field, not through fragment arguments, then
 * pushes a new PlayerScreen through LentHomeScreen. Callers only need getView after construction.
 */
package com.galdatec.lentapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.model.AudioVideoContentModel;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.PlayerScreen;

/**
 * Silences the lint warning for inflating with a null root, which the constructor does.
 */
@SuppressLint("InflateParams")
public class AudioCustomListInflater {

    /**
     * Created once in the constructor, so getView returns the same instance on every call.
     */
    private View view = null;
    private String TAG = AudioCustomListInflater.class.getSimpleName();
    private AudioVideoContentModel mAudioVideoContentModel;
    private viewHolder holder;
    private Activity mActivity;
    private LayoutInflater inflater;

    public AudioCustomListInflater(Activity activity, AudioVideoContentModel mData) {
        this.mAudioVideoContentModel = mData;
        mActivity = activity;
        holder = new viewHolder();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the row root's layout params are not resolved against any container.
        view = inflater.inflate(R.layout.audio_row, null, false);
        //Initialising all UI Controls
        initView(mData);
    }

    public View getView() {
        return view;
    }

    /**
     * Must run after the view is inflated, because every lookup goes through view; mData is final
     * so the click listener can capture it.
     */
    private void initView(final AudioVideoContentModel mData) {
        holder.audioTitlename = (TextView) view.findViewById(R.id.audioTitlename);
        holder.play_button = (ImageView) view.findViewById(R.id.play_button);
        holder.pause_button = (ImageView) view.findViewById(R.id.pause_button);
        holder.audioProgress = (ProgressBar) view.findViewById(R.id.audioProgress);
        holder.audioRowView = (LinearLayout) view.findViewById(R.id.audioRowView);

        holder.audioTitlename.setText(mData.getName());

        holder.audioRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field must be set before the fragment is pushed, and each click
                // overwrites the model left by the previous one.
                PlayerScreen.mAudioVideoContentModel = mData;
                PlayerScreen mFragment = new PlayerScreen();
                LentHomeScreen.getInstance().pushFragment(mFragment);
            }
        });
    }

    //Inner class
    public class viewHolder {
        /**
         * Private, but still readable from the outer class because viewHolder is an inner class.
         */
        private ImageView pause_button, play_button;
        private TextView audioTitlename;
        private LinearLayout audioRowView;
        private ProgressBar audioProgress;
    }

}
