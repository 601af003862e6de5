/*
 * Replaces the payment SDK's transaction start under Robolectric. With paid false, the call passes
 * to the SDK's own code. With paid true, it reads the order's request parameters and reports a
 * successful transaction straight to the app's callback, on the calling thread.
 */
package app.ap.marketing.lcapp;

import android.content.Context;
import android.os.Bundle;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test code only (listed in robolectric.properties): while a test sets paid, the payment stand-in
 * answers the order as paid; otherwise the stand-in answers as it always does, unpaid.
 */
@Implements(PaytmPGService.class)
public class ShadowPaytmPGService {

    /**
     * Static, so one value covers every service instance and stays set until a test clears it.
     */
    static boolean paid;

    @RealObject
    PaytmPGService real;

    @Implementation
    protected void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                           PaytmPaymentTransactionCallback callback) {
        if (!paid) {
            // @Direct reaches the unshadowed method; a plain call would land back in this shadow
            // and loop.
            reflector(Service.class, real).startPaymentTransaction(context, hideHeader, sendAllChecksumResponseParams, callback);
            return;
        }
        Map<String, String> params = reflector(Order.class, reflector(Service.class, real).getOrder()).getParams();
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        // The response echoes the order: for ORDER_ID "5009" and TXN_AMOUNT "180", it holds
        // ORDERID "5009", TXNAMOUNT "180" and TXNID "TXN5009".
        response.putString("TXNID", "TXN" + params.get("ORDER_ID"));
        callback.onTransactionResponse(response);
    }

    @ForType(PaytmPGService.class)
    interface Service {
        @Direct
        void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                     PaytmPaymentTransactionCallback callback);

        @Accessor("order")
        PaytmOrder getOrder();
    }

    @ForType(PaytmOrder.class)
    interface Order {
        @Accessor("requestParamMap")
        Map<String, String> getParams();
    }
}
