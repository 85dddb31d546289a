/*
 * Indexes a fixed set of CA certificates by subject name and answers which of them signed a given
 * certificate. The constructor builds the subject-to-certificates map once; findIssuer then
 * narrows candidates by the certificate's issuer name and confirms each one with a signature
 * check, so a name match alone is never enough. Equality and hashing follow the map, so two
 * instances built from the same certificates compare equal.
 */
package app.cert;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;
import kotlin.jvm.internal.Intrinsics;

public final class TrustAnchors implements IssuerLookup {

    public final Map<X500Principal, Set<X509Certificate>> trustedIssuers;

    public TrustAnchors(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");

        // Insertion-ordered map and sets keep the caller's certificate order, which decides which
        // candidate findIssuer tries first; an equal certificate passed twice collapses into one
        // set entry.
        Map map = new LinkedHashMap();

        for (X509Certificate caCert : caCerts) {
            X500Principal principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(principal, "caCert.subjectX500Principal");

            Object obj = map.get(principal);

            if(obj == null){
                obj = new LinkedHashSet();
                map.put(principal, obj);
            }

            ((Set) obj).add(caCert);
        }

        this.trustedIssuers = map;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        Object obj = null;
        Object next;

        Set set = this.trustedIssuers.get(cert.getIssuerX500Principal());

        if(set != null){
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                next = iterator.next();

                boolean verified;
                // Any exception from verify, such as a key mismatch or bad signature, counts as
                // not issued by this candidate, and the loop moves on to the next one with the
                // same subject; null results when the issuer name has no entry or none verifies.
                try {
                    cert.verify(((X509Certificate) next).getPublicKey());
                    verified = true;
                } catch (Exception e) {
                    verified = false;
                }

                if (verified) {
                    obj = next;
                    break;
                }
            }
        }

        return (X509Certificate) obj;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof TrustAnchors)
                && Intrinsics.areEqual(((TrustAnchors) o).trustedIssuers, this.trustedIssuers);
    }

    @Override
    public int hashCode() {
        return this.trustedIssuers.hashCode();
    }
}
