/*
 * Application subclass that records itself in a static field at startup and owns one lazily built
 * Volley queue for network requests. The queue's HTTP stack gets its TLS socket factory from the
 * inner ClientSSLSocketFactory, with a 10-second handshake timeout and a session cache. Requests
 * go in through addToRequestQueue, which tags them before adding them.
 */
package app.ap.marketing.lcapp.others;

import android.app.Application;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.StrictMode;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MLMApplication extends Application {
    /**
     * Null until onCreate runs, so getMLMApplicationInstance returns null before then.
     */
    private static MLMApplication instance;
    private RequestQueue requestQueue;
    public static final String TAG = "MLMApplication";
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 10000;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    public static boolean wasInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A builder with nothing enabled yields an empty VM policy, which replaces any earlier one
        // so no VM checks fire.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Created on the first call and reused on later calls.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(null, new ClientSSLSocketFactory(10000).getSocketFactory()));
        }
        return requestQueue;
    }

    public class ClientSSLSocketFactory extends SSLCertificateSocketFactory {
        private SSLContext sslContext;

        public ClientSSLSocketFactory(int handshakeTimeoutMillis) {
            super(handshakeTimeoutMillis);
        }

        /**
         * Initialises sslContext with the default key and trust managers, then returns the
         * platform default factory with a 10000 ms handshake timeout and a session cache. It
         * returns null if any step throws. The createSocket overrides below read sslContext, so
         * they rely on this method having run first.
         */
        public SSLSocketFactory getSocketFactory() {
            try {
                // default trust managers, so server certificates are verified
                this.sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);
                SSLSessionCache sslSessionCache = new SSLSessionCache(MLMApplication.this);
                return getDefault(10000, sslSessionCache);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    public static MLMApplication getMLMApplicationInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty also covers null, so a missing tag falls back to TAG; tags let the
        // queue cancel requests as a group.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
