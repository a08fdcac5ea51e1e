/*
 * Tests of the recharge screen's submit path. confirm types number, amount and PIN and taps
 * recharge to reach the confirmation dialog; proceed taps continue and returns the popup message,
 * whose title gives the outcome. The cases are success with a lower balance, wrong PIN,
 * insufficient balance, an inactive operator, DTH by customer ID, a pending electricity bill and a
 * number picked from contacts. The contacts come from a ContentProvider registered by the test.
 * open chains operators and pick, and pick waits for the balance so each test starts from 5000.00.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppHarness {

    @Test
    public void prepaidRechargeLowersBalance() {
        Do_Recharge s = open(R.id.btn_prepaid_recharge, 0);
        assertEquals("Prepaid Recharge", text(s, R.id.txt_heading));
        assertEquals("Airtel", text(s, R.id.txt_opr_name));
        Dialog d = confirm(s, "9876500000", "100", "1234");
        // The confirmation shows the amount with a rupee sign and two spaces, without decimals.
        assertEquals("\u20b9  100", dialogText(d, R.id.txt_amt));
        assertEquals("Airtel", dialogText(d, R.id.txt_oprname));
        assertEquals("9876500000", dialogText(d, R.id.txt_mob_num));
        String msg = proceed(d);
        // Only the start and end of the message are fixed, so only those are checked; the balance
        // is 5000.00 − 100 = 4900.00.
        assertTrue(msg, msg.startsWith("Recharge Success, Txn ID JT1001, Operator Ref AIRTEL"));
        assertTrue(msg, msg.endsWith(", Balance Rs 4900.00"));
        assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Pressing OK on the success alert finishes the recharge screen, and the dashboard then
        // shows the lowered balance.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(s::isFinishing);
        waitForText(follow(s, MainActivity.class), R.id.txt_rechbal, "\u20b9  4900.00");
    }

    @Test
    public void postpaidWrongPinShowsError() {
        Do_Recharge s = open(R.id.btn_postpaid, 0);
        assertEquals("Postpaid Recharge", text(s, R.id.txt_heading));
        assertEquals("Airtel Postpaid", text(s, R.id.txt_opr_name));
        assertEquals("Invalid PIN", proceed(confirm(s, "9876500000", "399", "9999")));
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void shortBalanceShowsError() {
        Do_Recharge s = open(R.id.btn_prepaid_recharge, 1);
        // 6000 exceeds the 5000.00 balance, so the server rejects the recharge and reports what is
        // available.
        assertEquals("Insufficient balance: Rs 5000.00 available", proceed(confirm(s, "9876500000", "6000", "1234")));
    }

    @Test
    public void inactiveOperatorMarkedAndItsRechargeFails() {
        RecyclerView grid = operators(R.id.btn_prepaid_recharge);
        // Row 3 is an inactive operator; its status dot gets a background, while the active first
        // row's has none.
        assertEquals("BSNL", rowText(grid, 3, R.id.txt_operatorname));
        assertNotNull(statusDot(grid, 3).getBackground());
        assertNull(statusDot(grid, 0).getBackground());
        Do_Recharge s = pick(grid, 3);
        assertEquals("Recharge Failure", proceed(confirm(s, "9876500000", "100", "1234")));
        assertEquals("Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Rebinding the same holder to position 0 checks that the adapter clears the mark for an
        // active operator, so a reused row does not keep the inactive background.
        Operatorlist_Adapter.ViewHolder row = (Operatorlist_Adapter.ViewHolder) grid.findViewHolderForAdapterPosition(3);
        ((Operatorlist_Adapter) grid.getAdapter()).bindViewHolder(row, 0); // as the grid reuses the row for Airtel
        assertNull(row.itemView.findViewById(R.id.txt_status).getBackground());
    }

    @Test
    public void dthRechargeByCustomerId() {
        Do_Recharge s = open(R.id.btn_dth, 0);
        assertEquals("DTH Recharge", text(s, R.id.txt_heading));
        assertEquals(View.VISIBLE, s.findViewById(R.id.edt_cusmobile).getVisibility());
        type(s, R.id.edt_cusmobile, "3012345678");
        Dialog d = confirm(s, "", "349", "1234");
        // With the mobile left empty, the dialog's number line is a slash, a newline and the
        // customer ID.
        assertEquals("/\n3012345678", dialogText(d, R.id.txt_mob_num));
        String msg = proceed(d);
        assertTrue(msg, msg.startsWith("Recharge Success, Txn ID JT1001, Operator Ref TATAPLAY"));
        // The DTH recharge takes 349 from 5000.00, leaving 4651.00.
        assertTrue(msg, msg.endsWith(", Balance Rs 4651.00"));
    }

    @Test
    public void electricityBillIsSubmitted() {
        Do_Recharge s = open(R.id.btn_electricity, 0);
        assertEquals("Bill Electricity", text(s, R.id.txt_heading));
        assertEquals("MSEDCL Maharashtra", text(s, R.id.txt_opr_name));
        type(s, R.id.edt_cusmobile, "MH4455667");
        // An electricity bill is accepted but not settled, so the alert title reads Pending
        // instead of Success.
        assertEquals("Recharge Submitted", proceed(confirm(s, "9876500000", "850", "1234")));
        assertEquals("Pending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void contactPickFillsMobile() {
        // The test provider is registered under the authority test.contacts before the screen
        // opens, so the returned URI resolves to it.
        Robolectric.setupContentProvider(Contacts.class, "test.contacts");
        Do_Recharge s = open(R.id.btn_prepaid_recharge, 0);
        // "+91 98765-12345" must reduce to the ten digits 9876512345; a five-digit number is
        // refused with a toast and the earlier number is kept.
        pickContact(s, "+91 98765-12345");
        assertEquals("9876512345", text(s, R.id.edt_mobile));
        pickContact(s, "12345");
        assertEquals("Invalid Mobile Number !", ShadowToast.getTextOfLatestToast());
        assertEquals("9876512345", text(s, R.id.edt_mobile));
    }

    private static void pickContact(Do_Recharge s, String number) {
        click(s, R.id.btn_contact_take);
        // Checks that the screen asked to pick from phone contacts, then replies with a URI whose
        // last segment is the number Contacts will return.
        IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        Uri contact = Uri.parse("content://test.contacts/").buildUpon().appendPath(number).build();
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
    }

    /** Plays the contacts app: one row whose number is the URI's last segment. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns a single row: the URI's last segment as the number and a fixed
         * display name, with projection, selection and sort order ignored.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
            c.addRow(new Object[] {uri.getLastPathSegment(), "Asha"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static View statusDot(RecyclerView grid, int row) {
        // The status view inside an operator row carries the inactive mark as its background.
        return grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_status);
    }

    private static Dialog confirm(Do_Recharge s, String mobile, String amount, String pin) {
        type(s, R.id.edt_mobile, mobile);
        type(s, R.id.edt_amount, amount);
        type(s, R.id.edt_pin, pin);
        click(s, R.id.recharge_button);
        // The latest dialog is the confirmation just opened by the recharge button; it must be
        // showing, or the inputs failed validation.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static String proceed(Dialog confirm) {
        // The continue button sends the recharge, and the result arrives as a popup whose text is
        // returned.
        confirm.findViewById(R.id.txt_continue).performClick();
        return popup();
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static RecyclerView operators(int button) {
        MainActivity main = signIn();
        click(main, button);
        return rows(follow(main, OperatorList.class), R.id.operatorlist_rec);
    }

    private static Do_Recharge pick(RecyclerView grid, int row) {
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        Do_Recharge s = follow((Activity) grid.getContext(), Do_Recharge.class);
        // Waiting for the balance means the screen's account data has loaded before any test types
        // into it.
        waitForText(s, R.id.txt_rechbal, "\u20b9  5000.00");
        return s;
    }

    private static Do_Recharge open(int button, int row) {
        return pick(operators(button), row);
    }
}
