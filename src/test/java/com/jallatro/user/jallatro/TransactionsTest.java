/*
 * Tests searching recharges by number, registering complaints on transactions, and the share
 * buttons on report rows. searchSeededNumber signs in and searches the number of recharge JT1000;
 * the search, complaint and transaction-share tests start from its result. sharedText takes the
 * chooser a share button started, checks that it wraps a plain-text send intent, and returns that
 * text.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search recharge, complaints and sharing from report rows. */
public class TransactionsTest extends AppHarness {

    @Test
    public void searchListsRechargesOfNumber() {
        SearchRecharge search = searchSeededNumber();
        RecyclerView list = rows(search, R.id.searchreport_rec);
        // Only JT1000 matches the searched number, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("TXNID -JT1000", rowText(list, 0, R.id.txt_trans_id));
        assertEquals("Ravi Mobile Point", rowText(list, 0, R.id.txt_member));
        assertEquals("Airtel", rowText(list, 0, R.id.txt_operatorname));
        assertEquals("₹ 199.00", rowText(list, 0, R.id.txt_amount));
        assertEquals("Success", rowText(list, 0, R.id.txt_status));
    }

    @Test
    public void complaintFromReportRowIsRegistered() {
        SearchRecharge search = searchSeededNumber();
        // The complaint button of a row opens Complain for that row's transaction; the popup then
        // names JT1000.
        rows(search, R.id.searchreport_rec).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_compalin).performClick();
        Complain complain = follow(search, Complain.class);
        type(complain, R.id.edt_complain, "Recharge not received");
        click(complain, R.id.btn_send_complain);
        assertEquals("Complaint C1 registered for transaction JT1000", popup());
    }

    @Test
    public void complaintOnUnknownTransactionShowsError() {
        signIn();
        // Complain is started directly with a txnid extra that matches no transaction, bypassing
        // the report rows.
        Complain complain = start(Complain.class,
                new Intent(RuntimeEnvironment.getApplication(), Complain.class).putExtra("txnid", "JT9999"));
        type(complain, R.id.edt_complain, "Recharge not received");
        click(complain, R.id.btn_send_complain);
        assertEquals("Transaction JT9999 not found", popup());
    }

    @Test
    public void shareTransactionOffersChooserWithText() {
        SearchRecharge search = searchSeededNumber();
        RecyclerView list = rows(search, R.id.searchreport_rec);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_share).performClick();
        // The date and success id are read back from the row, so the expected text does not depend
        // on when JT1000 was recorded. The row's date text minus its first six characters is
        // expected in the shared text.
        assertEquals("TXNID : JT1000\nNumber : 9876501234\nDate : " + rowText(list, 0, R.id.txt_date).substring(6)
                + "\nOperator : Airtel\nRecharge Bal. : 199.00\nSuccess ID : " + rowText(list, 0, R.id.txt_successid),
                sharedText(search));
    }

    @Test
    public void shareFundRequestOffersChooserWithText() {
        MainActivity main = signIn();
        click(main, R.id.btn_fund_request);
        FundRequestList requests = follow(main, FundRequestList.class);
        RecyclerView list = rows(requests, R.id.fundrequest_rec);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_share).performClick();
        // Here the row's date text is used whole, unlike the transaction share above.
        assertEquals("Bank : State Bank of India\nMember : Sunil Kumar (JC3001)\nDate : " + rowText(list, 0, R.id.txt_date)
                + "\nAmount : 500.00\nRef.No. : UTR40123456", sharedText(requests));
    }

    private static SearchRecharge searchSeededNumber() {
        MainActivity main = signIn();
        click(main, R.id.btn_search_recharge);
        SearchRecharge search = follow(main, SearchRecharge.class);
        type(search, R.id.edt_number, "9876501234");
        click(search, R.id.btn_search);
        return search;
    }

    /** The text of the share intent inside the chooser the screen started. */
    private static String sharedText(Activity screen) {
        // getNextStartedActivity consumes the chooser, so each screen's share can be read only
        // once.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
