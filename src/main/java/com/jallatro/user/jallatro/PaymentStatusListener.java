/*
 * Declares callbacks for the stages of a payment transaction: submitted, success, failure,
 * cancellation, completion with details, and app not found.
 */
package com.jallatro.user.jallatro;

public interface PaymentStatusListener {
    void onTransactionSubmitted();
    void onTransactionSuccess();
    void onTransactionFailed();
    void onTransactionCancelled();
    void onTransactionCompleted(TransactionDetails transactionDetails);
    void onAppNotFound();
}
