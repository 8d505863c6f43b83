/*
 * An ASN.1 INTEGER type built on the runtime's Asn1Integer. BER encode and decode pass straight
 * through to the superclass. print writes the variable name, then a label, then the value's string
 * form. The label is computed once when the class loads, so every instance and every print call
 * shares it.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Prime_p extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    /**
     * Built and interned in the static block, then placed by print between the variable name and
     * the value.
     */
    private static final String label;
    static {
        // de-obfuscate the label printed by print()
        int i = "Q%V".length(); char chars[] = "Q%V".toCharArray();
        // Each character is XORed with a constant picked by its position modulo 7. The input has
        // three characters, so only cases 0, 1 and 2 run.
        for(int j = 0; i > j; j++)
        {
            char c = chars[j];
            switch(j % 7)
            {
            case 0: // '\0'
                c ^= 0x71;
                break;

            case 1: // '\001'
                c ^= 0x18;
                break;

            case 2: // '\002'
                c ^= 0x76;
                break;

            case 3: // '\003'
                c ^= 0x28;
                break;

            case 4: // '\004'
                c ^= 0x57;
                break;

            case 5: // '\005'
                c ^= 0x0d;
                break;

            default:
                c ^= 0x76;
                break;
            }
            chars[j] = c;
        }

        label = (new String(chars)).intern();
        // Passes RuntimeKey.KEY to setKey once, at class load.
        setKey(RuntimeKey.KEY);
    }

    public Prime_p() {
    }
    public Prime_p(long l) {
        super(l);
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer ab_dec_buf, boolean explicit, int lenVal) throws Asn1Exception, IOException {
        // Adds nothing of its own; the explicit flag and length go unchanged to Asn1Integer.
        super.decode(ab_dec_buf, explicit, lenVal);
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer ab_enc_buf, boolean explicit) throws Asn1Exception {
        // Returns the length the superclass reports for the encoding.
        return super.encode(ab_enc_buf, explicit);
    }
    
    @Override
    public void print(PrintStream ps, String varName, int indent) {
        // Indents first, so name, label and value share one indented line.
        indent(ps,indent);
        ps.println(varName + label + toString());
    }
    
}
