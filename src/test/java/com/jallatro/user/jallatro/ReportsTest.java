/*
 * Drives the date-range report screens through their UI and checks the rows each report lists.
 * Each test signs in, moves between screens with click and follow, and reads list cells with rows
 * and rowText. Two helpers build the state the reports need. rechargeToday makes a Rs 50 recharge
 * through the operator and recharge screens. pickDate sets a From or To date in the platform date
 * picker and returns the label the screen should then show. The expected figures assume a recharge
 * JT1000 of Rs 199 dated yesterday, and a balance of Rs 5000 before today's recharge.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Date-range reports: recharge report, ledger, daily income, stock transfer report. */
public class ReportsTest extends AppHarness {

    @Test
    public void rechargeReportShowsTodayThenDateRange() {
        MainActivity main = signIn();
        // Today's recharge becomes JT1001, so the report's default range of today only lists
        // exactly one row.
        rechargeToday(main);
        click(main, R.id.btn_today_reports);
        RechargeReports report = follow(main, RechargeReports.class);
        RecyclerView list = rows(report, R.id.rechargereports_rec);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("TXNID -JT1001", rowText(list, 0, R.id.txt_trans_id));
        assertEquals("Number : 9876501234", rowText(list, 0, R.id.txt_number));
        assertEquals("₹ 50.00", rowText(list, 0, R.id.txt_amount));
        assertEquals("Success", rowText(list, 0, R.id.txt_status));
        // The opening balance of 5000 less the Rs 50 amount gives the closing balance of 4950 on
        // the next line.
        assertEquals("₹ 5000.00", rowText(list, 0, R.id.txt_opening_bal));
        assertEquals("₹ 4950.00", rowText(list, 0, R.id.txt_closing_bal));

        // Moving From back one day widens the range to yesterday through today. The label
        // comparison fails first if the screen formats dates differently from pickDate.
        assertEquals(pickDate(report, R.id.btn_from, 1), text(report, R.id.txt_from_date));
        click(report, R.id.btn_rechargereports);
        // The reload finishes after the click returns, so the rows are read only once the count
        // reaches two.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Scrolling creates a view holder for position 1, where the older JT1000 is listed below
        // today's recharge.
        list.scrollToPosition(1);
        waitForRow(report, R.id.rechargereports_rec, 1, R.id.txt_trans_id, "TXNID -JT1000");
        assertEquals("Airtel", rowText(list, 1, R.id.txt_operatorname));
        assertEquals("₹ 199.00", rowText(list, 1, R.id.txt_amount));
        // JT1000 closed at 5000, the same balance that today's recharge opened with.
        assertEquals("₹ 5000.00", rowText(list, 1, R.id.txt_closing_bal));

        // With To also set to yesterday, the range holds only yesterday, so JT1000 is left alone
        // at row 0.
        assertEquals(pickDate(report, R.id.btn_to, 1), text(report, R.id.txt_to_date));
        click(report, R.id.btn_rechargereports);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        waitForRow(report, R.id.rechargereports_rec, 0, R.id.txt_trans_id, "TXNID -JT1000");
    }

    @Test
    public void rechargeReportWithNothingTodayShowsNoRecords() {
        MainActivity main = signIn();
        // No recharge is made today and JT1000 lies outside the default today range, so the report
        // opens with the empty-result popup.
        click(main, R.id.btn_recharge_reports);
        follow(main, RechargeReports.class);
        assertEquals("No Records Found Here...", popup());
    }

    @Test
    public void ledgerListsLinesOfTheRange() {
        MainActivity main = signIn();
        click(main, R.id.btn_ledger_report);
        LedgerReport ledger = follow(main, LedgerReport.class);
        // From yesterday brings in JT1000, the only ledger line of this range.
        pickDate(ledger, R.id.btn_from, 1);
        click(ledger, R.id.btn_ledgerreport);
        RecyclerView list = rows(ledger, R.id.ledger_rec);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Airtel 9876501234", rowText(list, 0, R.id.txt_member));
        assertEquals("Recharge JT1000", rowText(list, 0, R.id.txt_type));
        // A recharge is money out only: the opening 5199 less 199 out gives the closing 5000.
        assertEquals("₹ 0.00", rowText(list, 0, R.id.txt_in));
        assertEquals("₹ 199.00", rowText(list, 0, R.id.txt_out));
        assertEquals("₹ 5199.00", rowText(list, 0, R.id.txt_opening));
        assertEquals("₹ 5000.00", rowText(list, 0, R.id.txt_closing_bal));
    }

    @Test
    public void dailyIncomePerOperatorTodayThenByDates() {
        MainActivity main = signIn();
        rechargeToday(main);
        click(main, R.id.btn_daily_income);
        DailyIncome income = follow(main, DailyIncome.class);
        RecyclerView list = rows(income, R.id.dailyincome_rec);
        assertEquals("Airtel", rowText(list, 0, R.id.txt_opr_name));
        assertEquals("₹ 50.00", rowText(list, 0, R.id.txt_amt));
        // Commission in is 2.5 % of the Rs 50 sale (1.25). No commission goes out, so profit
        // equals commission in.
        assertEquals("1.25", rowText(list, 0, R.id.txt_commin));
        assertEquals("0.00", rowText(list, 0, R.id.txt_commout));
        assertEquals("1.25", rowText(list, 0, R.id.txt_profit));

        // Widening to yesterday merges both sales of the same operator into one row of 199 + 50 =
        // 249, so the count stays 1.
        pickDate(income, R.id.btn_from, 1);
        click(income, R.id.btn_rechargereports);
        waitForRow(income, R.id.dailyincome_rec, 0, R.id.txt_amt, "₹ 249.00");
        assertEquals(1, list.getAdapter().getItemCount());
        // The commission on 249 at 2.5 % is 6.225, which shows as 6.23 to two places.
        assertEquals("6.23", rowText(list, 0, R.id.txt_commin));
    }

    @Test
    public void dailyIncomeWithNothingTodayShowsNoRecords() {
        MainActivity main = signIn();
        click(main, R.id.btn_daily_income);
        follow(main, DailyIncome.class);
        assertEquals("No Records Found Here...", popup());
    }

    @Test
    public void stockReportListsTransferOfTheRange() {
        MainActivity main = signIn();
        click(main, R.id.btn_stock_transfer);
        Stocktransfer transfer = follow(main, Stocktransfer.class);
        // The user is chosen in UserlistID, whose row click opens a new Stocktransfer for that
        // user. That is why transfer is reassigned to the screen that follow returns.
        click(transfer, R.id.btn_getuserid);
        UserlistID users = follow(transfer, UserlistID.class);
        rows(users, R.id.userlist_rec).findViewHolderForAdapterPosition(0).itemView.performClick();
        transfer = follow(users, Stocktransfer.class);
        type(transfer, R.id.edt_amount, "100");
        type(transfer, R.id.edt_password, "1234");
        click(transfer, R.id.btn_wallet_transfer);
        // The sender's balance of 5000 less the 100 sent leaves 4900.
        assertEquals("Rs 100.00 transferred to Sunil Kumar (JC3001). Your balance Rs 4900.00", popup());

        // The dashboard kept from sign-in is reused to open the stock report.
        click(main, R.id.btn_stock_report);
        StockTransferReport report = follow(main, StockTransferReport.class);
        // A From of yesterday keeps the transfer just made inside the range.
        pickDate(report, R.id.btn_from, 1);
        click(report, R.id.btn_rechargereports);
        RecyclerView list = rows(report, R.id.stocktransferreport_rec);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sunil Kumar (JC3001)", rowText(list, 0, R.id.txt_member));
        // On the sender's side the transfer is a Sent line: 100 out and nothing in.
        assertEquals("Stock Transfer Sent", rowText(list, 0, R.id.txt_process));
        assertEquals("₹ 0.00", rowText(list, 0, R.id.txt_in));
        assertEquals("₹ 100.00", rowText(list, 0, R.id.txt_out));
    }

    @Test
    public void stockReportOfEmptyRangeShowsNoRecords() {
        MainActivity main = signIn();
        click(main, R.id.btn_stock_report);
        StockTransferReport report = follow(main, StockTransferReport.class);
        // No date is picked, so the range is today only, and it holds no transfer.
        click(report, R.id.btn_rechargereports);
        assertEquals("No Records Found Here...", popup());
    }

    /** Airtel 9876501234, Rs 50, through the app's recharge screens: JT1001, balance 5000 -> 4950. */
    private static void rechargeToday(MainActivity main) {
        click(main, R.id.btn_prepaid_recharge);
        OperatorList operators = follow(main, OperatorList.class);
        // Position 0 of the prepaid operator list is the operator the report tests expect.
        rows(operators, R.id.operatorlist_rec).findViewHolderForAdapterPosition(0).itemView.performClick();
        Do_Recharge recharge = follow(operators, Do_Recharge.class);
        type(recharge, R.id.edt_mobile, "9876501234");
        type(recharge, R.id.edt_amount, "50");
        type(recharge, R.id.edt_pin, "1234");
        click(recharge, R.id.recharge_button);
        // The recharge button only opens a confirmation dialog; clicking its continue view sends
        // the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_continue).performClick();
        // Only the start of the message is checked, which pins the transaction id JT1001.
        assertTrue(popup().startsWith("Recharge Success, Txn ID JT1001"));
    }

    /** Sets the date picker opened by the button to daysAgo days back and confirms; returns the label expected. */
    private static String pickDate(Activity screen, int button, int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed. For example, one day back from the
        // 1st gives the last day of the previous month.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        click(screen, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it is passed
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the screen's date-set listener before the caller reads the
        // label.
        shadowOf(Looper.getMainLooper()).idle();
        // Locale.US keeps English month abbreviations in the dd-MMM-yyyy label whatever the
        // default locale is.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(day.getTime());
    }

    /** Waits until a (possibly replaced) list shows the expected text at the position. */}
