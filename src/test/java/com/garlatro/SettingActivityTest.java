/*
 * Drives the settings screen end to end under Robolectric. Each test creates a fresh account
 * through AppRun, signs in, and opens settings from the main screen's setting button. It then
 * checks both what the screen shows and what the server holds. The helpers wrap that path and the
 * polling waits that asynchronous server replies need. The Facebook session is logged out after
 * every test. The HTTP-error test switches the server mode and restores it with AppRun.startServer
 * in a finally block.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The setting screen from the main screen's setting button: name, phone, Facebook, password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Opens settings for the account and returns only once the email label shows this email, so
     * the profile has loaded before any field is read or edited.
     */
    static SettingActivity open(String email, String password) {
        MainActivity main = AppRun.signIn(email, password);
        main.findViewById(R.id.setting_btn).performClick();
        SettingActivity s = AppRun.next(main, SettingActivity.class);
        AppRun.idleUntil(() -> email.equals(AppRun.text(s, R.id.textmail)));
        return s;
    }

    static void click(SettingActivity s, int id) {
        s.findViewById(id).performClick();
    }

    /**
     * Polls until the newest toast has exactly this text, for messages that follow a server reply
     * rather than the click itself.
     */
    static void toast(String text) {
        AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void signOutOfFacebook() {
        // Keeps a Facebook login made by the link test in the LoginManager singleton from carrying
        // into later tests.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void editName() throws Exception {
        SettingActivity s = open(AppRun.newAccount("pw", "User"), "pw");
        // A name of one space must be rejected as blank. The toast is asserted with no waiting, so
        // the check has to happen before any request is made.
        AppRun.type(s, R.id.name_edt, " ");
        click(s, R.id.save_name_btn);
        assertEquals("Please input name", ShadowToast.getTextOfLatestToast());
        AppRun.type(s, R.id.name_edt, "Kanya Edited");
        click(s, R.id.save_name_btn);
        toast("Name saved");

        // A newly built settings screen must load the edited name, which shows the save reached
        // stored data and did not only change the open screen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppRun.idleUntil(() -> "Kanya Edited".equals(AppRun.text(again, R.id.name_edt)));
    }

    @Test
    public void verifyPhoneWithPrintedPin() throws Exception {
        SettingActivity s = open(AppRun.newAccount("pw", "User"), "pw");
        assertEquals(View.GONE, s.findViewById(R.id.tel_check_img).getVisibility());
        // The PIN can only be read from what the app prints, so standard output is swapped for a
        // buffer during the send. It is restored in finally even if the wait fails.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            AppRun.type(s, R.id.tel_edt, "0812345678");
            click(s, R.id.send_tel_btn);
            // Waits for the printed text rather than the click, since the PIN appears only after
            // the send completes.
            AppRun.idleUntil(() -> out.toString().contains("PIN "));
        } finally {
            System.setOut(old);
        }
        // Captures the digits after the PIN marker; a printed line PIN 4821 gives group 1 of 4821.
        Matcher m = Pattern.compile("PIN (\\d+)").matcher(out.toString());
        assertTrue(m.find());

        // Prefixing x yields a value that cannot match, exercising the wrong-PIN path on the same
        // screen before the correct PIN is sent.
        AppRun.type(s, R.id.pin_edt, "x" + m.group(1));
        click(s, R.id.send_pin_btn);
        toast("Wrong PIN");
        AppRun.type(s, R.id.pin_edt, m.group(1));
        click(s, R.id.send_pin_btn);
        AppRun.idleUntil(() -> "0812345678".equals(AppRun.text(s, R.id.texttel)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tel_check_img).getVisibility());
    }

    @Test
    public void linkAndUnlinkFacebook() throws Exception {
        SettingActivity s = open(AppRun.newAccount("pw", "User"), "pw");
        // nanoTime makes the Facebook id unique per run, so links left on the shared server by
        // earlier runs do not interfere.
        String fb = "fb" + System.nanoTime();
        RegisterActivityTest.facebookApp(fb, "Link Me", fb + "@mail.com");
        click(s, R.id.facebook_btn);
        AppRun.idleUntil(() -> "Unlink Facebook".equals(AppRun.text(s, R.id.facebook_btn)));
        // The button label is only the UI side. A direct login_facebook request for this id checks
        // the server, answering true while linked and false after unlinking.
        assertEquals("true", AppRun.api().RequestLoginFacebook("k", "c", "login_facebook", fb).execute().body().getResponse_status());
        click(s, R.id.facebook_btn);
        AppRun.idleUntil(() -> "Link Facebook".equals(AppRun.text(s, R.id.facebook_btn)));
        assertEquals("false", AppRun.api().RequestLoginFacebook("k", "c", "login_facebook", fb).execute().body().getResponse_status());
    }

    @Test
    public void changePasswordThenLogOutAndSignInWithNewOne() throws Exception {
        String email = AppRun.newAccount("old1", "User");
        SettingActivity s = open(email, "old1");
        assertEquals(View.VISIBLE, s.findViewById(R.id.changepass_btn).getVisibility());
        click(s, R.id.changepass_btn);
        ChangepasswordActivity cp = AppRun.next(s, ChangepasswordActivity.class);
        AppRun.type(cp, R.id.oldpass_edt, "old1");
        AppRun.type(cp, R.id.password_edt, "new2");
        AppRun.type(cp, R.id.passwordagain_edt, "new2");
        cp.findViewById(R.id.submit_changepass_btn).performClick();
        // Clearing of the old-password field is the signal awaited for a finished change.
        AppRun.idleUntil(() -> AppRun.text(cp, R.id.oldpass_edt).isEmpty());

        click(s, R.id.logout_btn);
        LoginActivity login = AppRun.next(s, LoginActivity.class);
        Intent started = login.getIntent();
        // Logout must start login with CLEAR_TASK, finish settings and remove userid and
        // save_signin from the Panta preferences.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(s.isFinishing());
        SharedPreferences pref = s.getSharedPreferences("Panta", 0);
        assertNull(pref.getString("userid", null));
        assertNull(pref.getString("save_signin", null));

        // The old password must now fail and the new one succeed, which proves the change reached
        // the server.
        AppRun.type(login, R.id.username_edt, email);
        AppRun.type(login, R.id.password_edt, "old1");
        login.findViewById(R.id.login_btn).performClick();
        toast("Wrong email or password");
        AppRun.type(login, R.id.password_edt, "new2");
        login.findViewById(R.id.login_btn).performClick();
        AppRun.next(login, MainActivity.class);
    }

    @Test
    public void changePasswordScreenShowsAnHttpError() throws Exception {
        SettingActivity s = open(AppRun.newAccount("old1", "User"), "old1");
        try {
            // The failing mode is set before the change-password screen opens, so its startup
            // request already toasts Not Found. ShadowToast.reset clears that toast so the next
            // wait sees only the submit's toast.
            AppRun.serverFails(false);
            click(s, R.id.changepass_btn);
            ChangepasswordActivity cp = AppRun.next(s, ChangepasswordActivity.class);
            toast("Not Found");
            ShadowToast.reset();
            AppRun.type(cp, R.id.oldpass_edt, "old1");
            AppRun.type(cp, R.id.password_edt, "new2");
            AppRun.type(cp, R.id.passwordagain_edt, "new2");
            cp.findViewById(R.id.submit_changepass_btn).performClick();
            toast("Not Found");
            // After the failed submit the progress dialog must be gone and the typed old password
            // kept, so the user can retry.
            assertFalse(cp.dialogprogress.isShowing());
            assertEquals("old1", AppRun.text(cp, R.id.oldpass_edt));
        } finally {
            // Restores the normal server even when an assertion fails, so later tests do not
            // inherit failing requests.
            AppRun.startServer();
        }
    }
}
