/*
 * Checks bank accounts end to end. Adding one through AddBanks shows the server's popup and makes
 * the bank appear in MyBanksList. A missing bank name is caught on the device and reported with a
 * toast.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BanksTest extends AppHarness {

    @Test
    public void addedBankIsListedInMyBanks() {
        MainActivity main = signIn();
        click(main, R.id.btn_add_banks);
        AddBanks add = follow(main, AddBanks.class);
        type(add, R.id.edt_bankname, "Canara Bank");
        type(add, R.id.edt_holdername, "Ravi Mobile Point");
        type(add, R.id.edt_accno, "1234567890");
        // The IFSC is typed in lower case and later shown upper-cased, so the test covers that
        // case change between entry and display.
        type(add, R.id.edt_ifsc, "cnrb0001234");
        type(add, R.id.edt_branch, "Shivaji Nagar");
        click(add, R.id.btn_add_banks);
        assertEquals("Bank Canara Bank added", popup());

        // The dashboard started earlier is still usable, so the list screen is opened from it
        // directly.
        click(main, R.id.btn_banklist);
        RecyclerView banks = rows(follow(main, MyBanksList.class), R.id.mybanks_rec);
        // Exactly one row means only the bank just added is stored for this account in this test.
        assertEquals(1, banks.getAdapter().getItemCount());
        assertEquals("Canara Bank", rowText(banks, 0, R.id.txt_bankname));
        assertEquals("Ravi Mobile Point", rowText(banks, 0, R.id.txt_holdername));
        assertEquals("1234567890", rowText(banks, 0, R.id.txt_accno));
        assertEquals("CNRB0001234", rowText(banks, 0, R.id.txt_ifsc));
        assertEquals("Shivaji Nagar", rowText(banks, 0, R.id.txt_branch));
    }

    @Test
    public void addBankWithoutNameToasts() {
        MainActivity main = signIn();
        click(main, R.id.btn_add_banks);
        AddBanks add = follow(main, AddBanks.class);
        // Account number and IFSC are filled so that the bank name is the only empty field, and
        // the toast must name it.
        type(add, R.id.edt_accno, "1234567890");
        type(add, R.id.edt_ifsc, "CNRB0001234");
        click(add, R.id.btn_add_banks);
        assertEquals("Enter Bank Name", ShadowToast.getTextOfLatestToast());
    }
}
