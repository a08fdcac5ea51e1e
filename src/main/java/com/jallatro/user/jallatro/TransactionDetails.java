/*
 * Holds one payment result as four strings fixed at construction and read through getters, with no
 * setters. The arguments go in the order id, response code, approval ref, status, ref id; since
 * all are strings, callers must keep that order or values land in the wrong getter.
 */
package com.jallatro.user.jallatro;

public class TransactionDetails {
    private String transactionId, responseCode, status, transactionRefId;

    // approvalRefNo is passed by MainActivity but never read
    public TransactionDetails(String transactionId, String responseCode, String approvalRefNo, String status, String transactionRefId) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.status = status;
        this.transactionRefId = transactionRefId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }
}
