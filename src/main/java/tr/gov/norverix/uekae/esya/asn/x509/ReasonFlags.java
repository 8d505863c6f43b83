/*
 * A BIT STRING whose named constants give the bit positions of the reason flags, from 0 for unused
 * through 8 for aACompromise. Every constructor sets trimZeroBits to true.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class ReasonFlags extends Asn1BitString {

	private static final long serialVersionUID = 55L;
	public static final int unused = 0;
	public static final int keyCompromise = 1;
	public static final int cACompromise = 2;
	public static final int affiliationChanged = 3;
	public static final int superseded = 4;
	public static final int cessationOfOperation = 5;
	public static final int certificateHold = 6;
	public static final int privilegeWithdrawn = 7;
	public static final int aACompromise = 8;

	static {
		setKey(ReasonFlagsKeys.key);
	}

	public ReasonFlags() {
		// Two bytes hold 16 bits, which covers every position up to 8.
		value = new byte[2];
		trimZeroBits = true;
	}

	public ReasonFlags(int numbits, byte[] data) {
		super(numbits, data);
		trimZeroBits = true;
	}

	public ReasonFlags(String s) throws Asn1ValueParseException {
		super(s);
		trimZeroBits = true;
	}

	public ReasonFlags(BitSet bitset) {
		super(bitset);
		trimZeroBits = true;
	}

	public ReasonFlags(byte[] data) {
		// The bit count is eight per byte, so a 2-byte array gives 16 bits.
		this(data.length * 8, data);
	}

	public ReasonFlags(boolean[] bits) {
		super(bits);
		trimZeroBits = true;
	}
}
