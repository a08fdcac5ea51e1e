package com.jallatro.user.jallatro;

/**
 * Carries one operator from the operator-list reply to its grid tile and on to the recharge
 * screen. OperatorList fills the fields directly, and the adapter reads them back through the
 * getters when a tile is tapped.
 */
public class Operatorlist_Model {
    String opr_name;
    String opr_id;
    String opr_status;
    String login_key;
    String opr_cat;
    String imgurl;

    /**
     * Each setter receives the field's own initial value, so every field is still null when
     * construction ends.
     */
    public Operatorlist_Model() {
        setOpr_name(opr_name);
        setOpr_id(opr_id);
        setOpr_status(opr_status);
        setLogin_key(login_key);
        setOpr_cat(opr_cat);
        setImgurl(imgurl);
    }

    public String getOpr_name() {
        return opr_name;
    }

    public void setOpr_name(String opr_name) {
        this.opr_name = opr_name;
    }

    public String getOpr_id() {
        return opr_id;
    }

    public void setOpr_id(String opr_id) {
        this.opr_id = opr_id;
    }

    public String getOpr_status() {
        return opr_status;
    }

    public void setOpr_status(String opr_status) {
        this.opr_status = opr_status;
    }

    public String getLogin_key() {
        return login_key;
    }

    public void setLogin_key(String login_key) {
        this.login_key = login_key;
    }

    public String getOpr_cat() {
        return opr_cat;
    }

    public void setOpr_cat(String opr_cat) {
        this.opr_cat = opr_cat;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
