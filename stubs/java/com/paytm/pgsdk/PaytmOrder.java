/* Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves: only the members this app calls. */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The order's request parameters (ORDER_ID, TXN_AMOUNT, MID, ...), copied when the order is made.
 */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap == null
                ? new HashMap<String, String>()
                : new HashMap<String, String>(requestParamMap);
    }

    String getParam(String key) {
        return requestParamMap.get(key);
    }
}
