/*
 * Tests of fund requests received from a downline member and of payment requests sent up to the
 * parent's bank. openFundRequest walks from the dashboard to the action screen of the single
 * seeded request, FR1. approveWithPin enters a PIN in the approval dialog, and
 * assertDoneAndListEmpty checks the toast and the reloaded list, now empty. openPaymentRequest
 * waits for the bank spinner to load, and fill sets the pay type, amount and remark, then submits.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FundsTest extends AppHarness {

    /** Dashboard -> fund requests -> the seeded request FR1 of Sunil -> its action screen. */
    private static FundRequestAction openFundRequest() {
        MainActivity main = signIn();
        click(main, R.id.btn_fund_request);
        FundRequestList list = follow(main, FundRequestList.class);
        RecyclerView requests = rows(list, R.id.fundrequest_rec);
        assertEquals("Sunil Kumar (JC3001)", rowText(requests, 0, R.id.txt_member));
        assertEquals("\u20B9 500.00", rowText(requests, 0, R.id.txt_amt));
        // The action button inside the row, not the row itself, opens the action screen for that
        // request.
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_action).performClick();
        FundRequestAction action = follow(list, FundRequestAction.class);
        assertEquals("State Bank of India", text(action, R.id.txt_bank));
        assertEquals("UTR40123456", text(action, R.id.txt_refno));
        return action;
    }

    private static void approveWithPin(FundRequestAction action, String pin) {
        click(action, R.id.btn_approve);
        // getLatestDialog returns the PIN dialog the approve click just opened; in it the button
        // with id btn_forget submits the PIN.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pin)).setText(pin);
        dialog.findViewById(R.id.btn_forget).performClick();
    }

    /** After approve or cancel: the toast, then the list again, now empty. */
    private static void assertDoneAndListEmpty(FundRequestAction action, String toast) {
        // The action screen finishes only after the server answers, so the wait covers the round
        // trip before the toast is read.
        waitUntil(action::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        FundRequestList list = follow(action, FundRequestList.class);
        // Once approved or cancelled the request is no longer listed, and the empty list is
        // reported both by a popup and by a zero-item adapter.
        assertEquals("No Records Found Here...", popup());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.fundrequest_rec)).getAdapter().getItemCount());
    }

    private static PaymentRequest openPaymentRequest() {
        MainActivity main = signIn();
        click(main, R.id.btn_payment_request);
        PaymentRequest request = follow(main, PaymentRequest.class);
        Spinner banks = request.findViewById(R.id.spinner_banklist);
        // The bank spinner has no adapter until the parent's bank list arrives, so anything
        // touching it must wait here first.
        waitUntil(() -> banks.getAdapter() != null);
        return request;
    }

    private static void fill(PaymentRequest request, int payType, String amount, String remark) {
        ((Spinner) request.findViewById(R.id.spinner_pay_type)).setSelection(payType);
        type(request, R.id.edt_amount, amount);
        type(request, R.id.edt_remark, remark);
        click(request, R.id.btn_payment_request);
    }

    @Test
    public void fundRequestApprovedWithPin() {
        FundRequestAction action = openFundRequest();
        approveWithPin(action, "1234");
        assertDoneAndListEmpty(action, "Fund request FR1 approved: Rs 500.00 sent to Sunil Kumar");
    }

    @Test
    public void fundRequestCancelled() {
        FundRequestAction action = openFundRequest();
        click(action, R.id.btn_cancel);
        assertDoneAndListEmpty(action, "Fund request FR1 of Sunil Kumar cancelled");
    }

    @Test
    public void fundRequestApproveWithWrongPinFails() {
        FundRequestAction action = openFundRequest();
        approveWithPin(action, "9999");
        // A wrong PIN shows a popup and leaves the action screen open so the request can be
        // retried.
        assertEquals("Invalid PIN", popup());
        assertFalse(action.isFinishing());
    }

    @Test
    public void paymentRequestToParentBank() {
        PaymentRequest request = openPaymentRequest();
        Spinner banks = request.findViewById(R.id.spinner_banklist);
        assertEquals(2, banks.getAdapter().getCount());
        assertEquals(List.of("State Bank of India", "HDFC Bank"), List.of(banks.getAdapter().getItem(0), banks.getAdapter().getItem(1)));
        // Idling the main looper delivers the spinner's selection callback before the form is
        // filled, so the request is tied to the second bank.
        banks.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        fill(request, 3, "2000", "UTR55501234");
        // The new request is numbered FR2, following the seeded FR1.
        assertEquals("Request FR2 of Rs 2000.00 sent to Mahesh Traders", popup());
    }

    @Test
    public void paymentRequestWithoutRemarkToasts() {
        // Only the remark is empty here, so validation stops at it with a toast and no popup.
        fill(openPaymentRequest(), 3, "2000", "");
        assertEquals("Enter Remark...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentRequestWithoutPayTypeToasts() {
        fill(openPaymentRequest(), 0, "2000", "UTR55501234");
        assertEquals("Please Select Mode Type", ShadowToast.getTextOfLatestToast());
    }
}
