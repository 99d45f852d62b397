/*
 * Checks where the splash screen routes: to login with no saved sign-in, and to the main screen
 * after a sign-in, finishing itself in both cases. Each test starts the server itself, since there
 * is no shared setup.
 */
package com.garlatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    @Test
    public void withoutSavedSignInOpensLogin() {
        AppRun.startServer();
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        LoginActivity login = AppRun.next(splash, LoginActivity.class);
        System.out.println("Splashscreen reached " + login.getClass().getSimpleName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withSavedSignInOpensMainScreen() throws Exception {
        AppRun.startServer();
        // Signing in first leaves a saved sign-in in preferences for the newly built splash screen
        // to find.
        MainActivity main = AppRun.signIn(AppRun.newAccount("secret1", "User"), "secret1");
        // drop the permission requests the earlier screens left
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        AppRun.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
