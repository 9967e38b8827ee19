package de.mibetix.launcher.setup.utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.ssl.TrustStrategy;

public class EasyX509TrustStrategy implements TrustStrategy {

    public EasyX509TrustStrategy() {
        super();
    }

    // Returning false leaves the decision to the default trust manager's chain validation.
    public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        return false;
    }

}
