/*
 * Plain holder for one recharge offer: price and description from the server, plus the number,
 * recharge type, operator name, icon, ID and circle that go with it to the recharge screen. Fields
 * are package-private; RechargeOffer assigns them directly, while RechargeOffer_Adapter reads them
 * through the getters. Every getter returns the field unchanged, and every setter stores its
 * argument with no checks.
 */
package com.jallatro.user.jallatro;

public class RechargeOffer_Model
{
    String month,circle;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    String validity;

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    String price,ofrtext,mobile,rech_type,opr_name,opr_icon,opr_id;

    /**
     * Passes each field's current value back to its own setter; since all fields are still null
     * here, a new object has all ten fields null until they are assigned.
     */
    public RechargeOffer_Model() {
        setPrice(price);
        setOfrtext(ofrtext);
        setMobile(mobile);
        setRech_type(rech_type);
        setOpr_name(opr_name);
        setOpr_icon(opr_icon);
        setOpr_id(opr_id);
        setValidity(validity);
        setCircle(circle);
        setMonth(month);
    }

    public String getPrice()
    {
        return price;
    }
    public void setPrice(String price)
    {
        this.price=price;
    }
    public String getOfrtext()
    {
        return ofrtext;
    }
    public void setOfrtext(String ofrtext)
    {
        this.ofrtext=ofrtext;
    }
    public String getMobile()
    {
        return mobile;
    }
    public void setMobile(String mobile)
    {
        this.mobile=mobile;
    }
    public String getRech_type()
    {
        return rech_type;
    }
    public void setRech_type(String rech_type)
    {
        this.rech_type=rech_type;
    }
    public String getOpr_name()
    {
        return opr_name;
    }
    public void setOpr_name(String opr_name)
    {
        this.opr_name=opr_name;
    }
    public String getOpr_icon()
    {
        return opr_icon;
    }
    public void setOpr_icon(String opr_icon)
    {
        this.opr_icon=opr_icon;
    }
    public String getOpr_id()
    {
        return opr_id;
    }
    public void setOpr_id(String opr_id)
    {
        this.opr_id=opr_id;
    }

}
