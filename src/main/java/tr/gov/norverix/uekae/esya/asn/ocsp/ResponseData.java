/*
 * Represents the signed body of an OCSP response: an optional version, the responder identifier,
 * the production time, the list of single responses and optional extensions. Decoding reads the
 * fields strictly in that order inside a context bounded by the sequence length. Optional fields
 * are detected by their context tag, and a required field throws when its tag is not next.
 * Encoding writes the fields in reverse, wraps the two optional ones in explicit context tags, and
 * omits version when it equals the default 0.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ResponseData ::= SEQUENCE { version [0] DEFAULT v1, responderID, producedAt, responses, responseExtensions [1] OPTIONAL } (RFC 6960)
 */
public class ResponseData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    /**
     * Defaults to value 0 through init; decode replaces it only when a [0] element is present.
     */
    public Version version;
    public ResponderID responderID;
    public Asn1GeneralizedTime producedAt;
    public ResponseData_responses responses;
    public Extensions responseExtensions;

    public ResponseData() {
        init();
    }

    public ResponseData(Version p_version, ResponderID p_responderID, Asn1GeneralizedTime p_producedAt, ResponseData_responses p_responses, Extensions p_responseExtensions) {
        init();
        version = p_version;
        responderID = p_responderID;
        producedAt = p_producedAt;
        responses = p_responses;
        responseExtensions = p_responseExtensions;
    }

    public void init() {
        // Version 0 is the DEFAULT. Setting it here rather than null means that, after a decode
        // that found no [0] element, version still holds 0.
        version = new Version(0);
        responderID = null;
        producedAt = null;
        responses = null;
        responseExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Only a constructed [0] in first position is taken as the version. Its header is consumed
        // here, and Version then reads its own tag inside the declared length.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            version = new Version();
            version.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // responderID is recognised by either of its alternative tags, [1] or [2].
        // ResponderID.decode reads that header itself, so the length comes from there and not from
        // the 0 passed here.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1) || _tag.equals((short)128, (short)32, 2))) {
            responderID = new ResponderID();
            responderID.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "responderID");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 24 is GeneralizedTime, accepted in primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            producedAt = new Asn1GeneralizedTime();
            producedAt.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "producedAt");
        _tag = _context.expired() ? null : _buf.peekTag();
        // responses must be a SEQUENCE, universal constructed tag 16.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            responses = new ResponseData_responses();
            responses.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "responses");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Extensions share the constructed [1] tag with the byName responder alternative. This
        // check is unambiguous only because the required responderID has already been consumed
        // above, so the order of these steps must not change.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            responseExtensions = new Extensions();
            responseExtensions.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Any bytes left after the last known field throw Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Writes from back to front: extensions wrapped in [1], then responses, producedAt and
     * responderID, then version in [0], and finally the SEQUENCE header when _explicit is true.
     * Version is written only when it is non-null and not 0. For example, version 1 adds its
     * encoding plus the [0] header, while version 0 or null adds nothing; decode then restores 0
     * when [0] is absent.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (responseExtensions != null) {
            {
                int _l = responseExtensions.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (responses != null) {
            _len += responses.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("responses");
        if (producedAt != null) {
            _len += producedAt.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("producedAt");
        if (responderID != null) {
            _len += responderID.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("responderID");
        if (version != null && !(version.value == 0)) {
            {
                int _l = version.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    /**
     * Version is compared as stored, so an instance built with a null version differs from a
     * decoded one holding 0, although both encode the same.
     */
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ResponseData _other = (ResponseData) _o;
        if (!java.util.Objects.equals(version, _other.version)) return false;
        if (!java.util.Objects.equals(responderID, _other.responderID)) return false;
        if (!java.util.Objects.equals(producedAt, _other.producedAt)) return false;
        if (!java.util.Objects.equals(responses, _other.responses)) return false;
        if (!java.util.Objects.equals(responseExtensions, _other.responseExtensions)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (version == null ? 0 : version.hashCode());
        _result = 31 * _result + (responderID == null ? 0 : responderID.hashCode());
        _result = 31 * _result + (producedAt == null ? 0 : producedAt.hashCode());
        _result = 31 * _result + (responses == null ? 0 : responses.hashCode());
        _result = 31 * _result + (responseExtensions == null ? 0 : responseExtensions.hashCode());
        return _result;
    }

    /**
     * Prints each non-null field one level deeper under its field name; version is printed even at
     * its default 0.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (version != null) version.print(_out, "version", _level + 1);
        if (responderID != null) responderID.print(_out, "responderID", _level + 1);
        if (producedAt != null) producedAt.print(_out, "producedAt", _level + 1);
        if (responses != null) responses.print(_out, "responses", _level + 1);
        if (responseExtensions != null) responseExtensions.print(_out, "responseExtensions", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
