/*
 * Holds one income row as five strings copied from the server reply, with no parsing or checks.
 */
package com.jallatro.user.jallatro;

public class DailyIncome_Model {
    String  oprname, amt, commin, commout,profit;

        /**
         * Passes each field's current value, null for a new object, to its setter, so all five
         * fields stay null until the caller sets them.
         */
        public DailyIncome_Model() {

            setOprname(oprname);
            setAmt(amt);
            setCommin(commin);
            setCommout(commout);
            setProfit(profit);

        }

    public String getOprname() {
        return oprname;
    }

    public void setOprname(String oprname) {
        this.oprname = oprname;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCommin() {
        return commin;
    }

    public void setCommin(String commin) {
        this.commin = commin;
    }

    public String getCommout() {
        return commout;
    }

    public void setCommout(String commout) {
        this.commout = commout;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
