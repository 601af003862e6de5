/* Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves: only the members this app calls. */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The payment gateway service. This stand-in takes no payment and reaches no server: every
 * transaction is answered as unpaid (STATUS "TXN_FAILURE"), with the order's own ORDERID and
 * TXNAMOUNT.
 */
public class PaytmPGService {

    static final String NO_PAYMENT_MESSAGE = "Payment stand-in: no payment taken";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /**
     * @param certificate the client certificate; the stand-in makes no connection and ignores it
     */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Answers the order as unpaid: onTransactionResponse is posted to the main thread with a
     * Bundle holding STATUS "TXN_FAILURE", RESPMSG, and the order's ORDER_ID as ORDERID and
     * TXN_AMOUNT as TXNAMOUNT.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.getParam("ORDER_ID"));
            response.putString("TXNAMOUNT", order.getParam("TXN_AMOUNT"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", NO_PAYMENT_MESSAGE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTransactionResponse(response);
                }
            }
        });
    }
}
