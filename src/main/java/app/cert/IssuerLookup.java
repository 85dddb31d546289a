package app.cert;

import java.security.cert.X509Certificate;

/** Finds the trusted certificate that issued and signed a certificate. */
public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate cert);
}
