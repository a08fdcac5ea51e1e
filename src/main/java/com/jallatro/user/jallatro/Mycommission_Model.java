package com.jallatro.user.jallatro;

/**
 * Holds one commission row: an operator name and its referral value, both filled directly by
 * MyCommissionList. The constructor passes each field its own default, so both start null.
 */
public class Mycommission_Model {
    String opr_name;
    String referral;

    public Mycommission_Model() {
        setOpr_name(opr_name);
        setReferral(referral);
    }

    public String getOpr_name() {
        return opr_name;
    }

    public void setOpr_name(String opr_name) {
        this.opr_name = opr_name;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }
}
