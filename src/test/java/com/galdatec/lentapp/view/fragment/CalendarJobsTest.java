/*
 * Checks the home calendar: a three-column grid showing one week of the challenge at a time,
 * previous and next buttons that step through seven weeks with a toast at either end, a single
 * selected day, localized month names, and the back key. Days are read from the laid-out rows,
 * where a day's text color shows whether it is selected. Opening a day waits for its prayer to
 * load before going back, so no reply arrives on a later screen.
 */
package com.galdatec.lentapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.view.LentHomeScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A taller screen, so the whole week is laid out. */
@Config(qualifiers = "h640dp")
public class CalendarJobsTest extends AppTestCase {

    private static RecyclerView grid(LentHomeScreen home) {
        return topFragment(home).getView().findViewById(R.id.calender_recycler_view);
    }

    /** The shown week as "dd Month" texts, the selected ones marked with a star. */
    private static List<String> shownDays(LentHomeScreen home) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why the class asks for a taller screen.
        RecyclerView grid = grid(home);
        int purple = home.getResources().getColor(R.color.purple);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            // Selection shows only as the purple date color.
            boolean selected = ((TextView) row.findViewById(R.id.datetxt)).getCurrentTextColor() == purple;
            days.add((selected ? "*" : "") + text(row, R.id.datetxt) + " " + text(row, R.id.monthtxt));
        }
        return days;
    }

    /** Taps a day and waits until its prayer is loaded, so no answer is left in flight. */
    private static void openDay(LentHomeScreen home, int position) {
        grid(home).findViewHolderForAdapterPosition(position).itemView.performClick();
        View prayer = waitForFragment(home, PrayerFragment.class).getView();
        // An empty title means the prayer has not arrived yet.
        waitUntil("prayer", () -> !text(prayer, R.id.readingMainTitle).isEmpty());
    }

    @Test
    public void homeCalendarShowsWeekAndStepsWeeks() throws Exception {
        LentHomeScreen home = startHome();
        View calendar = topFragment(home).getView();
        assertTrue(topFragment(home) instanceof LentCalenderView);
        assertEquals(3, ((GridLayoutManager) grid(home).getLayoutManager()).getSpanCount());
        assertEquals("Days of Lent", text(calendar, R.id.headerTitle));
        assertEquals("Read the New Testament in\n40 Days", text(calendar, R.id.headerDateTxt));
        assertEquals("1st Week Of Challenge", text(calendar, R.id.weekDayInfotxt));
        assertEquals("[*14 February, 15 February, 16 February, 17 February, 18 February, "
                + "19 February, 20 February]", shownDays(home).toString());

        // Stepping back from the first week shows a toast and stays on that week.
        click(calendar, R.id.previous_ll);
        assertEquals("This is first week of Challenge.", ShadowToast.getTextOfLatestToast());
        click(calendar, R.id.next_ll);
        assertEquals("2nd Week Of Challenge", text(calendar, R.id.weekDayInfotxt));
        // Each new week selects its first day.
        assertEquals("*21 February", shownDays(home).get(0));
    }

    @Test
    public void weeksRunFromAshWednesdayToEasterSunday() throws Exception {
        LentHomeScreen home = startHome();
        View calendar = topFragment(home).getView();
        List<String> all = new ArrayList<>(shownDays(home));
        for (int week = 2; week <= 7; week++) {
            click(calendar, R.id.next_ll);
            // Weeks two to six have seven days and the seventh has five, so with the first week
            // the total is six weeks of seven plus five, giving 47 days.
            assertEquals(week == 7 ? 5 : 7, grid(home).getAdapter().getItemCount());
            all.addAll(shownDays(home));
        }
        assertEquals("7th Week Of Challenge", text(calendar, R.id.weekDayInfotxt));
        assertEquals("[*28 March, 29 March, 30 March, 31 March, 01 April]", shownDays(home).toString());
        assertEquals(47, all.size());
        // Stepping past the seventh week shows a toast and keeps that week.
        click(calendar, R.id.next_ll);
        assertEquals("This is last week of Challenge.", ShadowToast.getTextOfLatestToast());
        assertEquals("7th Week Of Challenge", text(calendar, R.id.weekDayInfotxt));
    }

    @Test
    @Config(qualifiers = "fr-h640dp")
    public void weeksAndSundayHoldInAnotherLanguage() throws Exception {
        LentHomeScreen home = startHome();
        assertEquals("[*14 février, 15 février, 16 février, 17 février, 18 février, "
                + "19 février, 20 février]", shownDays(home).toString());
        // The fifth day of the first week has no reading, and the alert text stays in English
        // under the French locale.
        grid(home).findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(alertMessage(latestAlert()).startsWith("No reading for today."));
    }

    @Test
    public void weekStepsKeepOneDaySelected() throws Exception {
        LentHomeScreen home = startHome();
        // After opening the third day and coming back, stepping a week forward and back must not
        // leave a second day selected.
        openDay(home, 2);
        home.onBackPressed();
        waitForFragment(home, LentCalenderView.class);
        View calendar = topFragment(home).getView();
        click(calendar, R.id.next_ll);
        click(calendar, R.id.previous_ll);
        long selected = shownDays(home).stream().filter(day -> day.startsWith("*")).count();
        assertEquals(1, selected);
    }

    @Test
    public void backKeyAsksToExitOnHomeAndStepsBackElsewhere() throws Exception {
        LentHomeScreen home = startHome();
        openDay(home, 0);
        home.onBackPressed();
        waitForFragment(home, LentCalenderView.class);
        // Back from a day returns to the calendar without asking anything.
        assertNull(latestAlert());

        home.onBackPressed();
        AlertDialog exit = latestAlert();
        assertEquals("Do you want to exit the app?", alertMessage(exit));
        // button2 is the negative button, which keeps the app open; button1 is the positive
        // button, which finishes it.
        click(exit.getWindow().getDecorView(), android.R.id.button2);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        click(latestAlert().getWindow().getDecorView(), android.R.id.button1);
        assertTrue(home.isFinishing());
    }
}
