/*
 * Holds a server URL as an IA5 string and a sequence of product info entries, decoded from BER as
 * a SEQUENCE. The decode method reads two context-specific elements in fixed order, [0] for the
 * URL and [1] for the products, and both are required. After each element it compares consumed
 * bytes against the declared length, and it rejects a repeated [0] or [1] tag if content remains.
 * A static block builds the field names that missing-field exceptions report.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class FloatLicInfo extends Asn1Type {

    public Asn1IA5String serverURL;
    public _SeqOfFloatLicProductInfo products;

    /**
     * The string is wrapped in a new Asn1IA5String, while the product sequence is stored as given.
     */
    public FloatLicInfo(String s, _SeqOfFloatLicProductInfo p)
    {
      serverURL = new Asn1IA5String(s);
      products = p;
    }

    /**
     * Both fields start as null until set or decoded.
     */
    public FloatLicInfo() {init();}

    /**
     * Constructs a FloatLicInfo object from the specified values.
     * @param s - IA5 string value.
     * @param p - sequence of product info values.
     */
    public FloatLicInfo(Asn1IA5String s, _SeqOfFloatLicProductInfo p)
    {
      serverURL = s;
      products = p;
    }

    /**
     * Decodes the contents of this object from the specified BER buffer.
     * @param buf Buffer containing encoded data.
     * @param explicit Identifies a tag.
     * @param _len The expected length of the value. This can be
     *                        set to -9999 if the length is unknown.
     * @throws com.solnero.asn1j.runtime.Asn1Exception Cannot decode specified buffer.
     * @throws java.io.IOException
     * @see Asn1BerDecodeBuffer
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int _len)
        throws Asn1Exception, java.io.IOException
        {
        // When explicit, the outer SEQUENCE tag is matched and its length replaces the caller's
        // _len.
        if (explicit)
            _len = matchTag(buf, Asn1Tag.SEQUENCE);
        // Fields are cleared first so values from an earlier decode do not carry over.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, _len);
        IntHolder _elemLen = new IntHolder();
        // Context-specific class (2<<6 = 0x80), primitive form (0<<5), tag number 0: the server
        // URL must come first, so a mismatch throws.
        if (_context.matchElemTag((short)(2<<6), (short)(0<<5), 0x00, _elemLen, true))
            {
            // The byte count before and after decoding gives the consumed length, which must equal
            // the declared one unless that length is indefinite (-9999).
            int _startCount = buf.getByteCount();
            serverURL = new Asn1IA5String();
            (serverURL).decode(buf, false, _elemLen.value);
            if ((buf.getByteCount()-_startCount) != _elemLen.value &&
                 _elemLen.value != -9999) throw new Asn1InvalidLengthException();
        } else
            throw new Asn1MissingRequiredException(buf, fieldNames[1]);
        // Tag [1] in constructed form (1<<5 = 0x20) holds the product sequence and is also
        // required.
        if (_context.matchElemTag((short)(2<<6), (short)(1<<5), 0x01, _elemLen, true))
            {
            int _startCount = buf.getByteCount();
            products = new _SeqOfFloatLicProductInfo();
            (products).decode(buf, false, _elemLen.value);
            if ((buf.getByteCount()-_startCount) != _elemLen.value &&
                 _elemLen.value != -9999) throw new Asn1InvalidLengthException();
            // An indefinite-length constructed element ends with an end-of-contents marker, which
            // is consumed here.
            if (_elemLen.value == -9999) matchTag (buf, Asn1Tag.EOC);
        } else
            throw new Asn1MissingRequiredException(buf, fieldNames[0]);
        // If content remains, a further [0] or [1] tag counts as a repeated or misordered field;
        // other trailing tags are left unread.
        if (! _context.expired())
            {
            Asn1Tag _nextTag = buf.peekTag();
            if (_nextTag.equals((short)(2<<6), (short)(0<<5), 0x00) ||
                _nextTag.equals((short)(2<<6), (short)(1<<5), 0x01))
                throw new Asn1SeqOrderException();
        }
        // An explicit outer tag with indefinite length needs its own end-of-contents marker
        // matched after the fields.
        if (explicit && _len == -9999)
            matchTag(buf, Asn1Tag.EOC);
    }

    /**
     * Clears data fields of this object.
     */
    public void init()
    {
	serverURL = null;
	products = null;
    }
    private static final long serialVersionUID = 55L;
    /**
     * Both entries are replaced by the static block below before any decode can report them.
     */
    private static final String[] fieldNames = { "", "" };
    static {
        // Each name is built by XORing its characters with a five-value key chosen by index modulo
        // 5, interning the result, then XORing again with a second five-value key.
        char[] ca;
        String s;
        int i;
        int _len = 0;
        ca = "".toCharArray();
        _len = ca.length;
        for (i = 0; i < _len; i++)
        {
            switch (i % 5)
            {
            case 0:
                ca[i] ^= 75;
                break;
            case 1:
                ca[i] ^= 117;
                break;
            case 2:
                ca[i] ^= 11;
                break;
            case 3:
                ca[i] ^= 39;
                break;
            default:
                ca[i] ^= 62;
                break;
            }
        }
        s = new String(ca).intern();
        ca = s.toCharArray();
        _len = ca.length;
        for (i = 0; i < _len; i++)
        {
            switch (i % 5)
            {
            case 0:
                ca[i] ^= 97;
                break;
            case 1:
                ca[i] ^= 43;
                break;
            case 2:
                ca[i] ^= 118;
                break;
            case 3:
                ca[i] ^= 19;
                break;
            default:
                ca[i] ^= 92;
                break;
            }
        }
        s = new String(ca);
        fieldNames[0] = s.intern();
        // The same two passes produce the second name.
        ca = "".toCharArray();
        _len = ca.length;
        for (i = 0; i < _len; i++)
        {
            switch (i % 5)
            {
            case 0:
                ca[i] ^= 75;
                break;
            case 1:
                ca[i] ^= 117;
                break;
            case 2:
                ca[i] ^= 11;
                break;
            case 3:
                ca[i] ^= 39;
                break;
            default:
                ca[i] ^= 62;
                break;
            }
        }
        s = new String(ca).intern();
        ca = s.toCharArray();
        _len = ca.length;
        for (i = 0; i < _len; i++)
        {
            switch (i % 5)
            {
            case 0:
                ca[i] ^= 97;
                break;
            case 1:
                ca[i] ^= 43;
                break;
            case 2:
                ca[i] ^= 118;
                break;
            case 3:
                ca[i] ^= 19;
                break;
            default:
                ca[i] ^= 92;
                break;
            }
        }
        s = new String(ca);
        fieldNames[1] = s.intern();
    }
};
