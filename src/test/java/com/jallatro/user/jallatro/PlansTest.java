/*
 * Tests of the plan and offer pickers for a prepaid operator: choosing a circle, browsing plan
 * categories, the special-offer list, and the 10-digit check on both buttons. Each test starts
 * with airtel(), which opens the first prepaid operator and types a valid 10-digit number. A
 * tapped plan or offer opens a fresh recharge screen whose price extra fills the amount.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlansTest extends AppHarness {

    @Test
    public void circleNameShownAndItsIdPosted() {
        Do_Recharge s = airtel();
        click(s, R.id.txt_opr_circle);
        // A ProgressDialog is itself an AlertDialog, so the wait skips it and holds until the
        // circle list is shown in its place.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter names = d.getListView().getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < names.getCount(); i++) shown.add(names.getItem(i));
        assertEquals(List.of("Delhi NCR", "Mumbai", "Karnataka", "Tamil Nadu", "UP East"), shown);
        // Item 2 is Karnataka; the screen shows the name, but the plan screen receives that
        // circle's id, 3, as the circle extra.
        shadowOf(d).clickOnItem(2);
        assertEquals("Karnataka", text(s, R.id.txt_opr_circle));
        click(s, R.id.view_plan);
        BrowsePlan plans = follow(s, BrowsePlan.class);
        assertEquals("3", plans.getIntent().getStringExtra("circle"));
        click(plans, R.id.btn_combo);
        // Row 1 of the combo tab is chosen because its text names the selected circle, proving the
        // circle id reached the plan request.
        waitForRow(plans, R.id.viewplan_rec, 1, R.id.offerprice, "\u20b9 359");
        assertEquals("Karnataka: unlimited calls, 2GB/day", rowText(rows(plans, R.id.viewplan_rec), 1, R.id.offerexp));
    }

    @Test
    public void browsePlansByCategoryAndTapFillsAmount() {
        Do_Recharge s = airtel();
        click(s, R.id.view_plan);
        BrowsePlan plans = follow(s, BrowsePlan.class);
        waitForRow(plans, R.id.viewplan_rec, 0, R.id.offerprice, "\u20b9 10");
        assertEquals("Talktime Rs 7.47", rowText(rows(plans, R.id.viewplan_rec), 0, R.id.offerexp));
        // tabs and first are parallel arrays: first[i] is the price of the top row expected after
        // clicking tabs[i].
        int[] tabs = {R.id.btn_talktime, R.id.btn_34G, R.id.btn_rate, R.id.btn_sms, R.id.btn_topup};
        String[] first = {"100", "19", "49", "26", "10"};
        for (int i = 0; i < tabs.length; i++) {
            click(plans, tabs[i]);
            waitForRow(plans, R.id.viewplan_rec, 0, R.id.offerprice, "\u20b9 " + first[i]);
        }
        click(plans, R.id.btn_2G);
        // The 2G tab has no plans: it shows a popup whose message begins with a space and empties
        // the list.
        assertEquals(" 2G Plan Not Available...", popup());
        assertEquals(0, ((RecyclerView) plans.findViewById(R.id.viewplan_rec)).getAdapter().getItemCount());
        click(plans, R.id.btn_combo);
        waitForRow(plans, R.id.viewplan_rec, 0, R.id.offerprice, "\u20b9 299");
        // Tapping the first combo row, priced 299, sends that price back and keeps the typed
        // number.
        rows(plans, R.id.viewplan_rec).findViewHolderForAdapterPosition(0).itemView.performClick();
        Do_Recharge again = follow(plans, Do_Recharge.class);
        assertEquals("299", again.getIntent().getStringExtra("price"));
        assertEquals("299", text(again, R.id.edt_amount));
        assertEquals("9876500000", text(again, R.id.edt_mobile));
        assertEquals("Airtel", text(again, R.id.txt_opr_name));
        assertEquals("Prepaid Recharge", text(again, R.id.txt_heading));
    }

    @Test
    public void rOfferTapFillsAmount() {
        Do_Recharge s = airtel();
        click(s, R.id.view_offer);
        RechargeOffer offers = follow(s, RechargeOffer.class);
        RecyclerView list = rows(offers, R.id.rechargeoffer_rec);
        // The seeded offer list for this number holds exactly one offer.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("\u20b9 179", rowText(list, 0, R.id.offerprice));
        assertEquals("Special: unlimited calls, 2GB", rowText(list, 0, R.id.offerexp));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Do_Recharge again = follow(offers, Do_Recharge.class);
        assertEquals("179", again.getIntent().getStringExtra("price"));
        assertEquals("179", text(again, R.id.edt_amount));
        assertEquals("9876500000", text(again, R.id.edt_mobile));
    }

    @Test
    public void shortMobileBlocksPlansAndOffers() {
        Do_Recharge s = airtel();
        // Five digits fail the length check, so neither button opens a screen.
        type(s, R.id.edt_mobile, "98765");
        click(s, R.id.view_plan);
        assertEquals("Enter 10 digit Mobile !!", text(s, R.id.txt_enternumber));
        // The error text is cleared between clicks so the second assertion proves view_offer sets
        // it too, rather than reading what view_plan left.
        type(s, R.id.txt_enternumber, "");
        click(s, R.id.view_offer);
        assertEquals("Enter 10 digit Mobile !!", text(s, R.id.txt_enternumber));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /** Dashboard -> Prepaid -> Airtel, with a 10-digit number typed. */
    private static Do_Recharge airtel() {
        MainActivity main = signIn();
        click(main, R.id.btn_prepaid_recharge);
        OperatorList grid = follow(main, OperatorList.class);
        rows(grid, R.id.operatorlist_rec).findViewHolderForAdapterPosition(0).itemView.performClick();
        Do_Recharge s = follow(grid, Do_Recharge.class);
        type(s, R.id.edt_mobile, "9876500000");
        return s;
    }
}
