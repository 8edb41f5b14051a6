/*
 * A RecyclerView adapter for the Lent calendar date strip: each CalenderDataModel row shows its
 * date and month, and the selected one is drawn in purple. Tapping a day that is not Sunday clears
 * every selection flag, marks the tapped day, rebinds all rows, resets the menu selection and
 * pushes a PrayerFragment that carries the full date. Binding a selected row also reports its date
 * to LentCalenderView, so screen updates follow binding rather than the tap itself. Sunday taps
 * only show an alert.
 */
package com.galdatec.lentapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.LeftSlidingMenuControl;
import com.galdatec.lentapp.model.CalenderDataModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.AppDialogUtils;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.fragment.LentCalenderView;
import com.galdatec.lentapp.view.fragment.PrayerFragment;

import java.util.ArrayList;

public class LentCalenderAdapter extends RecyclerView.Adapter<LentCalenderAdapter.MyViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private String TAG = LentCalenderAdapter.class.getSimpleName();
    private ArrayList<CalenderDataModel> mCalenderData;
    private LentCalenderView mLentCalenderView;

    /**
     * The list is kept by reference, so the selection flags changed here are also changed on the
     * caller's models.
     */
    public LentCalenderAdapter(Activity mActivity, Context context, LentCalenderView mLentCalenderView, ArrayList<CalenderDataModel> mData) {
        mContext = context;
        this.mActivity = mActivity;
        this.mCalenderData = mData;
        this.mLentCalenderView = mLentCalenderView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView datetxt, monthtxt;
        public LinearLayout dateOuterView;

        public MyViewHolder(View view) {
            super(view);
            datetxt = view.findViewById(R.id.datetxt);
            monthtxt = view.findViewById(R.id.monthtxt);
            dateOuterView = view.findViewById(R.id.dateOuterView);
        }
    }

    /**
     * Only swaps the reference; getItemCount and later binds read the new list from then on.
     */
    public void updateNewDates(ArrayList<CalenderDataModel> mData) {
        mCalenderData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lent_calendar_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CalenderDataModel mData = mCalenderData.get(position);
        holder.datetxt.setText(mData.getCalenderDate());
        holder.monthtxt.setText(mData.getCalenderMonth());
        // One flag drives both the highlight and the callback below.
        if (mCalenderData.get(position).isDateSelected()) {
            holder.datetxt.setTextColor(mContext.getResources().getColor(R.color.purple));
            holder.monthtxt.setTextColor(mContext.getResources().getColor(R.color.purple));
            holder.dateOuterView.setBackgroundResource(R.drawable.calendar_selected_bg);

            if (mLentCalenderView != null) {
                // Runs on every bind of the selected row, so the same date can be reported again
                // after scrolling or after notifyDataSetChanged.
                mLentCalenderView.updateDataAccordingToDate(mCalenderData.get(position).getCalenderDate(), mCalenderData.get(position).getCalenderWeek(), mCalenderData.get(position).getCalenderMonth());
            }
        } else {
            // Colours and background are reset explicitly because holders are recycled and may
            // still carry the selected styling.
            holder.datetxt.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.monthtxt.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.dateOuterView.setBackgroundResource(R.drawable.calendar_bg);
        }

        // The listener captures the position at bind time; the full rebind after each selection
        // gives every row a fresh listener.
        holder.dateOuterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The weekday test below ignores case, so "Sunday" and "SUNDAY" are both blocked.
                AndroidAppUtils.showLog(TAG, "Week Day :" + mCalenderData.get(position).getCalenderWeek());
                // Sundays have no reading
                if (!mCalenderData.get(position).getCalenderWeek().equalsIgnoreCase("SUNDAY")) {
                    // Clearing every flag before setting one keeps at most one day selected.
                    for (CalenderDataModel model : mCalenderData) {
                        model.setDateSelected(false);
                    }
                    mCalenderData.get(position).setDateSelected(true);
                    // A full rebind restyles both the old and the new selection and fires
                    // updateDataAccordingToDate for the new one.
                    notifyDataSetChanged();
                    // Sets the sliding menu's currentSelectedTAG to 0 before the new screen opens.
                    LeftSlidingMenuControl.currentSelectedTAG = 0;
                    Bundle bundle = new Bundle();
                    // "selected_date" is the argument key under which PrayerFragment receives the
                    // full date string.
                    bundle.putString("selected_date", mCalenderData.get(position).getFullDate());
                    PrayerFragment mFragment = new PrayerFragment();
                    mFragment.setArguments(bundle);
                    LentHomeScreen.getInstance().pushFragment(mFragment);
                } else {
                    String mMsgAppend = "No reading for today. Please spend time in meditation and prayer. God Bless.";
                    // The selection is left as it was, and the dialog offers only the OK label
                    // with a null fourth argument.
                    AppDialogUtils.showAlertDialog(mActivity, mMsgAppend, mContext.getString(R.string.ok), null);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if the list passed in, or set later, is null.
        return mCalenderData.size();
    }
}
