/*
 * Starts an HTTPS MockWebServer with a fresh self-signed certificate for the machine's canonical
 * localhost name. It makes that certificate the only trust of the default HttpsURLConnection
 * socket factory, so connections made that way to the returned, already started server pass the
 * TLS check.
 */
package feedback;

import java.net.InetAddress;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** An HTTPS MockWebServer on this machine, trusted by HttpsURLConnection (the feedback servers' stand-in). */
final class HttpsServers {
    private HttpsServers() {
    }

    static MockWebServer start() throws Exception {
        String host = InetAddress.getByName("localhost").getCanonicalHostName();
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        HandshakeCertificates client = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
        MockWebServer web = new MockWebServer();
        web.useHttps(server.sslSocketFactory(), false);
        web.start();
        return web;
    }
}
