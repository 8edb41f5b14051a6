package com.galdatec.lentapp.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.PlayerScreen;
import com.galdatec.lentapp.view.YouTubePlayerScreen;
import com.galdatec.lentapp.view.fragment.AboutFragment;
import com.galdatec.lentapp.view.fragment.AudioFragment;
import com.galdatec.lentapp.view.fragment.CopyrightsFragment;
import com.galdatec.lentapp.view.fragment.LentBigPrintableFragment;
import com.galdatec.lentapp.view.fragment.LentCalenderView;
import com.galdatec.lentapp.view.fragment.LentPrintableView;
import com.galdatec.lentapp.view.fragment.VideoFragment;
import com.galdatec.lentapp.view.fragment.WhatIsAdventView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

public class MenuJobsTest extends AppTestCase {

    /** Opens the menu by the shown screen's header icon and taps the entry. */
    private static void menu(LentHomeScreen home, int entry) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        click(topFragment(home).getView(), R.id.headerLeftView);
        settle(home);
        assertTrue("menu opens", drawer.isDrawerOpen(GravityCompat.START));
        // The entry is looked up in the whole window because the drawer sits outside the
        // fragment's view.
        click(home.getWindow().getDecorView(), entry);
        settle(home);
        assertFalse("menu closes", drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer slide: it moves on drawing, which the test host does not do by itself. */
    private static void settle(LentHomeScreen home) {
        View decor = home.getWindow().getDecorView();
        // Thirty rounds of fifty milliseconds give the slide a second and a half of main-looper
        // time, with a draw after each step.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Bitmap.createBitmap throws on a zero width or height, so the window must already be
            // laid out when this runs.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL on the page's web view, or null while
     * nothing has been loaded, which lets waitUntil poll for it.
     */
    private static String page(View root) {
        WebView web = root.findViewById(R.id.webDataContainer);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void whatIsLentThenHome() throws Exception {
        LentHomeScreen home = startHome();
        menu(home, R.id.whatAdventView);
        WhatIsAdventView lent = waitForFragment(home, WhatIsAdventView.class);
        waitUntil("the page", () -> page(lent.getView()) != null);
        assertTrue(page(lent.getView()).contains("<h2>What is Lent?</h2><p>Lent is the season"));
        menu(home, R.id.homeMenuView);
        // Choosing home swaps the page back to the calendar.
        waitForFragment(home, LentCalenderView.class);
    }

    @Test
    public void printableOpensFullImageKeptInDownloads() throws Exception {
        LentHomeScreen home = startHome();
        menu(home, R.id.printableView);
        LentPrintableView grid = waitForFragment(home, LentPrintableView.class);
        RecyclerView list = grid.getView().findViewById(R.id.printable_recycler_view);
        waitUntil("two printables", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        LentBigPrintableFragment big = waitForFragment(home, LentBigPrintableFragment.class);
        // The full image is expected in the public Downloads folder as soon as it is shown, before
        // the download button is tapped.
        File kept = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cross.png");
        ImageView image = big.getView().findViewById(R.id.printableBigImage);
        waitUntil("the full image", () -> image.getDrawable() != null && kept.length() > 0);

        // Tapping download names the folder in an alert and posts exactly one notification.
        click(big.getView(), R.id.downloadImage);
        assertTrue(alertMessage(latestAlert()).contains("inside Download folder"));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void songPlaysAndBackReturnsToList() throws Exception {
        LentHomeScreen home = startHome();
        menu(home, R.id.audioView);
        AudioFragment audio = waitForFragment(home, AudioFragment.class);
        ViewGroup rows = audio.getView().findViewById(R.id.audioViews);
        waitUntil("two songs", () -> rows.getChildCount() == 2);
        // The second row is the song whose title and media are checked below.
        rows.getChildAt(1).performClick();
        PlayerScreen player = waitForFragment(home, PlayerScreen.class);
        assertEquals("Turn Back to Me", text(player.getView(), R.id.headerTitle));
        // The player's video view is the first child of the container, and its URI must point at
        // the stub media for the chosen song.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) player.getView()
                .findViewById(R.id.exoPlayerView)).getChildAt(0));
        assertTrue(video.getVideoURIString().endsWith("/stubmedia/song2.wav"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Back leaves the player for the song list. Going home afterwards must leave one fragment
        // and one back-stack entry, pause the video, and clear the static view field shared by all
        // player screens.
        home.onBackPressed();
        AudioFragment back = waitForFragment(home, AudioFragment.class);
        waitUntil("the list again", () -> showsText(back.getView(), "Turn Back to Me"));
        menu(home, R.id.homeMenuView);
        waitForFragment(home, LentCalenderView.class);
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertNull(PlayerScreen.exoPlayerView);
    }

    @Test
    public void videoStartsYouTubePlayerWithItsUrl() throws Exception {
        LentHomeScreen home = startHome();
        menu(home, R.id.videoView);
        VideoFragment videos = waitForFragment(home, VideoFragment.class);
        ListView list = videos.getView().findViewById(R.id.videoFileList);
        waitUntil("two videos", () -> list.getChildCount() == 2);
        assertTrue(showsText(list, "Ash Wednesday Explained"));
        // Clicks the second row (position 1, id 1). This must start the player activity with that
        // row's URL as an extra and load an embed page for the same video id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        YouTubePlayerScreen player = followStarted(home, YouTubePlayerScreen.class);
        assertEquals("https://www.youtube.com/watch?v=lentVideo02", player.getIntent().getStringExtra("youtube_url_key"));
        WebView web = player.findViewById(R.id.youtubePlayerView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/embed/lentVideo02?"));
    }

    @Test
    public void aboutCopyrightsAndShare() throws Exception {
        LentHomeScreen home = startHome();
        menu(home, R.id.aboutView);
        View about = waitForFragment(home, AboutFragment.class).getView();
        assertTrue(page(about).contains("About this app"));
        menu(home, R.id.CopyrightsView);
        View copyrights = waitForFragment(home, CopyrightsFragment.class).getView();
        assertTrue(page(copyrights).contains("Copyright &copy; 2018 Galdatec"));

        // Share opens no fragment but starts a chooser whose wrapped intent carries text ending in
        // the store link.
        menu(home, R.id.shareView);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.galdatec.lentapp"));
    }
}
