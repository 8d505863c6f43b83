/*
 * Models one revoked-certificate entry of a CRL and converts it to and from BER. decode requires
 * an INTEGER and then a Time. It takes crlEntryExtensions only when the next tag is a SEQUENCE,
 * and fails on leftover content. encode writes the optional extensions first and userCertificate
 * last, since the buffer fills from the back, so a null crlEntryExtensions simply drops out of the
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * TBSCertList.revokedCertificates element ::= SEQUENCE { userCertificate, revocationDate Time, crlEntryExtensions Extensions OPTIONAL } (RFC 5280)
 */
public class TBSCertList_revokedCertificates_element extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1BigInteger userCertificate;
    public Time revocationDate;
    public Extensions crlEntryExtensions;

    public TBSCertList_revokedCertificates_element() {
        init();
    }

    public TBSCertList_revokedCertificates_element(Asn1BigInteger p_userCertificate, Time p_revocationDate, Extensions p_crlEntryExtensions) {
        init();
        userCertificate = p_userCertificate;
        revocationDate = p_revocationDate;
        crlEntryExtensions = p_crlEntryExtensions;
    }

    /**
     * Leaves crlEntryExtensions null, which encode treats as the optional field being absent.
     */
    public TBSCertList_revokedCertificates_element(Asn1BigInteger p_userCertificate, Time p_revocationDate) {
        init();
        userCertificate = p_userCertificate;
        revocationDate = p_revocationDate;
    }

    /**
     * Clears all three fields; decode calls it so an optional field from a previous decode cannot
     * linger.
     */
    public void init() {
        userCertificate = null;
        revocationDate = null;
        crlEntryExtensions = null;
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
        // Only primitive universal tag 2 (INTEGER) is accepted; INTEGER has no constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            userCertificate = new Asn1BigInteger();
            userCertificate.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "userCertificate");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The four tags are UTCTime (23) and GeneralizedTime (24) in primitive and constructed
        // form, the same set Time.decode accepts. Checking them here reports a bad tag as a
        // missing revocationDate.
        if (_tag != null && (_tag.equals((short)0, (short)0, 23) || _tag.equals((short)0, (short)32, 23) || _tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            revocationDate = new Time();
            revocationDate.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "revocationDate");
        _tag = _context.expired() ? null : _buf.peekTag();
        // There is no else branch: when the next tag is not a SEQUENCE the field stays null, and
        // any unread bytes then fail the check below.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            crlEntryExtensions = new Extensions();
            crlEntryExtensions.decode(_buf, true, 0);
        }
        // For example, a trailing INTEGER after revocationDate is neither extensions nor end of
        // content, so it raises Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // The optional field goes into the buffer first so it ends up last; when it is null
        // nothing is written and no exception is raised.
        if (crlEntryExtensions != null) {
            _len += crlEntryExtensions.encode(_buf, true);
        }
        if (revocationDate != null) {
            _len += revocationDate.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("revocationDate");
        if (userCertificate != null) {
            _len += userCertificate.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("userCertificate");
        // For an entry without extensions, the returned length is the Time bytes plus the INTEGER
        // bytes plus the header bytes.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        TBSCertList_revokedCertificates_element _other = (TBSCertList_revokedCertificates_element) _o;
        if (!java.util.Objects.equals(userCertificate, _other.userCertificate)) return false;
        if (!java.util.Objects.equals(revocationDate, _other.revocationDate)) return false;
        if (!java.util.Objects.equals(crlEntryExtensions, _other.crlEntryExtensions)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Fields combine in declaration order with multiplier 31; all three null gives 31 * 31 *
        // 31 = 29791.
        _result = 31 * _result + (userCertificate == null ? 0 : userCertificate.hashCode());
        _result = 31 * _result + (revocationDate == null ? 0 : revocationDate.hashCode());
        _result = 31 * _result + (crlEntryExtensions == null ? 0 : crlEntryExtensions.hashCode());
        return _result;
    }

    /**
     * Absent fields are skipped, so a null crlEntryExtensions prints no line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (userCertificate != null) userCertificate.print(_out, "userCertificate", _level + 1);
        if (revocationDate != null) revocationDate.print(_out, "revocationDate", _level + 1);
        if (crlEntryExtensions != null) crlEntryExtensions.print(_out, "crlEntryExtensions", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
