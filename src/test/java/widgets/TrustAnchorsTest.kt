/*
 * Checks that TrustAnchors picks, from anchors sharing one subject name, the anchor whose key
 * verifies a leaf. It also checks that a name match alone is not enough and that a repeated anchor
 * changes neither equality nor hash code.
 */
package widgets

import app.cert.TrustAnchors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.File
import java.nio.file.Files
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/** Certificates made here with the JDK's keytool: two CAs of one name, a leaf signed by the second. */
class TrustAnchorsTest {
    private val dir: File = Files.createTempDirectory("certs").toFile()

    private fun keytool(vararg args: String) {
        val cmd = listOf(File(System.getProperty("java.home"), "bin/keytool").path, "-keystore", "ks.p12",
            "-storepass", "secret", "-storetype", "PKCS12") + args
        // A nonzero exit fails with the full command line as the message; stderr is merged into
        // stdout.
        check(ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start().waitFor() == 0) { cmd.toString() }
    }

    private fun cert(file: String): X509Certificate =
        File(dir, file).inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate }

    @Test
    fun findsTheAnchorWhoseKeyVerifiesTheLeaf() {
        // Both CAs get CN=Root, so the leaf's issuer name matches each of them; bc:c marks them as
        // CAs.
        keytool("-genkeypair", "-alias", "ca1", "-dname", "CN=Root", "-keyalg", "EC", "-ext", "bc:c")
        keytool("-genkeypair", "-alias", "ca2", "-dname", "CN=Root", "-keyalg", "EC", "-ext", "bc:c")
        keytool("-genkeypair", "-alias", "leaf", "-dname", "CN=leaf.example", "-keyalg", "EC")
        keytool("-certreq", "-alias", "leaf", "-file", "leaf.csr")
        keytool("-gencert", "-alias", "ca2", "-infile", "leaf.csr", "-outfile", "leaf.cer")
        keytool("-exportcert", "-alias", "ca1", "-file", "ca1.cer")
        keytool("-exportcert", "-alias", "ca2", "-file", "ca2.cer")
        val ca1 = cert("ca1.cer")
        val ca2 = cert("ca2.cer")
        val leaf = cert("leaf.cer")

        assertSame(ca2, TrustAnchors(ca1, ca2).findIssuer(leaf))
        // With only ca1 the result is null, so matching the issuer name is not enough.
        assertNull(TrustAnchors(ca1).findIssuer(leaf))
        assertEquals(TrustAnchors(ca2, ca1), TrustAnchors(ca2, ca1, ca1))
        assertEquals(TrustAnchors(ca2, ca1).hashCode(), TrustAnchors(ca2, ca1, ca1).hashCode())
    }
}
