package tr.gov.norverix.uekae.esya.api.asn.profile;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Signature policies of the Turkish electronic signature profiles. The policy identifier, the URI
 * of the policy document and the digest of that document are not part of the code: they are read
 * from TurkishESigProfile.properties beside this class (keys &lt;profile&gt;.oid, &lt;profile&gt;.uri,
 * &lt;profile&gt;.digest.&lt;digest algorithm OID&gt; in hex). The policy document itself may ship there
 * too (&lt;profile&gt;.document = resource name); a digest not listed is then computed from it.
 */
public enum TurkishESigProfile implements ProfileDocInfo {

    /**
     * The constant name is the key prefix in the properties file, for example P4_1.oid. Renaming
     * it changes which keys are read.
     */
    P4_1;

    private static final String DATA = "TurkishESigProfile.properties";
    private static Properties sData;

    /**
     * @return the signature policy identifier
     * @throws ESYARuntimeException when the data does not give it
     */
    public int[] getOID() {
        String oid;
        try {
            oid = value("oid");
        } catch (ESYAException e) {
            throw new ESYARuntimeException(e);
        }
        if (oid == null)
            throw new ESYARuntimeException(missing("oid"));
        // Splits the dotted form into arcs, for example "2.5.4" gives {2, 5, 4}. A non-numeric arc
        // throws an unchecked NumberFormatException.
        String[] arcs = oid.split("\\.");
        int[] result = new int[arcs.length];
        for (int i = 0; i < arcs.length; i++)
            result[i] = Integer.parseInt(arcs[i]);
        return result;
    }

    /**
     * @return the URI of the policy document, or null when the data gives none
     */
    @Override
    public String getURI() throws ESYAException {
        return value("uri");
    }

    /**
     * @return the policy document
     */
    @Override
    public InputStream getProfile() throws ESYAException {
        String document = value("document");
        // Class.getResourceAsStream resolves the name relative to this class's package unless it
        // starts with '/'.
        InputStream in = document == null ? null : TurkishESigProfile.class.getResourceAsStream(document);
        if (in == null)
            throw new ESYAException(missing("document"));
        return in;
    }

    /**
     * @param digestalgoid OID of the digest algorithm
     * @return the digest of the policy document with that algorithm
     */
    @Override
    public byte[] getDigestOfProfile(int[] digestalgoid) throws ESYAException {
        String alg = dotted(digestalgoid);
        // A digest listed in the data wins, and the document is read only when none is given.
        String hex = value("digest." + alg);
        if (hex != null)
            return fromHex(hex);
        try (InputStream in = getProfile()) {
            // The dotted OID is used as the JCA algorithm name. An algorithm the providers do not
            // know ends in the generic ESYAException below.
            MessageDigest md = MessageDigest.getInstance(alg);
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream and at least one byte otherwise, because
            // the buffer is not empty.
            while ((n = in.read(buf)) > 0)
                md.update(buf, 0, n);
            return md.digest();
        } catch (ESYAException e) {
            // Only getProfile throws ESYAException here, so neither a digest nor a document was
            // given for this algorithm.
            throw new ESYAException(missing("digest." + alg), e);
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    private String missing(String aKey) {
        return name() + "." + aKey + " is not given in " + DATA;
    }

    private String value(String aKey) throws ESYAException {
        String v = data().getProperty(name() + "." + aKey);
        // Blank values count as absent, and surrounding whitespace is dropped from the others.
        return (v == null || v.trim().isEmpty()) ? null : v.trim();
    }

    /**
     * Synchronized so that concurrent first calls load the file only once. A failed load leaves
     * sData null, so the next call tries again.
     */
    private static synchronized Properties data() throws ESYAException {
        if (sData == null) {
            Properties p = new Properties();
            try (InputStream in = TurkishESigProfile.class.getResourceAsStream(DATA)) {
                if (in == null)
                    throw new ESYAException(DATA + " not found");
                p.load(in);
            } catch (IOException e) {
                throw new ESYAException(e);
            }
            sData = p;
        }
        return sData;
    }

    /**
     * Joins arcs with dots, for example {2, 16, 840} gives "2.16.840". The result must match the
     * key form used in the properties file.
     */
    private static String dotted(int[] aOid) {
        StringBuilder sb = new StringBuilder();
        for (int arc : aOid) {
            if (sb.length() > 0)
                sb.append('.');
            sb.append(arc);
        }
        return sb.toString();
    }

    private static byte[] fromHex(String aHex) {
        // Each byte takes two hex characters, for example "0aff" gives {0x0a, (byte) 0xff}. An odd
        // last character is dropped, and non-hex characters throw NumberFormatException.
        byte[] result = new byte[aHex.length() / 2];
        for (int i = 0; i < result.length; i++)
            result[i] = (byte) Integer.parseInt(aHex.substring(2 * i, 2 * i + 2), 16);
        return result;
    }
}
