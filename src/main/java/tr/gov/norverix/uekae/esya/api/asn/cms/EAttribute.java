package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * Wrapper for an Attribute (type and SET OF values) of a SignerInfo.
 */
public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute aAttribute) {
        super(aAttribute);
    }

    public EAttribute(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Attribute());
    }

    /**
     * @param aType attribute type
     * @param aValues DER encoding of each value
     */
    public EAttribute(Asn1ObjectIdentifier aType, byte[]... aValues) {
        super(new Attribute());
        mObject.type = aType;
        Asn1OpenType[] values = new Asn1OpenType[aValues.length];
        for (int i = 0; i < aValues.length; i++)
            values[i] = new Asn1OpenType(aValues[i]);
        mObject.values = new _SetOfAttributeValue(values);
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    public int getValueCount() {
        // Zero when no values are set, so this is safe to call before getValue.
        return mObject.values == null || mObject.values.elements == null ? 0 : mObject.values.elements.length;
    }

    /**
     * @return the whole DER encoding (tag, length, contents) of value aIndex
     */
    public byte[] getValue(int aIndex) {
        // aIndex must be below getValueCount().
        return mObject.values.elements[aIndex].value;
    }
}
