/*
 * Base class for Robolectric tests. Before each test it makes sure one StubServer is running for
 * the API host, resets the latest version it serves, and clears the session, the database
 * singleton and the activity stack, using reflection for the private fields. Helpers let tests
 * drain the main looper until a condition holds, register and sign in unique users over HTTP,
 * follow started activities, find the top fragment, click views, and read dialogs and visible
 * text.
 */
package com.galdatec.lentapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdatec.lentapp.database.DatabaseManager;
import com.galdatec.lentapp.iHelper.iConstant;
import com.galdatec.lentapp.preference.SessionManager;
import com.galdatec.lentapp.stubs.StubServer;
import com.galdatec.lentapp.utils.GlobalConfiguration;
import com.galdatec.lentapp.view.LentHomeScreen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;


/**
 * Runs each test against the stand-in server of stubs/, reached through the JVM's proxy setting,
 * with the app's singletons reset so that every test starts as a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static and started lazily, so one server is shared by every test in the JVM rather than
     * started per test.
     */
    protected static StubServer sServer;
    /**
     * Counts across all tests, so each address from newEmail differs even if two calls read the
     * same nanoTime.
     */
    private static int sUserCount = 0;

    @Before
    public void startFresh() throws Exception {
        if (sServer == null) {
            // Only the host part of BASE_URL is handed to the server; path and scheme are dropped.
            sServer = StubServer.startAsProxy(URI.create(iConstant.BASE_URL).getHost());
        }
        // Reset on every test, because a test may change the version the server reports.
        sServer.setLatestVersion("1.0");
        // These strings must match the classes' private static field names exactly; after a
        // rename, getDeclaredField throws NoSuchFieldException in every test.
        setStatic(SessionManager.class, "sessionManager", null);
        setStatic(DatabaseManager.class, "instance", null);
        GlobalConfiguration.mActivityStack.clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the fields are private; the null target passed to set works only for
        // static fields.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while Volley's threads answer. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is 15000 ms. Each pass drains the main looper, checks the condition, then
        // sleeps 20 ms, so the condition is checked at most about 750 times.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs work posted to the main thread, including Volley's response callbacks,
            // which Volley delivers there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static String newEmail() {
        // E.g. the third call gives user3.<nanoTime>@example.org; the counter plus timestamp keep
        // registrations from clashing on the server.
        return "user" + (++sUserCount) + "." + System.nanoTime() + "@example.org";
    }

    /** Posts a form to the API as the app does, for a test's own set-up; returns the reply. */
    protected static JSONObject post(String endpoint, String token, String... form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                iConstant.BASE_URL + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        StringBuilder body = new StringBuilder();
        // form is read as name/value pairs, so it needs an even length; an odd one throws
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded, e.g. ("a", "x y") gives
        // a=x+y.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // \\A matches only at the start of input, so next() returns the whole body as one
            // token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Registers a user with the server and keeps the session, as a signed-in phone has it. */
    protected static String signIn() throws Exception {
        String email = newEmail();
        // The register reply must carry a token; getString throws JSONException otherwise.
        String token = post("lents_register", null, "name", "Anna", "email", email,
                "password", "secret1").getString("token");
        // The password, email, token and name stored here are the ones screens started next will
        // read.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .createLoginSession("secret1", email, token, "Anna");
        return token;
    }

    protected static LentHomeScreen startHome() throws Exception {
        signIn();
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(LentHomeScreen.class).setup().get();
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T followStarted(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call gets the next
        // start, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("Expected " + expected.getSimpleName() + " to start, was " + next);
        }
        // The started intent is reused, so the new activity sees the same extras.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static Fragment topFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the top one; with none added, the
        // result is null.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    protected static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(topFragment(activity)));
        return type.cast(topFragment(activity));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the work the click posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown dialog of the app's own (not the progress dialog), or null. */
    protected static AlertDialog latestAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched newest first. ProgressDialog is a subclass of AlertDialog, so it has to be
        // excluded by name.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    protected static String alertMessage(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Whether a shown view under root carries this text. */
    protected static boolean showsText(View root, String wanted) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!root.isShown()) {
            return false;
        }
        // contentEquals compares against the CharSequence, so styled text matches by its
        // characters alone.
        if (root instanceof TextView && wanted.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
