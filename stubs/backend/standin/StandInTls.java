package standin;

import com.norverio.paperhunt.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okhttp3.HttpUrl;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Part of the backend stand-in, for local runs: a TLS certificate for the app's server host, made
 * afresh for each run, and this JVM's trust in it (the javax.net.ssl.trustStore settings), so that
 * the app reaches the stand-in over https as it reaches its own server.
 */
public final class StandInTls {

    /** What the stand-in shows the app in the TLS handshake. */
    public static final HandshakeCertificates SERVER;

    static {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName(HttpUrl.get(BuildConfig.Base_URL).host())
                .build();
        SERVER = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("backend", certificate.certificate());
            File file = File.createTempFile("stand-in-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trusted.store(out, "stand-in".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInTls() {
    }
}
