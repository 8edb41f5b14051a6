package com.galdatec.lentapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.view.LentHomeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

public class DayChainTest extends AppTestCase {

    private static void tapDay(LentHomeScreen home, int position) {
        RecyclerView grid = topFragment(home).getView().findViewById(R.id.calender_recycler_view);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String html(View root) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) root.findViewById(R.id.webDataContainer))
                .getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /** Waits for the fragment and for the text at id to be loaded into it; returns its view. */
    private static View await(LentHomeScreen home, Class<? extends Fragment> type, int id, String wanted) {
        View root = waitForFragment(home, type).getView();
        waitUntil(wanted, () -> id == R.id.webDataContainer ? html(root).contains(wanted)
                : text(root, id).equals(wanted));
        return root;
    }

    @Test
    public void weekdayWalksThroughTheWholeDay() throws Exception {
        LentHomeScreen home = startHome();
        tapDay(home, 0);
        View prayer = await(home, PrayerFragment.class, R.id.readingMainTitle, "Ash Wednesday");
        assertEquals("14 February", text(prayer, R.id.readingSubTitle));
        assertTrue(html(prayer).contains("turn my heart back to you"));

        click(prayer, R.id.next_ll);
        View reading = await(home, ReadingFragment.class, R.id.readingMainTitle,
                "Return to me with all your heart");
        assertTrue(html(reading).contains("changed hearts"));
        EMVideoView player = reading.findViewById(R.id.readingExoPlayerView);
        ShadowVideoView audio = shadowOf((VideoView) player.getChildAt(0));
        assertTrue(audio.getVideoURIString().endsWith("/stubmedia/reading1.wav"));
        click(reading, R.id.playPauseIcon);
        assertEquals(ShadowVideoView.START, audio.getCurrentVideoState());
        click(reading, R.id.playPauseIcon);
        assertEquals(ShadowVideoView.PAUSE, audio.getCurrentVideoState());
        click(reading, R.id.fastForwardIcon);
        click(reading, R.id.fastForwardIcon);
        click(reading, R.id.rewindIcon);
        assertEquals(500, player.getCurrentPosition());

        click(reading, R.id.next_ll);
        View reflection = await(home, ReflectionFragment.class, R.id.reflectionMainTitle, "Dust and breath");
        assertEquals("14 February", text(reflection, R.id.reflectionSubTitle));
        click(reflection, R.id.next_ll);
        View end = await(home, PrayerEndFragment.class, R.id.endPrayerMainTitle, "Lent promise");
        click(end, R.id.next_ll);
        View feast = await(home, FeastDayFragment.class, R.id.webDataContainer, "Saints Cyril and Methodius");
        click(feast, R.id.next_ll);
        View quiz = await(home, QuizFragment.class, R.id.quizQuestiontxt, "How many days does Lent last?");
        assertEquals("Seven Forty Twelve Fifty", text(quiz, R.id.quizOptionOneText) + " "
                + text(quiz, R.id.quizOptionTwoText) + " " + text(quiz, R.id.quizOptionThreeText) + " "
                + text(quiz, R.id.quizOptionFourText));
        click(quiz, R.id.next_ll);
        View activity = await(home, ActivityFragment.class, R.id.webDataContainer, "Lent promise");
        assertEquals("Finish", text(activity, R.id.footerRightText));

        click(activity, R.id.next_ll);
        click(waitForFragment(home, GaldatecBannerFragment.class).getView(), R.id.closeBanner);
        waitForFragment(home, LentCalenderView.class);
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void sundayShowsNoReadingAlert() throws Exception {
        LentHomeScreen home = startHome();
        tapDay(home, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No reading for today. Please spend time in meditation and prayer. God Bless.",
                alertMessage(latestAlert()));
        assertTrue(topFragment(home) instanceof LentCalenderView);
    }

    @Test
    public void quizSubmitJudgesTheChosenOption() throws Exception {
        LentHomeScreen home = startHome();
        Bundle day = new Bundle();
        day.putString("selected_date", "14-02-2018");
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(day);
        home.pushFragment(fragment);
        View quiz = await(home, QuizFragment.class, R.id.quizQuestiontxt, "How many days does Lent last?");

        click(quiz, R.id.quizOptionOne);
        click(quiz, R.id.submitAnswer);
        assertEquals("Wrong Answer.\n Correct answer is Forty", alertMessage(latestAlert()));
        click(latestAlert().getWindow().getDecorView(), android.R.id.button1);
        click(quiz, R.id.quizOptionTwo);
        click(quiz, R.id.submitAnswer);
        assertEquals("Correct Answer.", alertMessage(latestAlert()));
    }

    @Test
    public void bannerShopOpensStorePage() throws Exception {
        LentHomeScreen home = startHome();
        home.pushFragment(new GaldatecBannerFragment());
        click(waitForFragment(home, GaldatecBannerFragment.class).getView(), R.id.shopNowView);
        View shop = waitForFragment(home, ShopFragment.class).getView();
        assertEquals("Shop", text(shop, R.id.headerTitle));
        assertEquals("http://store.example", shadowOf((WebView) shop.findViewById(R.id.galdatecWebView))
                .getLastLoadedUrl());
    }
}
