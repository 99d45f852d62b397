/*
 * Drives the forgotten-password screen opened from the login screen. The first test captures
 * standard output while sending, finds the stub mail with the new password in it, and signs in
 * with that password. The second test sends once against a 404 path and once against a port with
 * nothing listening. Each time it checks the toast and that the spinner closes, then restores the
 * server.
 */
package com.garlatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ForgotpasswordActivityTest {

    @Before
    public void startServer() {
        AppRun.startServer();
    }

    @Test
    public void mailsANewPasswordThatSignsIn() throws Exception {
        String email = AppRun.newAccount("forgotten", "User");
        LoginActivity login = AppRun.next(Robolectric.buildActivity(Splashscreen.class).setup().get(), LoginActivity.class);
        VideoListFragmentTest.drain(login);
        login.findViewById(R.id.forgetpass).performClick();
        ForgotpasswordActivity forgot = AppRun.next(login, ForgotpasswordActivity.class);
        AppRun.type(forgot, R.id.email_edt, email);

        // Output goes into a buffer that flushes on each line, so the mail text is there once the
        // dialog appears.
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(mail, true));
        try {
            forgot.findViewById(R.id.send_fgp_btn).performClick();
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            // Standard output is restored even if the wait times out, so later output still
            // reaches the console.
            System.setOut(out);
        }
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().startsWith("An email was sent"));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The looper is idled so that the finish triggered by the button takes effect before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());

        // The email contains dots and is quoted literally; \S+ takes the password up to the next
        // whitespace.
        Matcher sent = Pattern.compile("stub mail to " + Pattern.quote(email) + ": your new password is (\\S+)").matcher(mail.toString());
        assertTrue(mail.toString(), sent.find());
        // Reaching the main screen with the mailed password is the final check.
        AppRun.signIn(email, sent.group(1));
    }

    @Test
    public void anHttpErrorOrNoConnectionIsShownAndTheSpinnerCloses() throws Exception {
        String email = AppRun.newAccount("forgotten", "User");
        LoginActivity login = AppRun.loginScreen();
        try {
            // false gives the "Not Found" status from the stub server, and true gives a free port
            // with nothing listening.
            for (boolean offline : new boolean[] {false, true}) {
                AppRun.serverFails(offline);
                login.findViewById(R.id.forgetpass).performClick();
                ForgotpasswordActivity forgot = AppRun.next(login, ForgotpasswordActivity.class);
                AppRun.type(forgot, R.id.email_edt, email);
                // The toast is cleared so the wait below sees only this attempt's toast.
                ShadowToast.reset();
                forgot.findViewById(R.id.send_fgp_btn).performClick();
                AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !forgot.dialogprogress.isShowing());
                String shown = ShadowToast.getTextOfLatestToast();
                assertTrue(shown, offline ? shown.startsWith("Api connection or internet connection error") : shown.equals("Not Found"));
            }
        } finally {
            // Puts the base URL back on the working server for later tests.
            AppRun.startServer();
        }
    }
}
