/*
 * One fund request row in six package-private strings, each with a getter and none with a setter,
 * so only same-package code can fill them.
 */
package com.jallatro.user.jallatro;

public class FundRequestList_Model {
    String date, id, member, bank, refno, amt;

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getMember() {
        return member;
    }

    public String getBank() {
        return bank;
    }

    public String getRefno() {
        return refno;
    }

    public String getAmt() {
        return amt;
    }
}
