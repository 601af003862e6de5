/*
 * Reports whether a host-name lookup for a well-known site completes: it returns true when the
 * name resolves, and false, after printing the stack trace, when the lookup throws.
 */
package app.ap.marketing.lcapp.others;

import java.net.InetAddress;

public class ConnectionUtillity {
    public static boolean isInternetAvailable() {
        try {
            if (InetAddress.getByName("www.google.com").equals("")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
