/*
 * One ledger row as seven package-private strings, set and read directly, with no accessors.
 */
package com.jallatro.user.jallatro;

public class LedgerReport_Model {
    String date, member, type, in, out, openbal, closebal;
}
