/*
 * A RecyclerView adapter for a grid or list of printable thumbnails. Each bind starts a
 * LoadImageFromCloud for the item's thumbnail URL into the row's ImageView. A tap pushes a
 * LentBigPrintableFragment that gets the full-size image URL under "printable_full_url", then
 * clears the menu selection. The list is kept by reference from the constructor.
 */
package com.galdatec.lentapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.LeftSlidingMenuControl;
import com.galdatec.lentapp.control.LoadImageFromCloud;
import com.galdatec.lentapp.model.PrintableDataModel;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.fragment.LentBigPrintableFragment;
import com.galdatec.lentapp.view.fragment.LentPrintableView;

import java.util.ArrayList;

public class LentPrintableAdapter extends RecyclerView.Adapter<LentPrintableAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<PrintableDataModel> mPrintableData;
    private String TAG = LentPrintableAdapter.class.getSimpleName();
    /**
     * Overwritten on every bind, so it holds whichever item was bound last, not the item of any
     * particular row.
     */
    private PrintableDataModel model;
    private LentPrintableView mLentPrintableView;

    public LentPrintableAdapter(Context context, LentPrintableView mLentPrintableView, ArrayList<PrintableDataModel> mList) {
        mContext = context;
        this.mPrintableData = mList;
        this.mLentPrintableView = mLentPrintableView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView printableView;
        public LinearLayout printableOuterView;

        public MyViewHolder(View view) {
            super(view);
            printableView = view.findViewById(R.id.printableView);
            printableOuterView = view.findViewById(R.id.printableOuterView);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lent_printable_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        model = mPrintableData.get(position);
        // A new loader is created per bind, using LentHomeScreen's static activity rather than
        // mContext, with null as its last argument.
        new LoadImageFromCloud(LentHomeScreen.mActivity, model.getImageThumb(), holder.printableView, null);
        holder.printableOuterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reads by the captured position instead of the model field, because by click time
                // that field points at the last row bound.
                bundle.putString("printable_full_url", mPrintableData.get(position).getImageFull());
                LentBigPrintableFragment mLentBigPrintableFragment = new LentBigPrintableFragment();
                mLentBigPrintableFragment.setArguments(bundle);
                // Pushes the fragment before the menu tag is reset; both happen within one click.
                LentHomeScreen.getInstance().pushFragment(mLentBigPrintableFragment);

                //For Removing Selected Tag From Menu
                LeftSlidingMenuControl.currentSelectedTAG = 0;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor is null.
        return mPrintableData.size();
    }
}
