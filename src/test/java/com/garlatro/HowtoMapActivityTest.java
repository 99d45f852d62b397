package com.garlatro;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help screen, opened from the main screen's how-to button, closes with its back image. */
@RunWith(RobolectricTestRunner.class)
public class HowtoMapActivityTest {

    @Before
    public void server() {
        AppRun.startServer();
    }

    @Test
    public void howToButtonOpensHelpAndBackCloses() throws Exception {
        MainActivity main = AppRun.signIn(AppRun.newAccount("pw123456", "User"), "pw123456");
        main.findViewById(R.id.how_to_btn).performClick();
        HowtoActivity help = AppRun.next(main, HowtoActivity.class);
        help.findViewById(R.id.box_back).performClick();
        assertTrue(help.isFinishing());
    }
}
