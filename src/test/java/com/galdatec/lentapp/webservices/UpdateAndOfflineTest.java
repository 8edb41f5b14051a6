package com.galdatec.lentapp.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.AppController;
import com.galdatec.lentapp.control.LeftSlidingMenuControl;
import com.galdatec.lentapp.preference.SessionManager;
import com.galdatec.lentapp.view.LentHomeScreen;
import com.galdatec.lentapp.view.fragment.AudioFragment;
import com.galdatec.lentapp.view.fragment.LentCalenderView;
import com.galdatec.lentapp.view.fragment.WhatIsAdventView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateAndOfflineTest extends AppTestCase {

    private static final String ASK = "There is newer version of this application available, click OK to upgrade now?";

    /** Sends the system's "download complete" for this download; returns what the app started. */
    private static Intent complete(LentHomeScreen home, long id) {
        shadowOf(home).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleFor(1);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void newerVersionDownloadsAndSignatureDecidesInstall() throws Exception {
        sServer.setLatestVersion("2.0");
        LentHomeScreen home = startHome();
        waitUntil("the update question", () -> latestAlert() != null && ASK.equals(alertMessage(latestAlert())));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor cursor = downloads.query(new DownloadManager.Query());
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        assertEquals("http://admin.example/apk/com.galdatec.lentapp.apk", uri);
        File apk = new File(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(uri).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertNull("the server's archive is not signed like the app", complete(home, id));

        Signature[] signed = {new Signature("0a0b0c")};
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).signatures = signed;
        PackageInfo archive = new PackageInfo();
        archive.packageName = home.getPackageName();
        archive.signatures = signed;
        shadowOf(home.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        Intent install = complete(home, id);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionAsksNothing() throws Exception {
        AtomicBoolean checked = new AtomicBoolean();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED
                    && VersionCheckAPIHandler.class.getSimpleName().equals(request.getTag())) {
                checked.set(true);
            }
        });
        signIn();
        Robolectric.buildActivity(LentHomeScreen.class).setup();
        waitUntil("the version check", checked::get);
        assertNull(latestAlert());
    }

    @Test
    public void offlineShowsStoredPageAndTellsUser() throws Exception {
        LentHomeScreen home = startHome();
        LeftSlidingMenuControl.whatIsAdventView.performClick();
        waitUntil("the stored page", () -> page(home) != null);
        String stored = page(home);
        assertTrue(stored.contains("What is Lent?"));

        String port = System.getProperty("https.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            LeftSlidingMenuControl.homeView.performClick();
            waitForFragment(home, LentCalenderView.class);
            LeftSlidingMenuControl.whatIsAdventView.performClick();
            waitUntil("the error", () -> home.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(stored, page(home));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    private static String page(LentHomeScreen home) {
        if (!(topFragment(home) instanceof WhatIsAdventView)) {
            return null;
        }
        WebView web = topFragment(home).getView().findViewById(R.id.webDataContainer);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void refusedTokenKeepsStoredSongsAndShowsServerMessage() throws Exception {
        LentHomeScreen home = startHome();
        LeftSlidingMenuControl.audioView.performClick();
        AudioFragment audio = waitForFragment(home, AudioFragment.class);
        waitUntil("two songs", () -> ((ViewGroup) audio.getView().findViewById(R.id.audioViews)).getChildCount() == 2);

        SessionManager.getInstance(home).createLoginSession("secret1", "old@example.org", "expired", "Anna");
        LeftSlidingMenuControl.homeView.performClick();
        waitForFragment(home, LentCalenderView.class);
        LeftSlidingMenuControl.audioView.performClick();
        AudioFragment again = waitForFragment(home, AudioFragment.class);
        waitUntil("the server's message", () -> "Please sign in to continue.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showsText(again.getView(), "Forty Days") && showsText(again.getView(), "Turn Back to Me"));
    }
}
