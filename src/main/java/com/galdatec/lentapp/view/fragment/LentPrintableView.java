/*
 * Shows printables in a two-column grid, filled first from the local database and then again once
 * the printable API reports success. The adapter is built once around a list the fragment owns.
 * Every refresh clears and refills that same list, then notifies the adapter. The header is bound
 * to this fragment's view, titled from resources, and its left icon opens the home screen's slider
 * menu.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.adapter.LentPrintableAdapter;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.PrintableDataModel;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.webservices.PrintableAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import java.util.ArrayList;

/**
 * This class provide the functionality to show the printables in a grid.
 */
public class LentPrintableView extends Fragment {

    private static final String TAG = LentPrintableView.class.getSimpleName();
    private Activity mActivity;
    private View view;
    private RecyclerView mPrintableRecyclerView;
    private LentPrintableAdapter mLentPrintableAdapter;
    /**
     * The adapter keeps this same list, so a refresh refills it in place.
     */
    private ArrayList<PrintableDataModel> mPrintableArray = new ArrayList<PrintableDataModel>();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lent_printable_view, container, false);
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
        mPrintableRecyclerView = (RecyclerView) view.findViewById(R.id.printable_recycler_view);
        // 2 is the span count, so items fill rows of two; e.g. five printables take three rows.
        mPrintableRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mLentPrintableAdapter = new LentPrintableAdapter(mActivity, this, mPrintableArray);
        mPrintableRecyclerView.setAdapter(mLentPrintableAdapter);
    }

    /**
     * Refresh the printable grid from printable_table
     */
    private void refreshPrintableList() {
        mPrintableArray.clear();
        // printable_table is the table name passed to the database query. Its result replaces the
        // whole list, so rows gone from the table also leave the grid.
        mPrintableArray.addAll(DatabaseManager.getInstance(mActivity).getContentOfPrintable("printable_table"));
        mLentPrintableAdapter.notifyDataSetChanged();
    }

    /**
     * get the content of printables: the stored ones at once, then the API's
     */
    private void getContent() {
        // Stored rows are shown first, so the grid has content before the network answers, or if
        // it never does.
        refreshPrintableList();
        // The handler gets only the activity and the listener. A success reaches the grid through
        // onSuccessResponse, which reloads from the database rather than reading the reply.
        new PrintableAPIHandler(mActivity, onAPIResponseListener());
    }

    /**
     * reload the printable grid from database on success of api
     */
    private WebAPIResponseListener onAPIResponseListener() {
        WebAPIResponseListener mWebAPIResponseListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... objects) {
                // Any exception during the reload is printed and dropped, leaving the grid as it
                // was.
                try {
                    refreshPrintableList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure and offline replies change nothing, so the grid keeps the stored rows shown
            // earlier.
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
        // Passing null for the activity makes the manager search this fragment's view for the
        // header.
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        HeaderViewManager.getInstance().setHeading(true, mActivity.getResources().getString(R.string.printable));
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }

    /**
     * manage header view click events
     */
    private HeaderViewClickListener manageHeaderClick() {
        HeaderViewClickListener mHeaderViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                // LentHomeScreen.getInstance() must return the hosting home screen for the menu
                // icon to work.
                LentHomeScreen.getInstance().openSliderMenu();
            }

            @Override
            public void onClickOfHeaderRightView() {

            }
        };
        return mHeaderViewClickListener;
    }
}
