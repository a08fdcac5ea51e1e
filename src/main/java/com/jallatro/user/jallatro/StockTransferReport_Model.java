/*
 * One stock transfer row as five package-private strings, with no accessors.
 */
package com.jallatro.user.jallatro;

public class StockTransferReport_Model {
    String date, member, process, in, out;
}
