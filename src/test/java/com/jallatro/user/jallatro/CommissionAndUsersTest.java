/*
 * Both tests sign in, open a list screen from the dashboard and read rows only after rows(...)
 * sees them laid out. The commission test also switches category on the same screen and checks
 * that the same list is refilled.
 */
package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** My commission rates and the users under this account. */
public class CommissionAndUsersTest extends AppHarness {

    @Test
    public void commissionRatesPerCategory() {
        MainActivity main = signIn();
        click(main, R.id.btn_mycommission);
        MyCommissionList commission = follow(main, MyCommissionList.class);
        click(commission, R.id.btn_prepaid_recharge_comm);
        RecyclerView list = rows(commission, R.id.mycommission_rec);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Airtel", rowText(list, 0, R.id.txt_opr_name));
        assertEquals("2.50 %", rowText(list, 0, R.id.txt_comm));
        assertEquals("Vi", rowText(list, 2, R.id.txt_opr_name));
        assertEquals("3.00 %", rowText(list, 2, R.id.txt_comm));
        // The thread count is taken after the first request, so the shared Volley queue's threads
        // already exist. The second request must not raise it, which holds only while Tools keeps
        // one queue.
        int threads = Thread.activeCount();

        click(commission, R.id.btn_dth_comm);
        // list is still the same view. Waiting for its count to drop from 4 to 2 shows the DTH
        // reply has been bound.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // rows then waits until the new rows are laid out, so their text can be read.
        rows(commission, R.id.mycommission_rec);
        assertEquals("Dish TV", rowText(list, 1, R.id.txt_opr_name));
        assertEquals("3.20 %", rowText(list, 1, R.id.txt_comm));
        assertEquals("a request starts no threads of its own", threads, Thread.activeCount());
    }

    @Test
    public void userListShowsUsersUnderAccount() {
        MainActivity main = signIn();
        click(main, R.id.btn_userlist);
        Userlist users = follow(main, Userlist.class);
        RecyclerView list = rows(users, R.id.userlist_rec);
        // A single user row; its four texts are the strings Userlist_Adapter bound from the reply.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("JC3001", rowText(list, 0, R.id.txt_id));
        assertEquals("Sunil Kumar", rowText(list, 0, R.id.txt_name));
        assertEquals("9123456780", rowText(list, 0, R.id.txt_mobile));
        assertEquals("250.00", rowText(list, 0, R.id.txt_balance));
    }
}
