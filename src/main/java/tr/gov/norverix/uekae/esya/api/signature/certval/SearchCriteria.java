package tr.gov.norverix.uekae.esya.api.signature.certval;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/** The digest a searched item must have (a null field matches anything). */
public abstract class SearchCriteria {

    /**
     * The digest is checked only when both value and algorithm are set; with either null, every
     * item matches.
     */
    private byte[] digestValue;
    private DigestAlg digestAlg;

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] digestValue) {
        this.digestValue = digestValue;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    public void setDigestAlg(DigestAlg digestAlg) {
        this.digestAlg = digestAlg;
    }
}
