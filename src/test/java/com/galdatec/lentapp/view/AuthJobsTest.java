/*
 * Tests the sign-in, sign-up, forgot-password and sign-out screens against the server reached
 * through post, together with the session kept by SessionManager. Accounts use fresh emails from
 * newEmail and are made either through the screen or by posting to the register endpoint first, so
 * refusals can be provoked. A successful sign-in or sign-up must finish the screen, start the home
 * screen, keep email and name but no password, and save a token. Helpers fill fields, read errors
 * from TextInputLayout wrappers, and poll for toasts or started activities because server replies
 * arrive later.
 */
package com.galdatec.lentapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.galdatec.lentapp.AppTestCase;
import com.galdatec.lentapp.R;
import com.galdatec.lentapp.preference.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthJobsTest extends AppTestCase {

    /**
     * The decor view covers the whole window, so ids from any part of the screen can be found.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void fill(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Reads the error on the TextInputLayout around a field; it is null when the field passed.
     */
    private static CharSequence error(View root, int id) {
        return ((TextInputLayout) root.findViewById(id)).getError();
    }

    private static void waitForToast(String message) {
        waitUntil("toast " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Uses peek, not get, so followStarted can still take the started intent afterwards.
     */
    private static void waitForStart(Activity from) {
        waitUntil("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /**
     * Idles the main looper after the click so that work posted by the button's handler has run
     * before the test checks the session.
     */
    private static void answer(int button) {
        latestAlert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SessionManager session(Activity activity) {
        return SessionManager.getInstance(activity);
    }

    /** The reply code of a content request made with the saved token. */
    private static int contentReply(Activity activity) throws Exception {
        return post("lent", session(activity).getAuthToken()).getInt("replycode");
    }

    @Test
    public void landingLeadsToSignInAndSignUp() {
        LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
        click(root(landing), R.id.loginView);
        followStarted(landing, SignInScreen.class);
        // The landing screen stays open, so the same screen can start both.
        click(root(landing), R.id.signup);
        followStarted(landing, SignUpScreen.class);
        assertFalse(landing.isFinishing());
    }

    @Test
    public void signUpChecksFieldsSavesSessionAndOpensHome() throws Exception {
        SignUpScreen screen = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        View root = root(screen);
        // With every field empty, the username is the first field checked.
        click(root, R.id.continue_rl);
        assertEquals(screen.getString(R.string.err_msg_username), String.valueOf(error(root, R.id.username_txtinpt)));
        fill(root, R.id.username_et, "Anna");
        String email = newEmail();
        fill(root, R.id.email_et, email);
        click(root, R.id.continue_rl);
        assertEquals(screen.getString(R.string.err_msg_password), String.valueOf(error(root, R.id.pwd_txtinpt)));
        // No dialog is shown while a field is invalid.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        fill(root, R.id.password_et, "secret1");
        click(root, R.id.continue_rl);
        // Waits for the server's reply before following the started home screen.
        waitForStart(screen);
        followStarted(screen, LentHomeScreen.class);
        assertTrue(screen.isFinishing() && session(screen).isLoggedIn());
        assertEquals(email, session(screen).getUserEmail());
        assertEquals("Anna", session(screen).getUserName());
        assertNull(session(screen).getUserPassword());
        // A reply code of 200 means the server accepted the token saved in the session.
        assertEquals(200, contentReply(screen));
    }

    @Test
    public void signInShowsRefusalThenKeepsTokenAndOpensHome() throws Exception {
        String email = newEmail();
        // Registers the account directly, so the screen only has to sign in.
        post("lents_register", null, "name", "Ben", "email", email, "password", "secret1");
        SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
        View root = root(screen);
        fill(root, R.id.userEmail_et, email);
        fill(root, R.id.password_et, "wrong");
        click(root, R.id.loginView);
        // A wrong password shows the server's refusal as a toast, starts nothing and saves no
        // session.
        waitForToast("Invalid email or password.");
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(screen.isFinishing() || session(screen).isLoggedIn());

        fill(root, R.id.password_et, "secret1");
        click(root, R.id.loginView);
        waitForStart(screen);
        followStarted(screen, LentHomeScreen.class);
        assertTrue(screen.isFinishing() && session(screen).isLoggedIn());
        assertEquals(email, session(screen).getUserEmail());
        assertNull(session(screen).getUserPassword());
        assertEquals(200, contentReply(screen));
    }

    @Test
    public void forgotPasswordChecksEmailTellsSuccessAndCancels() throws Exception {
        String email = newEmail();
        post("lents_register", null, "name", "Cara", "email", email, "password", "secret1");
        SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
        click(root(screen), R.id.forgotPasswordView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // An address without "@" fails on the device and opens no second dialog.
        fill(root, R.id.forgotPassEmail_et, "cara.example.org");
        click(root, R.id.sendPassView);
        assertEquals(screen.getString(R.string.err_msg_email), String.valueOf(error(root, R.id.forgotPassEmail_txtinpt)));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Prefixing "nobody." makes a well-formed address the server does not know, and the dialog
        // stays open.
        fill(root, R.id.forgotPassEmail_et, "nobody." + email);
        click(root, R.id.sendPassView);
        waitForToast("This email is not registered.");
        assertTrue(dialog.isShowing());

        fill(root, R.id.forgotPassEmail_et, email);
        click(root, R.id.sendPassView);
        // A known address closes the dialog after the success toast.
        waitForToast(screen.getString(R.string.forgot_pass_success));
        assertFalse(dialog.isShowing());

        click(root(screen), R.id.forgotPasswordView);
        Dialog again = ShadowDialog.getLatestDialog();
        click(again.getWindow().getDecorView(), R.id.cancelForgotPass);
        assertFalse(again.isShowing());
    }

    @Test
    public void signOutAsksThenClearsSessionForNextStart() throws Exception {
        LentHomeScreen home = startHome();
        // The header icon opens the menu that holds the sign-out entry.
        click(root(home), R.id.headerLeftView);
        click(root(home), R.id.signOutView);
        assertEquals(home.getString(R.string.sign_out_confirm), alertMessage(latestAlert()));
        // Declining keeps both the session and the screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(session(home).isLoggedIn());
        assertFalse(home.isFinishing());

        click(root(home), R.id.signOutView);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(session(home).isLoggedIn());
        assertNull(session(home).getAuthToken());
        assertTrue(home.isFinishing());
        followStarted(home, LandingScreen.class);

        // Clears the cached SessionManager singleton so the next start reads the stored session
        // again, showing that sign-out was saved and not only held in memory.
        setStatic(SessionManager.class, "sessionManager", null);
        SplashGaldaTecScreen galdatec = Robolectric.buildActivity(SplashGaldaTecScreen.class).setup().get();
        idleFor(3);
        // With no session, the splash leads to the landing screen.
        followStarted(galdatec, LandingScreen.class);
    }

    @Test
    public void refusedSignUpShowsServerMessageAndSavesNoSession() throws Exception {
        String email = newEmail();
        // The email is registered first, so the screen's sign-up is refused with the server's
        // message.
        post("lents_register", null, "name", "Dan", "email", email, "password", "secret1");
        SignUpScreen screen = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        View root = root(screen);
        fill(root, R.id.username_et, "Dan");
        fill(root, R.id.email_et, email);
        fill(root, R.id.password_et, "other2");
        click(root, R.id.continue_rl);
        waitForToast("This email is already registered.");
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(screen.isFinishing() || session(screen).isLoggedIn());
    }

    @Test
    public void emailAndPasswordRulesMarkTheFields() {
        Activity[] screens = {Robolectric.buildActivity(SignInScreen.class).setup().get(),
                Robolectric.buildActivity(SignUpScreen.class).setup().get()};
        // Each row holds a screen's email field, its TextInputLayout and its submit button, in the
        // same order as screens.
        int[][] ids = {{R.id.userEmail_et, R.id.userEmail_txtinpt, R.id.loginView},
                {R.id.email_et, R.id.email_txtinpt, R.id.continue_rl}};
        String wrongEmail = screens[0].getString(R.string.err_msg_email);
        for (int s = 0; s < 2; s++) {
            View root = root(screens[s]);
            if (s == 1) {
                // Sign-up checks the username first, so it is filled to let the email check run.
                fill(root, R.id.username_et, "Eve");
            }
            // The cases are empty, blank, no "@", no dot in the domain, and a dot at the start,
            // before the "@", doubled, or right after the "@".
            for (String bad : new String[]{"", "  ", "eve", "eve@example", ".eve@example.org",
                    "eve.@example.org", "eve..x@example.org", "eve@.example.org"}) {
                fill(root, ids[s][0], bad);
                // A valid password keeps the password check from being the one that fails.
                fill(root, R.id.password_et, "secret1");
                click(root, ids[s][2]);
                // The bad input is passed as the failure message, so it names the case that
                // failed.
                assertEquals(bad, wrongEmail, String.valueOf(error(root, ids[s][1])));
            }
            // Spaces around a valid address are accepted; with an empty password, the error moves
            // to the password field.
            fill(root, ids[s][0], " eve.x@mail.example.org ");
            fill(root, R.id.password_et, "");
            click(root, ids[s][2]);
            assertNull(error(root, ids[s][1]));
            assertEquals(screens[s].getString(R.string.err_msg_password),
                    String.valueOf(error(root, R.id.pwd_txtinpt)));
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
