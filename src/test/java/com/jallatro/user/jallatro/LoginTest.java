package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginTest extends AppHarness {

    @Test
    public void signInOpensDashboard() {
        MainActivity main = signIn();
        waitForText(main, R.id.txt_username, "Ravi Mobile Point");
        assertEquals("JR2001", text(main, R.id.txt_userid));
    }
}
