/*
 * Reads certificate validation policies from XML with PolicyReader. The cases are the policy
 * shipped in the module resources, a short inline policy built into a ValidationSystem, and
 * malformed texts that must each give ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class PolicyReaderTest {

    @Test
    public void shippedPolicyNamesTheProjectsCheckers() throws Exception {
        try (InputStream in = new FileInputStream("src/main/res/raw/certval_policy.xml")) {
            ValidationPolicy policy = PolicyReader.readValidationPolicy(in);
            assertEquals(2, policy.getComponents().size());
            for (PolicyClassInfo info : policy.getComponents())
                Class.forName(info.getClassName(), false, getClass().getClassLoader());
            assertEquals(1, policy.getComponents("revocationchecker").size());
        }
    }

    @Test
    public void componentsBecomeTheValidationSystem() throws Exception {
        // The inline policy has a policy-level parameter p and a crlissuerchecker naming
        // CRLNameChecker with its own parameter q; single quotes keep the XML inside a Java
        // string.
        String text = "<policy><param name='p' value='true'/><crlissuerchecker class='"
                + "tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLNameChecker'>"
                + "<param name='q' value='true'/></crlissuerchecker></policy>";
        ValidationPolicy policy = PolicyReader.readValidationPolicy(new ByteArrayInputStream(text.getBytes()));
        assertEquals(true, policy.getParameters().getParameterBoolean("p"));
        assertEquals(true, policy.getComponents().get(0).getParameterBoolean("q"));
        // The one crlissuerchecker element becomes the check system's one CRL issuer checker.
        ValidationSystem vs = CertificateValidation.createValidationSystem(policy);
        assertEquals(1, vs.getCheckSystem().getCRLIssuerCheckers().size());
    }

    @Test
    public void policyThatDoesNotParseGivesESYAException() {
        // The texts are empty input, an unclosed root, an unknown root element, a checker with no
        // class attribute, and a checker with an unknown child element.
        String[] bad = {"", "<policy>", "<lisans/>", "<policy><revocationchecker/></policy>",
                "<policy><crlchecker class='x'><other/></crlchecker></policy>"};
        for (String text : bad) {
            try {
                PolicyReader.readValidationPolicy(new ByteArrayInputStream(text.getBytes()));
                fail("read: " + text);
            } catch (ESYAException expected) {
            }
        }
    }
}
