/*
 * Parses XML into a ValidationPolicy. Direct children of the root named param become policy
 * parameters. Every other child element becomes a component whose tag is its role and whose class
 * attribute names its class, with its param children as its parameters. Components keep document
 * order, and any structural error is raised as an ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Reads a validation policy written as XML:
 * <pre>
 * &lt;policy&gt;
 *   &lt;param name="..." value="..."/&gt;                     policy parameter
 *   &lt;ROLE class="fully.qualified.ClassName"&gt;            a component, e.g. ROLE = revocationchecker
 *     &lt;param name="..." value="..."/&gt;                   its parameters
 *   &lt;/ROLE&gt;
 * &lt;/policy&gt;
 * </pre>
 */
public class PolicyReader {

    private static final String ROOT = "policy";
    private static final String PARAM = "param";
    private static final String CLASS = "class";

    /**
     * Reads the whole stream; the stream is not closed here.
     */
    public static ValidationPolicy readValidationPolicy(InputStream in) throws ESYAException {
        if (in == null)
            throw new ESYAException("no policy");
        Document doc;
        try {
            // Malformed XML or parser setup failures are wrapped with the message "policy cannot
            // be read".
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new ESYAException("policy cannot be read", e);
        }
        Element root = doc.getDocumentElement();
        // The root element must be named exactly policy; anything else is rejected before any
        // child is read.
        if (!ROOT.equals(root.getTagName()))
            throw new ESYAException("not a policy: <" + root.getTagName() + ">");
        ValidationPolicy policy = new ValidationPolicy();
        // Only direct children are walked; text, whitespace and comment nodes are skipped.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element e = (Element) n;
            if (PARAM.equals(e.getTagName())) {
                // A missing value attribute gives an empty string, since DOM getAttribute returns
                // "" when the attribute is absent. A repeated name overwrites the earlier value.
                policy.addParameter(paramName(e), e.getAttribute("value"));
                continue;
            }
            // Any non-param element is a component, so an unknown tag is accepted as a role as
            // long as it has a class.
            String className = e.getAttribute(CLASS);
            if (className.isEmpty())
                throw new ESYAException("policy component <" + e.getTagName() + "> names no class");
            PolicyClassInfo info = new PolicyClassInfo(e.getTagName(), className);
            // Example: a revocationchecker element with class a.B and one param x=1 becomes a
            // component with role revocationchecker, class a.B and parameter x mapped to "1".
            for (Node p = e.getFirstChild(); p != null; p = p.getNextSibling()) {
                if (p.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                // Inside a component only param elements are allowed; any other element throws.
                if (!PARAM.equals(((Element) p).getTagName()))
                    throw new ESYAException("unexpected <" + ((Element) p).getTagName() + "> in <" + e.getTagName() + ">");
                info.addParameter(paramName((Element) p), ((Element) p).getAttribute("value"));
            }
            policy.addComponent(info);
        }
        return policy;
    }

    /**
     * A missing or empty name attribute throws, because both read as "" from getAttribute.
     */
    private static String paramName(Element e) throws ESYAException {
        String name = e.getAttribute("name");
        if (name.isEmpty())
            throw new ESYAException("policy parameter without a name");
        return name;
    }
}
