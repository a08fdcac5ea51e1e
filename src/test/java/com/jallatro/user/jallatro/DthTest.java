/*
 * Tests of the DTH and electricity paths of the recharge screen. They check that tapping a plan or
 * offer fills the amount and keeps the customer ID, that the customer-info card and refresh-device
 * toast show, and that the right web page URLs are built for electricity bills and DTH info. Most
 * tests go through open, which signs in, picks the first operator of a category and types the
 * seeded DTH customer ID. Each test therefore starts on a fresh recharge screen.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DthTest extends AppHarness {
    @Test
    public void dthPlanTapFillsAmount() {
        Do_Recharge s = open(R.id.btn_dth);
        click(s, R.id.dthview_plan);
        DTHViewPlan plans = follow(s, DTHViewPlan.class);
        RecyclerView list = rows(plans, R.id.dthviewplan_rec);
        // Rows show the amount as a rupee sign, a space and the number, but the price handed back
        // is the bare number, so the second row's "₹ 349" returns "349".
        assertEquals("\u20b9 153", rowText(list, 0, R.id.txt_amount));
        assertEquals("Hindi Basic", rowText(list, 0, R.id.txt_desr));
        assertEquals("\u20b9 349", rowText(list, 1, R.id.txt_amount));
        // Tapping a row launches a new recharge screen rather than returning a result, so the
        // price and the customer ID must both travel in its intent and reappear in the fields.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Do_Recharge again = follow(plans, Do_Recharge.class);
        assertEquals("349", again.getIntent().getStringExtra("price"));
        assertEquals("349", text(again, R.id.edt_amount));
        assertEquals("3012345678", text(again, R.id.edt_cusmobile));
        assertEquals("DTH Recharge", text(again, R.id.txt_heading));
        assertEquals("Tata Play", text(again, R.id.txt_opr_name));
    }

    @Test
    public void dthROfferTapFillsAmount() {
        Do_Recharge s = open(R.id.btn_dth);
        click(s, R.id.dth_r__offer);
        DTHR_Offer offers = follow(s, DTHR_Offer.class);
        RecyclerView list = rows(offers, R.id.dthr_offer_rec);
        assertEquals("\u20b9 1047", rowText(list, 0, R.id.offerprice));
        assertEquals("Hindi Smart HD 3 months + 1 free", rowText(list, 0, R.id.offerexp));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Do_Recharge again = follow(offers, Do_Recharge.class);
        assertEquals("1047", again.getIntent().getStringExtra("price"));
        assertEquals("1047", text(again, R.id.edt_amount));
        assertEquals("3012345678", text(again, R.id.edt_cusmobile));
    }

    @Test
    public void customerInfoCard() {
        Do_Recharge s = open(R.id.btn_dth);
        // On a DTH operator the view_offer button is labelled Check Info and fills a card on the
        // same screen instead of opening another one.
        assertEquals("Check Info", text(s, R.id.view_offer));
        click(s, R.id.view_offer);
        // The card is filled after a network reply, so the test waits for it to become visible
        // before reading any field.
        waitUntil(() -> s.findViewById(R.id.cvCustomerInfo).getVisibility() == View.VISIBLE);
        // The expected date is today plus nine days in dd-MMM-yyyy; Locale.US fixes the
        // three-letter month names so the string does not depend on the JVM's default locale.
        String next = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US).format(LocalDate.now().plusDays(9));
        assertEquals("MonthlyRecharge: 349.00", text(s, R.id.tvMonthlyRecharge));
        assertEquals("Balance: 112.50", text(s, R.id.tvBalance));
        assertEquals("customerName: Anita Sharma", text(s, R.id.tvcustomerName));
        assertEquals("NextRechargeDate: " + next, text(s, R.id.tvNextRechargeDate));
        assertEquals("Plan Name: Hindi Smart HD", text(s, R.id.tvplanname));
    }

    @Test
    public void refreshDeviceToast() {
        Do_Recharge s = open(R.id.btn_dth);
        click(s, R.id.btnRefreshDevice);
        // The toast appears only after the refresh call answers, hence the wait for any toast
        // before comparing its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Refresh sent to Tata Play customer ID 3012345678 (Anita Sharma), keep the set-top box on",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void electricityBillPage() {
        Do_Recharge s = open(R.id.btn_electricity);
        // For electricity, edt_mobile holds the consumer's mobile and edt_cusmobile holds the
        // bill's customer ID, which replaces the DTH ID typed by open.
        type(s, R.id.edt_mobile, "9876500000");
        type(s, R.id.edt_cusmobile, "MH4455667");
        click(s, R.id.view_offer);
        ElectricityOffer bill = follow(s, ElectricityOffer.class);
        // The bill page URL is IMGURL plus electricity-info with the session key, the typed
        // mobile, operator id 31 and the customer ID as billid.
        assertEquals(s.getString(R.string.IMGURL) + "electricity-info?key=key-ravi-2001&num=9876500000&opr=31&billid=MH4455667",
                shadowOf((WebView) bill.findViewById(R.id.dth_webview)).getLastLoadedUrl());
    }

    @Test
    public void electricityBillNeedsCustomerId() {
        Do_Recharge s = open(R.id.btn_electricity);
        type(s, R.id.edt_mobile, "9876500000");
        // With the customer ID empty the click writes an error into txt_enternumber and starts no
        // activity.
        type(s, R.id.edt_cusmobile, "");
        click(s, R.id.view_offer);
        assertEquals("Enter Customer ID!", text(s, R.id.txt_enternumber));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void dthInfoPage() {
        Activity main = signIn();
        // DTHOffer is started directly with the opr_id and num extras, skipping the recharge
        // screen, and its page URL carries both back with the session key.
        Intent dth = new Intent(main, DTHOffer.class).putExtra("opr_id", "21").putExtra("num", "3012345678");
        DTHOffer page = start(DTHOffer.class, dth);
        assertEquals(main.getString(R.string.IMGURL) + "dth-info?key=key-ravi-2001&num=3012345678&opr=21",
                shadowOf((WebView) page.findViewById(R.id.dth_webview)).getLastLoadedUrl());
    }

    /** Dashboard -> category -> first operator, with the seeded DTH customer ID typed. */
    private static Do_Recharge open(int button) {
        // The first operator in the grid is at adapter position 0; the customer ID is typed after
        // the screen opens, so a test may overwrite it.
        MainActivity main = signIn();
        click(main, button);
        OperatorList grid = follow(main, OperatorList.class);
        rows(grid, R.id.operatorlist_rec).findViewHolderForAdapterPosition(0).itemView.performClick();
        Do_Recharge s = follow(grid, Do_Recharge.class);
        type(s, R.id.edt_cusmobile, "3012345678");
        return s;
    }
}
