/* Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves: only the members this app calls. */
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * How a payment transaction reports back to the caller.
 */
public interface PaytmPaymentTransactionCallback {

    void someUIErrorOccurred(String inErrorMessage);

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
