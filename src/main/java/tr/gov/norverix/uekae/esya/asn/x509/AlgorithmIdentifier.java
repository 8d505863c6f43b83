/*
 * Holds an algorithm OID with optional parameters of any type and moves them to and from BER.
 * decode requires the OID first and takes whatever single element follows as the parameters.
 * encode writes the parameters, if present, before the OID, since encoding runs last field first.
 * The class also keeps two static string arrays behind getters, shared by the whole process rather
 * than per instance.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY DEFINED BY algorithm OPTIONAL } (RFC 5280)
 */
public class AlgorithmIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier algorithm;
    public Asn1OpenType parameters;

    public AlgorithmIdentifier() {
        init();
    }

    public AlgorithmIdentifier(Asn1ObjectIdentifier p_algorithm, Asn1OpenType p_parameters) {
        init();
        algorithm = p_algorithm;
        parameters = p_parameters;
    }

    public AlgorithmIdentifier(int[] p_algorithm, Asn1OpenType p_parameters) {
        init();
        algorithm = new Asn1ObjectIdentifier(p_algorithm);
        parameters = p_parameters;
    }

    /**
     * Leaves parameters null, so encode writes the OID alone with no placeholder.
     */
    public AlgorithmIdentifier(int[] p_algorithm) {
        init();
        algorithm = new Asn1ObjectIdentifier(p_algorithm);
    }

    public void init() {
        algorithm = null;
        parameters = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal primitive tag 6 is the OBJECT IDENTIFIER; without it decode fails.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            algorithm = new Asn1ObjectIdentifier();
            algorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "algorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Any tag is accepted: if bytes remain after the OID, the next element, of whatever type,
        // becomes the parameters as an open type.
        if (_tag != null && (true)) {
            parameters = new Asn1OpenType();
            parameters.decode(_buf, true, 0);
        }
        // More than one element after the OID is rejected here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Absent parameters are simply left out of the output, as fits an OPTIONAL field.
        if (parameters != null) {
            _len += parameters.encode(_buf, true);
        }
        if (algorithm != null) {
            // The OID is written after the parameters because the buffer is filled from the back,
            // so it lands first in the output.
            _len += algorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("algorithm");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // The classes must match exactly, so a subclass instance is never equal to an
        // AlgorithmIdentifier.
        if (_o == null || _o.getClass() != getClass()) return false;
        AlgorithmIdentifier _other = (AlgorithmIdentifier) _o;
        if (!java.util.Objects.equals(algorithm, _other.algorithm)) return false;
        if (!java.util.Objects.equals(parameters, _other.parameters)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (algorithm == null ? 0 : algorithm.hashCode());
        // The hash uses the same two fields as equals, combined with multiplier 31; a null field
        // counts as 0.
        _result = 31 * _result + (parameters == null ? 0 : parameters.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (algorithm != null) algorithm.print(_out, "algorithm", _level + 1);
        if (parameters != null) parameters.print(_out, "parameters", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }

    // Shared flags read by the SEQUENCE OF / SET OF classes of this package.
    private static String[] sFlags = new String[0];
    /**
     * Starts empty; setControlFlags replaces it, and a null argument leaves the old array in
     * place.
     */
    private static String[] sControlFlags = new String[0];

    /**
     * Returns the shared array itself, so changes a caller makes to its entries are seen by every
     * other caller.
     */
    public static String[] getFlags() {
        return sFlags;
    }

    public static String[] getNames() {
        return sFlags;
    }

    public static String[] getControlFlags() {
        return sControlFlags;
    }

    public static void setControlFlags(String[] _flags) {
        // The caller's array is stored as is, so later edits to it show through getControlFlags.
        if (_flags != null)
            sControlFlags = _flags;
    }

}
