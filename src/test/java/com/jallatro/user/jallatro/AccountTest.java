/*
 * Drives the account screens end to end against the server AppHarness starts for each test. Each
 * test signs in through Login, taps a dashboard button, follows the screen it opens and checks
 * what the user would see. Steps that depend on a server reply wait on the main looper until the
 * reply lands. Input checks made on the device are asserted straight after the click, with no
 * waiting. Covered are the profile, a password change with sign-out and new login, a PIN change, a
 * PIN reset, and the mismatch toasts.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHarness {

    @Test
    public void profileShowsAllFields() {
        MainActivity main = signIn();
        click(main, R.id.btn_profile);
        Profile profile = follow(main, Profile.class);
        // Waiting on one field first ensures the profile reply has arrived, so the other fields
        // can be read at once.
        waitForText(profile, R.id.txt_name, "Ravi Mobile Point");
        assertEquals("Ravi Mobile Point", text(profile, R.id.txt_username));
        assertEquals("JR2001", text(profile, R.id.txt_userid));
        assertEquals("5000.00", text(profile, R.id.txt_rechbal));
        assertEquals("1500.00", text(profile, R.id.txt_dmrbal));
        assertEquals("9876543210", text(profile, R.id.txt_mobile));
        assertEquals("Retailer", text(profile, R.id.txt_dsgntype));
    }

    @Test
    public void changePasswordSignsOutAndNewPasswordWorks() {
        MainActivity main = signIn();
        click(main, R.id.btn_change_password);
        ChangePassword change = follow(main, ChangePassword.class);
        type(change, R.id.edt_old_password, "ravi@123");
        type(change, R.id.edt_new_password, "ravi@456");
        type(change, R.id.edt_confirm_password, "ravi@456");
        click(change, R.id.btn_change_password);
        // The screen finishing is the sign that the change went through and the app moved on to
        // Login.
        waitUntil(change::isFinishing);
        // An empty stored key is what makes Login show its form instead of skipping to
        // MainActivity.
        assertEquals("", Tools.getLocalData(change, KeyStore.login_id));
        // Signing in again with the new password shows the server kept the change within this
        // test.
        Login login = follow(change, Login.class);
        type(login, R.id.edt_mobile, "9876543210");
        type(login, R.id.edt_password, "ravi@456");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        waitForText(follow(login, MainActivity.class), R.id.txt_username, "Ravi Mobile Point");
    }

    @Test
    public void changePasswordMismatchShowsToast() {
        MainActivity main = signIn();
        click(main, R.id.btn_change_password);
        ChangePassword change = follow(main, ChangePassword.class);
        type(change, R.id.edt_old_password, "ravi@123");
        type(change, R.id.edt_new_password, "ravi@456");
        type(change, R.id.edt_confirm_password, "ravi@789");
        click(change, R.id.btn_change_password);
        // The toast is checked right after the click because this validation happens on the
        // device, before any request would go out.
        assertEquals("New and Confirm Pin Must be Same !", ShadowToast.getTextOfLatestToast());
        // The screen is still open, so the mismatch kept the user on the form to correct it.
        assertFalse(change.isFinishing());
    }

    @Test
    public void changePinShowsSuccessPopup() {
        MainActivity main = signIn();
        click(main, R.id.btn_change_pin);
        ChangePin change = follow(main, ChangePin.class);
        type(change, R.id.edt_old_pin, "1234");
        type(change, R.id.edt_new_pin, "5678");
        type(change, R.id.edt_confirm_pin, "5678");
        click(change, R.id.btn_changepin);
        // popup waits past the progress dialog for the alert that carries the server's reply.
        assertEquals("PIN changed successfully", popup());
    }

    @Test
    public void changePinMismatchShowsToast() {
        MainActivity main = signIn();
        click(main, R.id.btn_change_pin);
        ChangePin change = follow(main, ChangePin.class);
        type(change, R.id.edt_old_pin, "1234");
        type(change, R.id.edt_new_pin, "5678");
        type(change, R.id.edt_confirm_pin, "5679");
        click(change, R.id.btn_changepin);
        assertEquals("New and Confirm Pin Must be Same !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPinShowsServerMessage() {
        MainActivity main = signIn();
        // The dashboard's own data is allowed to load before the reset button is pressed.
        waitForText(main, R.id.txt_username, "Ravi Mobile Point");
        click(main, R.id.btn_reset_pin);
        // The reset dialog opens without a server call, so it can be checked right after the
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.edt_email)).setText("ravi@123");
        dialog.findViewById(R.id.btn_forget).performClick();
        // The dialog closes on the tap, before the reply; the result then comes back as a toast,
        // not a popup.
        assertFalse(dialog.isShowing());
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        String msg = ShadowToast.getTextOfLatestToast();
        // Only the message's shape is matched, four digits after the fixed text, so any new PIN
        // passes; msg is also printed if the match fails.
        assertTrue(msg, msg.matches("PIN reset successful\\. Your new PIN is \\d{4}"));
    }
}
