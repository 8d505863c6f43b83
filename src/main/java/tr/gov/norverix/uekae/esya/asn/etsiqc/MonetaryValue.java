/*
 * Holds a currency code, an amount and an exponent as a three-field SEQUENCE and converts it to
 * and from BER. decode reads the fields strictly in order, accepts each one by its tag, and
 * requires all three. encode checks each field for null, writes the fields back to front and adds
 * the SEQUENCE header. equals, hashCode and print all go over the same three public fields.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * MonetaryValue ::= SEQUENCE { currency Iso4217CurrencyCode, amount INTEGER, exponent INTEGER } (ETSI EN 319 412-5)
 */
public class MonetaryValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CodecKeys.keyBytes);
    }

    /**
     * All three fields are required; a null one makes encode throw Asn1MissingRequiredException
     * naming it.
     */
    public Iso4217CurrencyCode currency;
    public Asn1Integer amount;
    public Asn1Integer exponent;

    public MonetaryValue() {
        init();
    }

    public MonetaryValue(Iso4217CurrencyCode p_currency, Asn1Integer p_amount, Asn1Integer p_exponent) {
        init();
        currency = p_currency;
        amount = p_amount;
        exponent = p_exponent;
    }

    /**
     * Wraps the two longs in new Asn1Integer objects; currency is stored as given.
     */
    public MonetaryValue(Iso4217CurrencyCode p_currency, long p_amount, long p_exponent) {
        init();
        currency = p_currency;
        amount = new Asn1Integer(p_amount);
        exponent = new Asn1Integer(p_exponent);
    }

    public void init() {
        currency = null;
        amount = null;
        exponent = null;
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
        // currency is a CHOICE, so both PrintableString tag forms and the INTEGER tag are accepted
        // here, and Iso4217CurrencyCode.decode picks the option. Because amount and exponent are
        // INTEGERs too, position alone decides: three INTEGERs in a row give a numeric currency,
        // an amount and an exponent, while only two INTEGERs leave exponent unfilled and throw.
        if (_tag != null && (_tag.equals((short)0, (short)0, 19) || _tag.equals((short)0, (short)32, 19) || _tag.equals((short)0, (short)0, 2))) {
            currency = new Iso4217CurrencyCode();
            currency.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "currency");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            amount = new Asn1Integer();
            amount.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "amount");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            exponent = new Asn1Integer();
            exponent.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "exponent");
        // Extra elements after exponent raise Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // For the -9999 outer length, the trailing EOC marker is read to finish the SEQUENCE.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Written in the order exponent, amount, currency, the reverse of the type's order, with
        // the SEQUENCE header added last once _len is the content length.
        if (exponent != null) {
            _len += exponent.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("exponent");
        if (amount != null) {
            _len += amount.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("amount");
        if (currency != null) {
            _len += currency.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("currency");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        MonetaryValue _other = (MonetaryValue) _o;
        // Compares field by field through Objects.equals, so two unset fields count as equal, and
        // the classes must match exactly.
        if (!java.util.Objects.equals(currency, _other.currency)) return false;
        if (!java.util.Objects.equals(amount, _other.amount)) return false;
        if (!java.util.Objects.equals(exponent, _other.exponent)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (currency == null ? 0 : currency.hashCode());
        _result = 31 * _result + (amount == null ? 0 : amount.hashCode());
        // Example: with all fields null the result is ((31 + 0) * 31 + 0) * 31 + 0 = 29791.
        _result = 31 * _result + (exponent == null ? 0 : exponent.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (currency != null) currency.print(_out, "currency", _level + 1);
        if (amount != null) amount.print(_out, "amount", _level + 1);
        if (exponent != null) exponent.print(_out, "exponent", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
