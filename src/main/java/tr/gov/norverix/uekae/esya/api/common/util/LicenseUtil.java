package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** Holds the licence document the application loads. */
public class LicenseUtil {

    private static Document licenseXml;

    /** Reads the whole licence document from the stream and keeps it. */
    public static synchronized void setLicenseXml(InputStream in) throws ESYAException {
        try {
            // Any parse or parser-setup failure, including a null stream, is rethrown as
            // ESYAException with its cause. The previous document then stays in place.
            licenseXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new ESYAException("licence cannot be read", e);
        }
    }
}
