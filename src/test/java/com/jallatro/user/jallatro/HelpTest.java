/*
 * Tests of the help screens reached from the dashboard: contact details with dial, mail and
 * WhatsApp links, the DTH toll-free list, the latest news list and the send-query form.
 * assertStarted takes the next queued intent and checks its action and data URI. Each click that
 * opens something therefore needs its own check, in order.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class HelpTest extends AppHarness {

    @Test
    public void contactHelplineShowsDetailsAndOpensDialerMailWhatsApp() {
        MainActivity main = signIn();
        click(main, R.id.btn_contact_us);
        ContactHelpline contact = follow(main, ContactHelpline.class);
        // Contact details arrive from the server, so the test waits for the mobile first; the
        // remaining fields are then already set.
        waitForText(contact, R.id.txt_mobile, "9800012345");
        assertEquals("support@jallatro.in", text(contact, R.id.txt_email));
        assertEquals("12 Station Road, Pune 411001", text(contact, R.id.txt_address));
        assertEquals("10:00 AM - 7:00 PM (Mon-Sat)", text(contact, R.id.txt_timings));
        assertEquals("9800012345", text(contact, R.id.txt_whatspp));

        click(contact, R.id.btn_call);
        assertStarted(contact, Intent.ACTION_DIAL, "tel:9800012345");
        click(contact, R.id.btn_email);
        assertStarted(contact, Intent.ACTION_SENDTO, "mailto:support@jallatro.in");

        // A package named com.whatsapp is installed in Robolectric's package manager first, as the
        // screen is expected to look for the app before opening its link.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(contact.getPackageManager()).installPackage(whatsapp);
        click(contact, R.id.txt_whatspp);
        // The link adds country code 91 before the helpline number, so 9800012345 becomes
        // 919800012345.
        assertStarted(contact, Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=919800012345");
    }

    @Test
    public void dthTollfreeListsOperatorsAndDials() {
        MainActivity main = signIn();
        click(main, R.id.btn_dth_tollfree);
        DTHTollfree tollfree = follow(main, DTHTollfree.class);
        RecyclerView list = rows(tollfree, R.id.rec_tollfree);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tata Play", rowText(list, 0, R.id.txt_name));
        // The number cell holds two numbers joined by a slash, and tapping a row dials only the
        // first, so the second row dials 18002700300.
        assertEquals("18002086633/18604016633", rowText(list, 0, R.id.txt_num));
        assertEquals("Dish TV", rowText(list, 1, R.id.txt_name));
        assertEquals("18002700300/18001803474", rowText(list, 1, R.id.txt_num));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertStarted(tollfree, Intent.ACTION_DIAL, "tel:18002700300");
        // This button dials a fixed number that is not one of the listed rows.
        click(tollfree, R.id.btn_dth_airtel);
        assertStarted(tollfree, Intent.ACTION_DIAL, "tel:18605006500");
    }

    @Test
    public void latestNewsListsNews() {
        MainActivity main = signIn();
        click(main, R.id.btn_latestnews);
        LatestNews news = follow(main, LatestNews.class);
        RecyclerView list = rows(news, R.id.latestnews_rec);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Welcome to Jallatro: recharge every operator from one wallet.", rowText(list, 0, R.id.txt_news));
        assertEquals("BSNL prepaid recharges are down for maintenance.", rowText(list, 1, R.id.txt_news));
        assertEquals("Fund requests are approved between 10 AM and 7 PM.", rowText(list, 2, R.id.txt_news));
    }

    @Test
    public void sendQueryShowsSuccessPopup() {
        MainActivity main = signIn();
        click(main, R.id.btn_sendquery);
        SendQuery query = follow(main, SendQuery.class);
        type(query, R.id.edt_send_query, "My Jio recharge of Rs 239 is pending");
        click(query, R.id.btn_send_query);
        // The reply names the new query id and the signed-in account's registered mobile.
        assertEquals("Query Q1 received, we will call you on 9876543210", popup());
    }

    private static void assertStarted(android.app.Activity from, String action, String uri) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(action, next.getAction());
        assertEquals(uri, next.getDataString());
    }
}
