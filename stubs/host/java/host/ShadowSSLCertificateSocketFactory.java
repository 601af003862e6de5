/*
 * Host stand-in: under Robolectric, Android's SSLCertificateSocketFactory (which MLMApplication hands
 * to Volley) throws ClassCastException when it makes a socket. This shadow, listed in
 * robolectric.properties, makes its sockets with the JVM's default TLS socket factory instead.
 */
package host;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected Socket createSocket() throws IOException {
        return SSLSocketFactory.getDefault().createSocket();
    }

    @Implementation
    protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
    }
}
