/*
 * Tests of the login screen: a good sign-in, a wrong password, empty fields, and a stored login
 * key that skips the form and opens the dashboard at once. That shortcut is taken even when the
 * server no longer accepts the stored key.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHarness {

    @Test
    public void signInOpensDashboard() {
        MainActivity main = signIn();
        waitForText(main, R.id.txt_username, "Ravi Mobile Point");
        assertEquals("JR2001", text(main, R.id.txt_userid));
    }

    @Test
    public void wrongPasswordShowsErrorPopup() {
        Login login = start(Login.class);
        type(login, R.id.edt_mobile, "9876543210");
        type(login, R.id.edt_password, "ravi@999");
        click(login, R.id.btn_login);
        assertEquals("Invalid mobile number or password", popup());
        assertFalse(login.isFinishing());
        // A failed login stores no key, so a later start of Login still shows the form.
        assertEquals("", Tools.getLocalData(login, KeyStore.login_id));
    }

    @Test
    public void emptyFieldShowsToast() {
        Login login = start(Login.class);
        click(login, R.id.btn_login);
        // The mobile is checked before the password, so each click reports only the first empty
        // field.
        assertEquals("Enter Mobile !", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_mobile, "9876543210");
        click(login, R.id.btn_login);
        assertEquals("Enter Password !", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedKeyOpensDashboardAtOnce() {
        signIn();
        Login again = start(Login.class);
        // With a key stored by signIn, Login finishes immediately and hands over to the dashboard
        // without any typing.
        assertTrue(again.isFinishing());
        waitForText(follow(again, MainActivity.class), R.id.txt_username, "Ravi Mobile Point");
    }

    @Test
    public void unknownStoredKeyShowsInvalidLogin() {
        // A key the backend does not know is written straight to local data before Login starts,
        // so the shortcut uses it.
        Tools.setLocalData(RuntimeEnvironment.getApplication(), KeyStore.login_id, "key-expired-0000");
        Login login = start(Login.class);
        assertTrue(login.isFinishing());
        MainActivity main = follow(login, MainActivity.class);
        // Counting to exactly two toasts ensures both rejected calls have answered before the
        // empty header fields are checked.
        waitUntil(() -> ShadowToast.shownToastCount() == 2); // the profile's and the news' message
        assertTrue(ShadowToast.showedToast("Invalid login key, please login again"));
        assertEquals("", text(main, R.id.txt_username));
        assertEquals("", text(main, R.id.txt_rechbal));
    }
}
