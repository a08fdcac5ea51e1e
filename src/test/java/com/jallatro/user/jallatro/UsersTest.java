/*
 * Tests adding users under the signed-in account and moving balance to them by stock transfer,
 * along with the input checks on each screen. openAddUser opens the add-user screen; items reads a
 * spinner's entries once its adapter has been set. transferTo opens Stocktransfer directly with an
 * id extra, the way the user picker does. The expected balances assume the signed-in account
 * starts at Rs 5000 and user JC3001 at Rs 250.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends AppHarness {

    private static AddUser openAddUser(MainActivity main) {
        click(main, R.id.btn_adduser);
        return follow(main, AddUser.class);
    }

    private static List<String> items(AddUser screen, int spinnerId) {
        Spinner spinner = screen.findViewById(spinnerId);
        // The spinner's adapter is set after the screen opens, so reading before that would find
        // no adapter.
        waitUntil(() -> spinner.getAdapter() != null);
        List<String> items = new ArrayList<>();
        // Each item's toString is taken as the label shown in the spinner.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(spinner.getAdapter().getItem(i).toString());
        return items;
    }

    /** Stocktransfer as UserlistID opens it for the picked user. */
    private static Stocktransfer transferTo(String id) {
        signIn();
        return start(Stocktransfer.class, new Intent(RuntimeEnvironment.getApplication(), Stocktransfer.class).putExtra("id", id));
    }

    @Test
    public void addUserIsListedInUserlist() {
        MainActivity main = signIn();
        AddUser add = openAddUser(main);
        assertEquals(List.of("Retailer", "Customer", "API User"), items(add, R.id.spinner_user_type));
        assertEquals(List.of("Mobile App", "Web", "App + Web"), items(add, R.id.spinner_login_type));
        assertEquals(List.of("Basic", "Silver", "Gold"), items(add, R.id.spinner_package));
        type(add, R.id.edt_name, "Neha Store");
        type(add, R.id.edt_mobile, "9812345678");
        type(add, R.id.edt_email, "neha@example.com");
        click(add, R.id.btn_adduser);
        // The new user gets id JU4001. The login password and PIN come from the last four digits
        // of the mobile: 9812345678 gives pass5678 and 5678.
        assertEquals("User Neha Store added with ID JU4001. Login 9812345678 / pass5678, PIN 5678", popup());

        click(main, R.id.btn_userlist);
        RecyclerView users = rows(follow(main, Userlist.class), R.id.userlist_rec);
        // JC3001 stays at row 0, and the new user follows it as row 1.
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("JU4001", rowText(users, 1, R.id.txt_id));
        assertEquals("Neha Store", rowText(users, 1, R.id.txt_name));
        assertEquals("9812345678", rowText(users, 1, R.id.txt_mobile));
        // A new user starts with a zero balance.
        assertEquals("0.00", rowText(users, 1, R.id.txt_balance));
    }

    @Test
    public void addUserWithoutNameToasts() {
        AddUser add = openAddUser(signIn());
        type(add, R.id.edt_mobile, "9812345678");
        click(add, R.id.btn_adduser);
        // The missing name is caught on the screen, so the toast exists right after the click with
        // no wait.
        assertEquals("Enter Name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addUserWithShortMobileToasts() {
        AddUser add = openAddUser(signIn());
        type(add, R.id.edt_name, "Neha Store");
        type(add, R.id.edt_mobile, "98123");
        click(add, R.id.btn_adduser);
        // Five digits fail the ten-digit check before anything is sent.
        assertEquals("Enter 10 digits Mobile !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockTransferToPickedUserMovesBalance() {
        MainActivity main = signIn();
        click(main, R.id.btn_stock_transfer);
        Stocktransfer blank = follow(main, Stocktransfer.class);
        click(blank, R.id.btn_getuserid);
        UserlistID picker = follow(blank, UserlistID.class);
        rows(picker, R.id.userlist_rec).findViewHolderForAdapterPosition(0).itemView.performClick();
        Stocktransfer stock = follow(picker, Stocktransfer.class);
        assertEquals("JC3001", text(stock, R.id.txt_userid));
        type(stock, R.id.edt_amount, "1000");
        type(stock, R.id.edt_password, "1234");
        click(stock, R.id.btn_wallet_transfer);
        // The sender's 5000 less the 1000 sent leaves 4000.
        assertEquals("Rs 1000.00 transferred to Sunil Kumar (JC3001). Your balance Rs 4000.00", popup());

        // Confirming the success dialog returns to the dashboard; idling runs that navigation
        // before follow reads the next started activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = follow(stock, MainActivity.class);
        waitForText(home, R.id.txt_rechbal, "\u20B9  4000.00");
        click(home, R.id.btn_userlist);
        RecyclerView users = rows(follow(home, Userlist.class), R.id.userlist_rec);
        assertEquals("JC3001", rowText(users, 0, R.id.txt_id));
        // JC3001's 250 plus the 1000 received gives 1250.
        assertEquals("1250.00", rowText(users, 0, R.id.txt_balance));
    }

    @Test
    public void stockTransferWithWrongPinFails() {
        Stocktransfer stock = transferTo("JC3001");
        type(stock, R.id.edt_amount, "1000");
        type(stock, R.id.edt_password, "9999");
        click(stock, R.id.btn_wallet_transfer);
        // 9999 is not the signed-in account's PIN; 1234 is the PIN that succeeds in the other
        // transfer tests.
        assertEquals("Invalid PIN", popup());
    }

    @Test
    public void stockTransferAnsweredByErrorPageToasts() throws IOException {
        Stocktransfer stock = transferTo("JC3001");
        type(stock, R.id.edt_amount, "1000");
        type(stock, R.id.edt_password, "1234");
        // The server is broken only after the screen has loaded and been filled in, so only the
        // transfer request meets the error.
        breakServer();
        click(stock, R.id.btn_wallet_transfer);
        // The error toast follows an asynchronous reply, hence the wait instead of an immediate
        // assertion.
        waitUntil(() -> "Error !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stockTransferWithoutPinToasts() {
        Stocktransfer stock = transferTo("JC3001");
        type(stock, R.id.edt_amount, "1000");
        click(stock, R.id.btn_wallet_transfer);
        // With no PIN typed, the screen rejects the transfer itself, so the toast is checked right
        // after the click.
        assertEquals("Enter Pin !", ShadowToast.getTextOfLatestToast());
    }
}
