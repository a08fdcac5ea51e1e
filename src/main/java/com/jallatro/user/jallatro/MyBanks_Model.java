/*
 * One saved bank account as five package-private strings, with no accessors.
 */
package com.jallatro.user.jallatro;

public class MyBanks_Model {
    String bankname, holdername, accno, ifsc, branch;
}
