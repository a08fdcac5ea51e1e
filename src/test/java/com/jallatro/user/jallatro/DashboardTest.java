/*
 * Robolectric tests of the dashboard and the screens around it. They cover the account header and
 * news ticker, and a balance refresh after a stock transfer posted straight to the backend. They
 * also cover logout from the dashboard and from the side menu, the side menu's links, the finish
 * button on many screens, and the popups for services not offered. Every test begins with signIn.
 * The finish-button loop signs in once and then launches each screen directly with start. The
 * expected strings are the seeded backend's data, so they change together with it.
 */
package com.jallatro.user.jallatro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardTest extends AppHarness {

    @Test
    public void dashboardShowsAccountAndNews() {
        MainActivity main = signIn();
        waitForText(main, R.id.txt_username, "Ravi Mobile Point");
        assertEquals("JR2001", text(main, R.id.txt_userid));
        assertEquals("₹  5000.00", text(main, R.id.txt_rechbal));
        assertEquals("₹  1500.00", text(main, R.id.txt_dmr_bal));
        // The ticker joins the three news items that latestNewsListsNews checks one per row, with
        // five spaces after each item except the last.
        waitForText(main, R.id.MarqueeText, "Welcome to Jallatro: recharge every operator from one wallet.     "
                + "BSNL prepaid recharges are down for maintenance.     Fund requests are approved between 10 AM and 7 PM.");
    }

    @Test
    public void refreshShowsStockSentByDistributor() throws IOException {
        MainActivity main = signIn();
        waitForText(main, R.id.txt_rechbal, "₹  5000.00");
        // the distributor (JD1001) sends Rs 500 stock to Ravi from his own device
        String reply = post(main.getString(R.string.stock_transfer), "key=key-dist-1001&id=JR2001&stock=500&pin=4321");
        // A STATUS of 1 in the JSON reply marks the transfer as accepted; the reply is passed as
        // the failure message so a rejected transfer shows its text.
        assertTrue(reply, reply.contains("\"STATUS\":\"1\""));
        // The transfer alone does not change what the dashboard shows: the balance stays at
        // 5000.00 until the refresh click reloads it, then reads 5000 + 500 = 5500.00 while the
        // money-transfer balance stays 1500.00.
        assertEquals("₹  5000.00", text(main, R.id.txt_rechbal));
        click(main, R.id.btn_refresh);
        waitForText(main, R.id.txt_rechbal, "₹  5500.00");
        assertEquals("₹  1500.00", text(main, R.id.txt_dmr_bal));
    }

    @Test
    public void logoutClearsKeyAndShowsLogin() {
        MainActivity main = signIn();
        click(main, R.id.btn_logout);
        // Logout must both finish the dashboard and store an empty login key, and the login form
        // it leads to starts with an empty mobile field.
        assertTrue(main.isFinishing());
        assertEquals("", Tools.getLocalData(main, KeyStore.login_id));
        Login login = follow(main, Login.class);
        assertFalse(login.isFinishing());
        assertEquals("", text(login, R.id.edt_mobile));
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        MainActivity main = signIn();
        click(main, R.id.btn_side_menu_bar);
        SideMenu menu = follow(main, SideMenu.class);
        // ids and screens are parallel arrays: the button at index i must launch the activity at
        // index i, so both must keep the same order and length.
        int[] ids = {R.id.btn_profile, R.id.btn_change_password, R.id.btn_change_pin, R.id.btn_banklist,
                R.id.btn_latestnews, R.id.btn_contact_us, R.id.btn_aboutus};
        Class<?>[] screens = {Profile.class, ChangePassword.class, ChangePin.class, MyBanksList.class,
                LatestNews.class, ContactHelpline.class, AboutUs.class};
        for (int i = 0; i < ids.length; i++) {
            click(menu, ids[i]);
            // getNextStartedActivity takes the intent off the queue, so each check sees only the
            // screen launched by its own click while the menu stays open.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertFalse(menu.isFinishing());
        // Logout from the side menu must behave like logout from the dashboard: the menu finishes,
        // the key is cleared and the login screen opens.
        click(menu, R.id.btn_logout);
        assertTrue(menu.isFinishing());
        assertEquals("", Tools.getLocalData(menu, KeyStore.login_id));
        assertFalse(follow(menu, Login.class).isFinishing());
    }

    @Test
    public void finishButtonsCloseTheirScreens() {
        signIn();
        Class<?>[] screens = {AddBanks.class, AddFund.class, AddUser.class, ChangePassword.class, ChangePin.class,
                ContactHelpline.class, DTHTollfree.class, DailyIncome.class, FundRequestList.class, LatestNews.class,
                LedgerReport.class, MyBanksList.class, MyCommissionList.class, PaymentRequest.class, Profile.class,
                RechargeReports.class, SearchRecharge.class, SendQuery.class, StockTransferReport.class, SideMenu.class,
                AboutUs.class, Userlist.class};
        // Each screen is started without the extras its callers would pass, so all of them must
        // cope with a bare intent; the simple class name labels which screen failed.
        for (Class<?> screen : screens) {
            // asSubclass throws ClassCastException if a class that is not an Activity is added to
            // the array.
            android.app.Activity shown = start(screen.asSubclass(android.app.Activity.class));
            click(shown, R.id.btn_finish);
            assertTrue(screen.getSimpleName(), shown.isFinishing());
        }
    }

    @Test
    public void aboutUsShowsAboutText() {
        MainActivity main = signIn();
        click(main, R.id.btn_aboutus);
        AboutUs about = follow(main, AboutUs.class);
        assertTrue(text(about, R.id.txt_about).startsWith("Jallatro is a recharge and money app for retailers"));
    }

    @Test
    public void servicesNotOfferedShowPopups() {
        MainActivity main = signIn();
        waitForText(main, R.id.txt_username, "Ravi Mobile Point");
        // Parallel arrays again; insurance and gas share one message, while the status check asks
        // the user to contact the admin.
        int[] ids = {R.id.btn_insurance, R.id.btn_gas, R.id.btn_check_status};
        String[] msgs = {"Currently Service Not Available", "Currently Service Not Available", "Please Contact to Admin"};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(msgs[i], popup());
            assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Each alert is dismissed before the next click so that only one popup is open when
            // the next message is read.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    /**
     * Posts a form-encoded body as UTF-8 and returns the whole response body decoded as UTF-8,
     * letting a test act as a second device calling the backend.
     */
    private static String post(String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST instead of its default GET.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes(UTF_8));
        // getInputStream throws IOException for an HTTP error status, which fails the calling
        // test; try-with-resources closes the stream after reading.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
