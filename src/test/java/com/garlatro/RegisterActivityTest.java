/*
 * Robolectric tests of account creation and the sign-ins that follow it. Registration is reached
 * from the login screen either through the link-Facebook choice or straight from the Facebook
 * button. The form checks its fields locally, shows the server's success alert, and closes back to
 * the login screen. The new account can then sign in by password and, where Facebook details were
 * used, through the Facebook button. facebookApp sets the SDK's current token and profile, and the
 * @After hook logs out so no Facebook state reaches the next test.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Registration from the login screen, with and without Facebook details, then signing in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** The account signed in on the phone's Facebook app. */
    static void facebookApp(String id, String name, String email) {
        // The token and the profile carry the same id, so both describe one Facebook account.
        AccessToken.setCurrentAccessToken(new AccessToken("tok" + id, "app", id, Arrays.asList("public_profile")));
        Profile.setCurrentProfile(new Profile(id, name, email, Uri.parse("http://127.0.0.1:1/" + id + ".jpg")));
    }

    /**
     * Fills all four fields and presses register. The same screen is submitted several times in
     * one test, each time with a full set of values.
     */
    static void submit(RegisterActivity reg, String email, String pw, String pw2, String name) {
        AppRun.type(reg, R.id.email_edt, email);
        AppRun.type(reg, R.id.password_edt, pw);
        AppRun.type(reg, R.id.passwordagain_edt, pw2);
        AppRun.type(reg, R.id.name_edt, name);
        reg.findViewById(R.id.register_btn).performClick();
    }

    /** Waits for the "account made" alert, presses OK: the screen closes back to the login screen. */
    static void accept(RegisterActivity reg) {
        // Only an AlertDialog ends the wait; the screen must also reach isFinishing after OK is
        // pressed.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(reg::isFinishing);
    }

    static void facebookSignIn(LoginActivity login) {
        login.findViewById(R.id.facebook_btn).performClick();
        AppRun.next(login, MainActivity.class);
        // A Facebook sign-in must reach MainActivity and set "isfacebook" in the "Panta"
        // preferences.
        assertTrue(login.getSharedPreferences("Panta", 0).getBoolean("isfacebook", false));
    }

    @After
    public void signOutOfFacebook() {
        // Clears the current token and profile that facebookApp set.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void registerSkippingFacebookThenSignIn() {
        LoginActivity login = AppRun.loginScreen();
        login.findViewById(R.id.regis_btn).performClick();
        LinkFBActivity link = AppRun.next(login, LinkFBActivity.class);
        link.findViewById(R.id.skip_btn).performClick();
        RegisterActivity reg = AppRun.next(link, RegisterActivity.class);
        String email = "new" + System.nanoTime() + "@mail.com";

        // Mismatched passwords are rejected first, then an empty name, each with its own toast
        // shown at once.
        submit(reg, email, "pw1234", "pw9999", "Somchai");
        assertEquals("Password and Confirm password do not match", ShadowToast.getTextOfLatestToast());
        submit(reg, email, "pw1234", "pw1234", "");
        assertEquals("Please input name", ShadowToast.getTextOfLatestToast());
        submit(reg, email, "pw1234", "pw1234", "Somchai");
        accept(reg);

        // The login screen from the start of the test is still alive after the register screen
        // closes, so it signs in with the new credentials.
        AppRun.type(login, R.id.username_edt, email);
        AppRun.type(login, R.id.password_edt, "pw1234");
        login.findViewById(R.id.login_btn).performClick();
        AppRun.next(login, MainActivity.class);
    }

    @Test
    public void unlinkedFacebookLoginRegistersThenSignsInBothWays() {
        // nanoTime keeps the Facebook id and the email unique for each run.
        String fb = "fb" + System.nanoTime(), email = fb + "@mail.com";
        facebookApp(fb, "Malee", email);
        LoginActivity login = AppRun.loginScreen();
        // With no linked account, the Facebook button leads to registration, prefilled with the
        // profile's email and name.
        login.findViewById(R.id.facebook_btn).performClick();
        RegisterActivity reg = AppRun.next(login, RegisterActivity.class);
        assertEquals(email, AppRun.text(reg, R.id.email_edt));
        assertEquals("Malee", AppRun.text(reg, R.id.name_edt));
        submit(reg, email, "fbpass", "fbpass", "Malee");
        accept(reg);

        facebookSignIn(login);
        // Clearing the preferences drops the saved sign-in, so the password sign-in that follows
        // starts from nothing.
        login.getSharedPreferences("Panta", 0).edit().clear().commit();
        AppRun.signIn(email, "fbpass");
    }

    @Test
    public void linkScreenFacebookFillsRegistration() {
        String fb = "fb" + System.nanoTime(), email = fb + "@mail.com";
        facebookApp(fb, "Niran", email);
        LoginActivity login = AppRun.loginScreen();
        login.findViewById(R.id.regis_btn).performClick();
        LinkFBActivity link = AppRun.next(login, LinkFBActivity.class);
        // The yes choice prefills the form from the current Facebook profile. The name is
        // submitted as it was filled in.
        link.findViewById(R.id.yes_btn).performClick();
        RegisterActivity reg = AppRun.next(link, RegisterActivity.class);
        assertEquals(email, AppRun.text(reg, R.id.email_edt));
        submit(reg, email, "secret", "secret", AppRun.text(reg, R.id.name_edt));
        accept(reg);

        facebookApp(fb, "Niran", email);
        facebookSignIn(AppRun.loginScreen());
    }

    @Test
    public void takenEmailShowsServerMessage() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A malformed address is rejected locally. The taken address goes to the server, whose
        // message appears as a toast while the form stays open.
        submit(reg, "not-an-email", "pw", "pw", "Dao");
        assertEquals("Please check email", ShadowToast.getTextOfLatestToast());
        submit(reg, email, "pw", "pw", "Dao");
        AppRun.idleUntil(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
    }
}
