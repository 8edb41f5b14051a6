/*
 * A BaseAdapter for a list of AudioVideoContentModel rows. addUpdateDataIntoList swaps in a copy
 * of the data, and getCount and getItem read it. getView reuses rows through a ViewHolder kept in
 * each view's tag, setting the title and the play, pause and progress visibility for each item.
 */
package com.galdatec.lentapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.model.AudioVideoContentModel;

import java.util.ArrayList;

public class AudioViewAdapter extends BaseAdapter {

    private String TAG = AudioViewAdapter.class.getSimpleName();
    private ArrayList<AudioVideoContentModel> mAudioList;
    private Context context;
    private LayoutInflater mLayoutInflater;

    public AudioViewAdapter(Activity activityContext) {
        context = activityContext;
        // If getSystemService throws here, mAudioList stays null, so getCount returns 0 and
        // getItem returns null instead of failing.
        try {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mAudioList = new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Copies into a fresh list, so later changes to the caller's list do not reach the adapter,
     * although the model objects are shared; a null mData throws from addAll.
     */
    public void addUpdateDataIntoList(ArrayList<AudioVideoContentModel> mData) {
        mAudioList = new ArrayList<>();
        mAudioList.addAll(mData);
    }

    @Override
    public int getCount() {
        return mAudioList != null ? mAudioList.size() : 0;
    }

    @Override
    public AudioVideoContentModel getItem(int position) {
        // An out-of-range position still throws from ArrayList.get.
        return mAudioList != null ? mAudioList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates only when no recycled view is offered; the ViewHolder constructor attaches
        // itself as the tag, so its reference need not be kept.
        if (convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.audio_row, null);
            new ViewHolder(convertView);
        }

        // Works for both fresh and recycled rows, because every row got its holder tag at
        // creation.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (mAudioList != null) {
            AudioVideoContentModel model = mAudioList.get(position);

            /**For Song Title**/
            if (!model.getName().isEmpty()) {
                holder.audioTitlename.setText(model.getName());
            } else {
                // An empty name falls back to the zero-based position, so the third row reads
                // "Song 2"; a null name would throw at isEmpty.
                holder.audioTitlename.setText("Song " + position);
            }

            /***For Play Pause**/
            if (model.isPlaying()) {
                // Both branches set all three views, so a recycled row never keeps the play state
                // of the item it last showed.
                holder.play_button.setVisibility(View.GONE);
                holder.pause_button.setVisibility(View.VISIBLE);
                holder.audioProgress.setVisibility(View.VISIBLE);
            } else {
                holder.play_button.setVisibility(View.VISIBLE);
                holder.pause_button.setVisibility(View.GONE);
                holder.audioProgress.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView audioTitlename;
        ImageView play_button;
        ImageView pause_button;
        ProgressBar audioProgress;

        public ViewHolder(View v) {
            audioTitlename = (TextView) v.findViewById(R.id.audioTitlename);
            play_button = (ImageView) v.findViewById(R.id.play_button);
            pause_button = (ImageView) v.findViewById(R.id.pause_button);
            audioProgress = (ProgressBar) v.findViewById(R.id.audioProgress);
            // Storing the holder in the tag is what lets getView skip the findViewById calls for
            // reused rows.
            v.setTag(this);
        }
    }
}
