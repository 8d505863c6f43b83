/*
 * Holds an array of SignerInfo values and reads, writes and prints it as an ASN.1 SET using the
 * BER runtime. decode collects decoded elements in a list and then copies them into elements,
 * which encode and print walk. Flags from CMSVersion decide in each loop whether it stops after
 * one element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class SignerInfos extends Asn1Type {
	static {
		setKey(SequenceKeys.DepoKeys);
	}
	private static final long serialVersionUID = 55;
	public SignerInfo[] elements;

	public SignerInfos() {
		elements = null;
	}

	/**
	 * Slots start null, so each must be filled before encode or print use it.
	 */
	public SignerInfos(int numElements) {
		elements = new SignerInfo[numElements];
	}

	public SignerInfos(SignerInfo[] values) {
		elements = values;
	}

	private static Asn1Exception passException(Asn1Exception ex) {
		return ex;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer $buffer, boolean $explicit, int $len) throws Asn1Exception, IOException {
		int $tagLen = CMSVersion.elementLoopContinueFlag();
		try {
			if ($explicit) {
				// When explicit, the SET tag is matched and its content length replaces the passed
				// $len.
				$len = matchTag($buffer, Asn1Tag.SET);
			}
			java.util.List $values = new java.util.LinkedList();
			Asn1BerDecodeContext $lcontext = new Asn1BerDecodeContext($buffer, $len);
			// Reads SignerInfo values until the SET's content length is used up; when
			// CMSVersion.elementLoopContinueFlag() returns 0, only the first one is read.
			while (!($lcontext.expired())) {
				SignerInfo $elem = new SignerInfo();
				$elem.decode($buffer, true, 0);
				$values.add($elem);
				if ($tagLen == 0) {
					break;
				}
			}
			elements = new SignerInfo[$values.size()];
			$values.toArray(elements);
			if ($explicit && $len == -9999) {
				matchTag($buffer, Asn1Tag.EOC);
			}
		}
		catch (Asn1Exception $ex$) {
			// passException returns the same exception, so decode errors propagate unchanged.
			throw passException($ex$);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer $buffer,
			boolean $explicit) throws Asn1Exception {
		// $totalLen first holds a flag, where nonzero stops the loop after the last element; it is
		// later overwritten with the real length.
		int $totalLen = CMSVersion.elementLoopBreakFlag();
		int $tagLen = 0;
		// Elements are encoded from last index to first, and $tagLen sums their encoded lengths.
		for (int $elemitr = elements.length - 1; $elemitr >= 0; $elemitr--) {
			$tagLen += elements[$elemitr].encode($buffer, true);
			if ($totalLen != 0) {
				break;
			}
		}
		$totalLen = $tagLen;
		if ($explicit) {
			$totalLen += $buffer.encodeTagAndLength(Asn1Tag.SET, $tagLen);
		}
		return $totalLen;
	}

	@Override
	public void print(java.io.PrintStream $out,
			String $element_name, int $indent) {
		int $bitmapCheck = CMSVersion.elementLoopContinueFlag();
		if (elements != null) {
			for (int $elemitr = 0; $elemitr < elements.length; $elemitr++) {
				String $elementid;
				// Each element is labelled by index, e.g. "infos[0]"; printing stops after the
				// first element when the flag is 0.
				$elementid =
						$element_name + "[" + Integer.toString($elemitr) + "]";
				elements[$elemitr].print($out, $elementid, $indent);
				if ($bitmapCheck == 0) {
					break;
				}
			}
		}
	}
}
