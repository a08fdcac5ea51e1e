/*
 * Keeps one process-wide PaymentStatusListener. setListener replaces whatever was stored, passing
 * null clears it, and isListenerRegistered reports whether one is set. The shared instance is
 * created on the first getInstance call.
 */
package com.jallatro.user.jallatro;

public class Singleton2 {
    private static Singleton2 instance;
    private PaymentStatusListener listener;

    public static Singleton2 getInstance() {
        if (instance == null) {
            instance = new Singleton2();
        }
        return instance;
    }

    public void setListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public boolean isListenerRegistered() {
        return listener != null;
    }

    public PaymentStatusListener getListener() {
        return listener;
    }
}
