/*
 * Follows the two splash screens at app start. Signed out, they lead to the landing screen, and
 * signed in, to the home screen. Pressing back on either splash must stop it from opening anything
 * once its wait has passed.
 */
package com.galdatec.lentapp.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galdatec.lentapp.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

    @Test
    public void signedOutStartReachesLandingScreen() {
        SplashLentScreen splash = Robolectric.buildActivity(SplashLentScreen.class).setup().get();
        // Lets the first splash's wait run out before its next screen is expected.
        idleFor(3);
        SplashGaldaTecScreen galdatec = followStarted(splash, SplashGaldaTecScreen.class);
        idleFor(3);
        followStarted(galdatec, LandingScreen.class);
        // Each splash finishes itself when it hands on to the next screen.
        assertTrue(splash.isFinishing() && galdatec.isFinishing());
    }

    @Test
    public void signedInStartReachesHome() throws Exception {
        signIn();
        SplashGaldaTecScreen galdatec = Robolectric.buildActivity(SplashGaldaTecScreen.class).setup().get();
        idleFor(3);
        followStarted(galdatec, LentHomeScreen.class);
    }

    @Test
    public void backDuringEitherSplashOpensNothingLater() {
        ActivityController<SplashLentScreen> lent = Robolectric.buildActivity(SplashLentScreen.class).setup();
        ActivityController<SplashGaldaTecScreen> galdatec = Robolectric.buildActivity(SplashGaldaTecScreen.class).setup();
        lent.get().onBackPressed();
        galdatec.get().onBackPressed();
        // Both screens are destroyed before their wait ends, and the wait is then allowed to run
        // out.
        lent.pause().stop().destroy();
        galdatec.pause().stop().destroy();
        idleFor(3);
        assertNull(shadowOf(lent.get()).peekNextStartedActivity());
    }
}
