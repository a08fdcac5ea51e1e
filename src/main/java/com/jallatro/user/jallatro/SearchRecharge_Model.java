/*
 * One recharge search result in eleven package-private strings. Getters exist only for date,
 * txnid, operator, number, amt and successid; the other fields are read directly.
 */
package com.jallatro.user.jallatro;

public class SearchRecharge_Model {
    String date, txnid, member, operator, number, amt, rechargestatus, closingbal, openingbal, successid, oprimg;

    public String getDate() {
        return date;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getOperator() {
        return operator;
    }

    public String getNumber() {
        return number;
    }

    public String getAmt() {
        return amt;
    }

    public String getSuccessid() {
        return successid;
    }
}
