/*
 * Contract for turning a peer certificate chain and hostname into a certificate list.
 */
package app.cert;

import java.security.cert.Certificate;
import java.util.List;

public abstract class ChainBuilder {
    public abstract List<Certificate> buildChain(List<? extends Certificate> chain, String hostname);
}
