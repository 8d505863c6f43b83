/*
 * Common base of the attributes here: it holds the OID array and the DER value. Subclass
 * constructors fill the value, and every attribute reports itself as signed.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

abstract class BaseAttribute implements IAttribute {

    private final int[] oid;
    /**
     * Null until a subclass constructor sets it; getValue returns this array live.
     */
    protected byte[] value;

    BaseAttribute(int[] oid) {
        this.oid = oid;
    }

    public int[] getOID() {
        // A copy, so callers cannot change the shared arrays in AttributeOIDs.
        return oid.clone();
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Subclasses are signed attributes unless they override this.
     */
    public boolean isSigned() {
        return true;
    }
}
