/*
 * Tests sign-in by email and by Facebook against the stub server. refused types input, taps sign
 * in, and returns the toast after checking that nothing opened and no sign-in was saved. facebook
 * sets a current token and profile before tapping the button. The tests cover success, bad input,
 * a wrong password, an Official account, a linked Facebook id, and failures by HTTP status or with
 * no connection.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() {
        AppRun.startServer();
    }

    /**
     * The Facebook token and profile are static, and without this they would carry into the next
     * test.
     */
    @After
    public void signOutOfFacebook() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Signs in with the given input and returns the toast shown instead of the main screen. */
    private static String refused(String email, String password) {
        // The function only waits for a toast to exist, so a caller that refuses twice must reset
        // toasts in between.
        LoginActivity login = AppRun.loginScreen();
        AppRun.type(login, R.id.username_edt, email);
        AppRun.type(login, R.id.password_edt, password);
        login.findViewById(R.id.login_btn).performClick();
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused sign-in must leave save_signin unset.
        assertNull(login.getSharedPreferences("Panta", 0).getString("save_signin", null));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone's Facebook app is signed in with this account; the user taps the Facebook button. */
    private static LoginActivity facebook(String fbId) {
        // The token's user id and the profile id are both the given Facebook id.
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, "app", fbId, null));
        Profile.setCurrentProfile(new Profile(fbId, "Fb Person", fbId + "@fb.example", Uri.parse("http://127.0.0.1/p.jpg")));
        LoginActivity login = AppRun.loginScreen();
        login.findViewById(R.id.facebook_btn).performClick();
        return login;
    }

    @Test
    public void signsInWithEmail() throws Exception {
        String email = AppRun.newAccount("secret1", "User");
        MainActivity main = AppRun.signIn(email, "secret1");
        SharedPreferences prefs = main.getSharedPreferences("Panta", 0);
        assertEquals("OK", prefs.getString("save_signin", null));
        assertEquals(AppRun.userId(email, "secret1"), prefs.getString("userid", null));
        assertFalse(prefs.getBoolean("isfacebook", true));
    }

    @Test
    public void checksEmailAndPasswordBeforeAsking() {
        assertEquals("Please check email", refused("not-an-email", "secret1"));
        // Without this reset, the first toast would end the second wait at once.
        ShadowToast.reset();
        assertEquals("Please input password", refused("someone@mail.com", ""));
    }

    @Test
    public void showsTheServersMessageForAWrongPassword() throws Exception {
        assertEquals("Wrong email or password", refused(AppRun.newAccount("secret1", "User"), "secret2"));
    }

    @Test
    public void refusesAnOfficialAccount() throws Exception {
        // The server accepts this account's password, but the app refuses an Official account with
        // its own message.
        assertEquals("Account นี้ไม่สามารถ login ได้", refused(AppRun.newAccount("secret1", "Official"), "secret1"));
    }

    @Test
    public void facebookLinkedToAnAccountOpensTheMainScreen() throws Exception {
        String email = AppRun.newAccount("secret1", "User");
        String uid = AppRun.userId(email, "secret1");
        String fbId = "fb" + System.nanoTime();
        // The link call answers with the string "true" as its status.
        assertEquals("true", AppRun.api().RequestLinkFacebook("k", "c", "link_facebook", uid, fbId).execute().body().getResponse_status());
        MainActivity main = AppRun.next(facebook(fbId), MainActivity.class);
        SharedPreferences prefs = main.getSharedPreferences("Panta", 0);
        assertEquals(uid, prefs.getString("userid", null));
        assertTrue(prefs.getBoolean("isfacebook", false));
    }

    @Test
    public void emailAndFacebookSignInShowAnHttpErrorOrNoConnection() throws Exception {
        String email = AppRun.newAccount("secret1", "User");
        String fbId = "fb" + System.nanoTime();
        try {
            for (boolean offline : new boolean[] {false, true}) {
                // Each of the two failure kinds is tried with both buttons, so there are four
                // sign-in attempts.
                for (int button : new int[] {R.id.login_btn, R.id.facebook_btn}) {
                    AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, "app", fbId, null));
                    Profile.setCurrentProfile(new Profile(fbId, "Fb Person", fbId + "@fb.example", Uri.parse("http://127.0.0.1/p.jpg")));
                    // The failing address is set before the splash and login screens are built for
                    // this attempt.
                    AppRun.serverFails(offline);
                    LoginActivity login = AppRun.next(Robolectric.buildActivity(Splashscreen.class).setup().get(), LoginActivity.class);
                    VideoListFragmentTest.drain(login);
                    AppRun.type(login, R.id.username_edt, email);
                    AppRun.type(login, R.id.password_edt, "secret1");
                    ShadowToast.reset();
                    login.findViewById(button).performClick();
                    AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !login.dialogprogress.isShowing());
                    String shown = ShadowToast.getTextOfLatestToast();
                    assertTrue(shown, offline ? shown.startsWith("Api connection or internet connection error") : shown.equals("Not Found"));
                    // A failed call must not open any screen.
                    assertNull(shadowOf(login).getNextStartedActivity());
                }
            }
        } finally {
            AppRun.startServer();
        }
    }

    @Test
    public void cancelledFacebookSignInClosesTheSpinner() {
        // No Facebook token is set here, so the tap is the cancelled case: the spinner must close
        // and no screen must open.
        LoginActivity login = AppRun.loginScreen();
        login.findViewById(R.id.facebook_btn).performClick();
        AppRun.idleUntil(() -> !login.dialogprogress.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
