/*
 * Holds one operator name string with a getter and setter; a new instance starts with it null.
 */
package com.jallatro.user.jallatro;

public class RechargeReportsModel {

    String opr_name;

    public RechargeReportsModel() {
        setOpr_name(opr_name);

    }

    public String getOpr_name() {
        return opr_name;
    }

    public void setOpr_name(String opr_name) {
        this.opr_name = opr_name;
    }
}
