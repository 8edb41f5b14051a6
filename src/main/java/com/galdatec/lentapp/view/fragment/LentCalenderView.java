/*
 * Shows a challenge calendar one week at a time in a three-column grid, with Previous and Next
 * footer buttons to move between weeks. calculateAdventWeekData builds one CalenderDataModel per
 * day of a fixed date range and numbers the weeks by counting Wednesdays. It then picks the week
 * holding today and fills mCalenderData, the list handed to the adapter in initViews.
 * updateWeekView later rebuilds that list for another week from mCompleteAdventDates, which is
 * built once per view. In both paths one day of the shown week is marked selected: today if it is
 * there, otherwise the first day.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.adapter.LentCalenderAdapter;
import com.galdatec.lentapp.control.AppController;
import com.galdatec.lentapp.control.FooterViewManager;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.iHelper.FooterViewClickListener;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.model.CalenderDataModel;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.LentHomeScreen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LentCalenderView extends Fragment {
    private View view;
    private Activity mActivity;
    private RecyclerView mCalenderRecycleView;
    private LentCalenderAdapter mLentCalenderAdapter;
    private ArrayList<CalenderDataModel> mCalenderData = new ArrayList<CalenderDataModel>();
    /**
     * Week number currently on screen. It starts at 1 and keeps that value when today falls
     * outside the range, and updateWeekView keeps it between 1 and 7.
     */
    private int weekWhichNeedToShow = 1;
    private TextView headerDateTxt, weekDayInfotxt;
    /**
     * Every day of the range. The per-week lists are filtered from it and hold the same model
     * objects, not copies.
     */
    private ArrayList<CalenderDataModel> mCompleteAdventDates = new ArrayList<CalenderDataModel>();
    /**
     * Today in dd-MM-yyyy, the same pattern as each model's full date, so a plain string compare
     * finds today's entry.
     */
    private String todayDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lent_calendar_view, container, false);
        // initViews must run first: it sets mActivity and the adapter that the header, footer and
        // week calculation all use.
        initViews();
        assignClick();
        manageHeaderView();
        manageFooterView();
        calculateAdventWeekData();
        return view;
    }

    /* find views */
    private void initViews() {
        mActivity = getActivity();

        mCalenderRecycleView = (RecyclerView) view.findViewById(R.id.calender_recycler_view);
        headerDateTxt = (TextView) view.findViewById(R.id.headerDateTxt);
        weekDayInfotxt = (TextView) view.findViewById(R.id.weekDayInfotxt);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mActivity, 3);
        mCalenderRecycleView.setLayoutManager(mLayoutManager);
        // Three columns with 10dp gaps. The gaps also apply on the outer edges because includeEdge
        // is true.
        mCalenderRecycleView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
        mCalenderRecycleView.setItemAnimator(new DefaultItemAnimator());

        // mCalenderData is still empty here. calculateAdventWeekData fills this same list object
        // afterwards and then notifies the adapter.
        mLentCalenderAdapter = new LentCalenderAdapter(mActivity, mActivity, this, mCalenderData);
        mCalenderRecycleView.setAdapter(mLentCalenderAdapter);
    }

    /* Assign Click */
    private void assignClick() {

    }

    /* Calculate Week data */
    private void calculateAdventWeekData() {
        // Both ends of the range are included; see getDates.
        ArrayList<Date> mDateTempList = getDates("2018-02-14", "2018-04-01");

        // Uses the default time zone, as the parsing in getDates does, so today's string and the
        // range dates are read on the same calendar.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date aDate = new Date();
        todayDate = sdf.format(aDate);

        AndroidAppUtils.showLog(AppController.TAG, "todayDate :"+todayDate);

        int weekSeq = 0;
        mCompleteAdventDates = new ArrayList<CalenderDataModel>();
        for (Date mDate : mDateTempList){
            CalenderDataModel mCalenderDataModel = new CalenderDataModel();
            mCalenderDataModel.setCalenderDate(new SimpleDateFormat("dd").format(mDate));
            mCalenderDataModel.setFullDate(new SimpleDateFormat("dd-MM-yyyy").format(mDate));
            mCalenderDataModel.setCalenderMonth(new SimpleDateFormat("MMMM").format(mDate));
            mCalenderDataModel.setCalenderWeek(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(mDate));
            // Each Wednesday starts a new week, so the first date gets 1. Day names are English
            // whatever the device language, so this match and the Sunday check hold.
            if (mCalenderDataModel.getCalenderWeek().equalsIgnoreCase("WEDNESDAY")){
                weekSeq++;
            }

            mCalenderDataModel.setWeekSequence(weekSeq);
            // If today is in the range its week becomes the one shown; otherwise
            // weekWhichNeedToShow keeps its earlier value.
            if (mCalenderDataModel.getFullDate().equalsIgnoreCase(todayDate)){
                weekWhichNeedToShow = weekSeq;
            }
            mCompleteAdventDates.add(mCalenderDataModel);
        }

        AndroidAppUtils.showLog(AppController.TAG, "weekWhichNeedToShow :"+weekWhichNeedToShow);

        // Copies the chosen week's models into the list the adapter shows. A full week of seven
        // days lays out in the three-column grid as rows of 3, 3 and 1.
        for (CalenderDataModel model : mCompleteAdventDates) {
            if (model.getWeekSequence() == weekWhichNeedToShow) {
                mCalenderData.add(model);
            }
        }

        boolean isDateSelected = false;

        if (mCalenderData != null && !mCalenderData.isEmpty()) {

            for (int i = 0; i < mCalenderData.size(); i++) {
                // Full dates are unique in the range, so at most one entry matches.
                if (mCalenderData.get(i).getFullDate().equalsIgnoreCase(todayDate)) {
                    mCalenderData.get(i).setDateSelected(true);
                    isDateSelected = true;
                }
            }
        }



        // With today outside this week, the first day is selected instead. This relies on the week
        // having at least one entry.
        if (!isDateSelected){
            mCalenderData.get(0).setDateSelected(true);
        }

        // The list was filled in place, so no new list is handed to the adapter here, unlike in
        // updateWeekView.
        mLentCalenderAdapter.notifyDataSetChanged();
    }

    /*
    **to manage header view
    **/
    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        // Header title
        HeaderViewManager.getInstance().setHeading(true,mActivity.getResources().getString(R.string.days_of_Advent));
        // Set Left Icon
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.menu_icon);
    }
    /*
       **to manage header view click
       **/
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

    public void updateDataAccordingToDate(String calenderDate, String calenderWeek, String calenderMonth) {
        // Month and day are written first, but the same block then replaces them with the fixed
        // two-line title. When both parts are non-empty, the header therefore ends up showing that
        // title.
        if (headerDateTxt != null && !calenderMonth.isEmpty() && !calenderDate.isEmpty()) {
            headerDateTxt.setText(calenderMonth + " " + calenderDate);
            String finalTxt = "Read the New Testament in\n" +
                    "40 Days";
            headerDateTxt.setText(finalTxt);
        }


        if (weekDayInfotxt != null) {

            // Weeks 1 to 7 get an ordinal label. Any other value falls through to the
            // Christmas-day lookup.
            if (weekWhichNeedToShow == 1) {
                weekDayInfotxt.setText("1st Week Of Challenge");
            } else if (weekWhichNeedToShow == 2) {
                weekDayInfotxt.setText("2nd Week Of Challenge");
            } else if (weekWhichNeedToShow == 3) {
                weekDayInfotxt.setText("3rd Week Of Challenge");
            } else if (weekWhichNeedToShow == 4) {
                weekDayInfotxt.setText("4th Week Of Challenge");
            } else if (weekWhichNeedToShow == 5) {
                weekDayInfotxt.setText("5th Week Of Challenge");
            } else if (weekWhichNeedToShow == 6) {
                weekDayInfotxt.setText("6th Week Of Challenge");
            } else if (weekWhichNeedToShow == 7) {
                weekDayInfotxt.setText("7th Week Of Challenge");
            } else {
                if (!calenderMonth.isEmpty() && !calenderDate.isEmpty()) {
                    // Month and day are joined with no space, so "December" and "25" give
                    // "December25". updateChristmasDays matches that case-insensitively against
                    // "december25" and returns "1st Day of Christmas". The month comes from the
                    // "MMMM" pattern in the device language, so only English month names can
                    // match.
                    String mFinalData = calenderMonth + calenderDate;
                    weekDayInfotxt.setText(updateChristmasDays(mFinalData));
                } else {
                    AndroidAppUtils.showErrorLog(AppController.TAG, "Wrong Data.");
                }
            }

        }

    }


    /*
    **update christmas titles specific day wise...
    **/
    private String updateChristmasDays(String mselectedDate){
        // When the joined text matches none of the listed days, this logs and returns an empty
        // string, so the week label is set to empty text.
        String christmasDayData = " Day of Christmas";
        String DECEMBER = "december";
        String JANUARY = "january";
        String finalHeaderTitle = "";

        if (mselectedDate.equalsIgnoreCase(DECEMBER+"25")){
            finalHeaderTitle = "1st"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"26")){
            finalHeaderTitle = "2nd"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"26")){
            finalHeaderTitle = "2nd"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"27")){
            finalHeaderTitle = "3rd"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"28")){
            finalHeaderTitle = "4th"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"29")){
            finalHeaderTitle = "5th"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"30")){
            finalHeaderTitle = "6th"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(DECEMBER+"31")){
            finalHeaderTitle = "7th"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(JANUARY+"01")) {
            finalHeaderTitle = "8th"+christmasDayData;
        }else if (mselectedDate.equalsIgnoreCase(JANUARY+"02")){
        finalHeaderTitle = "9th"+christmasDayData;
    }else if (mselectedDate.equalsIgnoreCase(JANUARY+"03")){
        finalHeaderTitle = "10th"+christmasDayData;
    }else if (mselectedDate.equalsIgnoreCase(JANUARY+"04")){
        finalHeaderTitle = "11th"+christmasDayData;
    }else if (mselectedDate.equalsIgnoreCase(JANUARY+"05")){
        finalHeaderTitle = "12th"+christmasDayData;
    }else if (mselectedDate.equalsIgnoreCase(JANUARY+"06")){
        finalHeaderTitle = "The Epihany";
    }else {
            AndroidAppUtils.showErrorLog(AppController.TAG, "Wrong day selected.");
        }

        return finalHeaderTitle;
    }


    /* convert dp to pixel */
    private int dpToPx(int dp) {
        // Scales by the screen density and rounds, e.g. 10 dp at density 2.0 gives 20 px and at
        // density 1.5 gives 15 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /* Item decoration to make grid spacing */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0. For spacing 30 the columns get 0/20, 10/10
                // and 20/0, and only rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /* Get dateList between two dates */
    private ArrayList<Date> getDates(String dateString1, String dateString2) {
        // Returns every day from the first date to the second, each at local midnight as parsed by
        // the "yyyy-MM-dd" pattern. A parse failure is only printed, not rethrown.
        ArrayList<Date> dates = new ArrayList<Date>();
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Stops once cal1 passes cal2, so equal start and end give one date and a start after the
        // end gives an empty list.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * To handle bottom footer
     */
    public void manageFooterView() {
        // Labels come from the previous and next string resources, and clicks go to the listener
        // from manageFooterClick.
        FooterViewManager.getInstance().InitializeFooterView(null, view, mActivity.getResources().getString(R.string.previous), mActivity.getResources().getString(R.string.next), true, true, manageFooterClick());
    }

    /**
     * to manage footer click
     */
    private FooterViewClickListener manageFooterClick() {

        FooterViewClickListener footerViewClickListener = new FooterViewClickListener() {
            @Override
            public void onClickOfPrevious() {
                updateWeekView(false);
            }

            @Override
            public void onClickOfNext() {
                updateWeekView(true);
            }
        };
        return footerViewClickListener;
    }

    /* Move to the next or previous week and show its dates. */
    private void updateWeekView(boolean isNextChoosed){
        // The week stays within 1 to 7. At either end a toast is shown and nothing changes.
        if (isNextChoosed){
            if (weekWhichNeedToShow >= 7){
                AndroidAppUtils.showToast(mActivity, "This is last week of Challenge.");
                return;
            }else {
                weekWhichNeedToShow ++;
            }
        }else {
            if (weekWhichNeedToShow <= 1){
                AndroidAppUtils.showToast(mActivity, "This is first week of Challenge.");
                return;
            }else {
                weekWhichNeedToShow --;
            }
        }

        AndroidAppUtils.showLog(AppController.TAG, "This Week is coming (weekWhichNeedToShow) :"+weekWhichNeedToShow);

        // Clear date list
        mCalenderData = new ArrayList<>();

        // A new list was just assigned, so the field no longer refers to the list given to the
        // adapter in initViews; updateNewDates below hands over the new one. Each selected flag is
        // reset first because the models are shared through mCompleteAdventDates and may still be
        // marked from an earlier visit.
        for (CalenderDataModel model : mCompleteAdventDates) {
            if (model.getWeekSequence() == weekWhichNeedToShow) {
                model.setDateSelected(false);
                mCalenderData.add(model);
            }
        }

        boolean isDateSelected = false;

        if (mCalenderData != null && !mCalenderData.isEmpty()) {

            for (int i = 0; i < mCalenderData.size(); i++) {
                if (mCalenderData.get(i).getFullDate().equalsIgnoreCase(todayDate)) {
                    mCalenderData.get(i).setDateSelected(true);
                    isDateSelected = true;
                }
            }
        }



        // Falls back to the first day when today is not in this week. The week must contain at
        // least one date for this to work.
        if (!isDateSelected){
            mCalenderData.get(0).setDateSelected(true);
        }


        if (mLentCalenderAdapter != null){
            // update adapter
            mLentCalenderAdapter.updateNewDates(mCalenderData);
            // Notify adapter.
            mLentCalenderAdapter.notifyDataSetChanged();
        }
    }
}
