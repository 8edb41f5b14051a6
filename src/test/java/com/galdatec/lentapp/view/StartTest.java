package com.galdatec.lentapp.view;

import static org.junit.Assert.assertTrue;

import com.galdatec.lentapp.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void signedOutStartReachesLandingScreen() {
        SplashLentScreen splash = Robolectric.buildActivity(SplashLentScreen.class).setup().get();
        idleFor(3);
        SplashGaldaTecScreen galdatec = followStarted(splash, SplashGaldaTecScreen.class);
        idleFor(3);
        followStarted(galdatec, LandingScreen.class);
        assertTrue(splash.isFinishing() && galdatec.isFinishing());
    }

    @Test
    public void signedInStartReachesHome() throws Exception {
        signIn();
        SplashGaldaTecScreen galdatec = Robolectric.buildActivity(SplashGaldaTecScreen.class).setup().get();
        idleFor(3);
        followStarted(galdatec, LentHomeScreen.class);
    }
}
