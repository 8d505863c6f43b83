/*
 * Holds one signature-policy SEQUENCE of six fields and converts it to and from BER. decode reads
 * the elements in a fixed order through one decode context, fills each public field, and throws
 * Asn1MissingRequiredException when a required element is absent. encode writes the fields from
 * last to first, then adds the SEQUENCE header once the content length is known. Only
 * signPolExtensions is optional; encode needs the other five to be non-null. Exception messages
 * and print labels come from decodeString, which decodes entries of a static table lazily and
 * caches them. Each of decode and encode reads a flag from SignPolExtensions once at entry: decode
 * goes past the first field only while its flag is true, and encode goes past
 * signatureValidationPolicy only while its flag is false.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Twelve raw entries filled by the static block. decodeString indexes them with (id ^ 0x867) &
     * 0xffff, so the ids used here, 2144 to 2151 and 2156 to 2159, map to slots 7 down to 0 and 11
     * down to 8.
     */
    private static final String[] stringTable;

    /**
     * Same size as stringTable and filled lazily by decodeString; a null slot means that entry has
     * not been decoded yet.
     */
    private static final String[] stringCache;

    /**
     * Required first element, matched as universal primitive tag 6 (OBJECT IDENTIFIER).
     */
    public Asn1ObjectIdentifier signPolicyIdentifier;

    /**
     * Required, matched as universal tag 24 (GeneralizedTime); decode builds it with the
     * constructor that takes true.
     */
    public Asn1GeneralizedTime dateOfIssue;

    /**
     * Required, matched as a constructed universal SEQUENCE (tag 16).
     */
    public GeneralNames policyIssuerName;

    /**
     * Required; decode accepts it only when the next tag is UTF8String, PrintableString,
     * TeletexString, UniversalString or BMPString (universal 12, 19, 20, 28 or 30).
     */
    public DirectoryString fieldOfApplication;

    /**
     * Required, matched as a constructed SEQUENCE.
     */
    public SignatureValidationPolicy signatureValidationPolicy;

    /**
     * The only optional field: encode skips it when null, and decode leaves it null when the next
     * element is not a constructed SEQUENCE.
     */
    public SignPolExtensions signPolExtensions;

    // Builds the encoded string table read by decodeString
    static {
        // Runs two passes, each over its own source. Every segment is prefixed by a char giving
        // its length; its chars are XORed, and the result is interned and stored at the next
        // counter slot of a 12-slot array.
        String[] strings = new String[12];
        String source = "";
        int limit = 174;
        // The first segment's length is given here; every later length is read from the source
        // char just after the previous segment.
        char length = '\u0014';
        int counter = 0;
        int index = -1;
        int key = 122;
        boolean secondBlock = false;
        while (true) {
            int start = index + 1;
            char[] charArray = source.substring(start, start + length).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles with position mod 7, and positions 3 and 4 share the default 9.
                // At position 8, for example, 8 % 7 = 1 gives mask 34, so with key 122 the char is
                // XORed with 122 ^ 34 = 88.
                switch (position % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    case 6:
                        mask = 111;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                charArray[position] = (char) (charArray[position] ^ (key ^ mask));
                position++;
            } while (position < charArray.length);
            strings[counter++] = new String(charArray).intern();
            // index now points at the length char of the next segment, and the pass goes on while
            // that index is below limit.
            index = start + length;
            if (index < limit) {
                length = source.charAt(index);
                continue;
            }
            // When the first pass reaches its limit, the state is reset for the second pass with a
            // new limit, first length and key. The second time the limit is reached, the loop
            // ends.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            index = -1;
            limit = 35;
            source = "";
            length = '\u0012';
            key = 83;
        }
        stringTable = strings;
        stringCache = new String[12];
        setKey(KeyHolder.key);
    }

    /**
     * Leaves every field null through init; decode calls init again on its own.
     */
    public SignPolicyInfo() {
        init();
    }

    /**
     * Arguments are stored as given and none is checked. This form leaves signPolExtensions null,
     * so encode omits it, and a null required field only shows up later as an exception from
     * encode.
     */
    public SignPolicyInfo(Asn1ObjectIdentifier aSignPolicyIdentifier, Asn1GeneralizedTime aDateOfIssue, GeneralNames aPolicyIssuerName, DirectoryString aFieldOfApplication, SignatureValidationPolicy aSignatureValidationPolicy) {
        signPolicyIdentifier = aSignPolicyIdentifier;
        dateOfIssue = aDateOfIssue;
        policyIssuerName = aPolicyIssuerName;
        fieldOfApplication = aFieldOfApplication;
        signatureValidationPolicy = aSignatureValidationPolicy;
    }

    public SignPolicyInfo(Asn1ObjectIdentifier aSignPolicyIdentifier, Asn1GeneralizedTime aDateOfIssue, GeneralNames aPolicyIssuerName, DirectoryString aFieldOfApplication, SignatureValidationPolicy aSignatureValidationPolicy, SignPolExtensions aSignPolExtensions) {
        signPolicyIdentifier = aSignPolicyIdentifier;
        dateOfIssue = aDateOfIssue;
        policyIssuerName = aPolicyIssuerName;
        fieldOfApplication = aFieldOfApplication;
        signatureValidationPolicy = aSignatureValidationPolicy;
        signPolExtensions = aSignPolExtensions;
    }

    /**
     * Passes the arc array to the Asn1ObjectIdentifier constructor and the time text to the
     * Asn1GeneralizedTime constructor; the other arguments are stored as given.
     */
    public SignPolicyInfo(int[] aSignPolicyIdentifier, String aDateOfIssue, GeneralNames aPolicyIssuerName, DirectoryString aFieldOfApplication, SignatureValidationPolicy aSignatureValidationPolicy) {
        signPolicyIdentifier = new Asn1ObjectIdentifier(aSignPolicyIdentifier);
        dateOfIssue = new Asn1GeneralizedTime(aDateOfIssue);
        policyIssuerName = aPolicyIssuerName;
        fieldOfApplication = aFieldOfApplication;
        signatureValidationPolicy = aSignatureValidationPolicy;
    }

    public SignPolicyInfo(int[] aSignPolicyIdentifier, String aDateOfIssue, GeneralNames aPolicyIssuerName, DirectoryString aFieldOfApplication, SignatureValidationPolicy aSignatureValidationPolicy, SignPolExtensions aSignPolExtensions) {
        signPolicyIdentifier = new Asn1ObjectIdentifier(aSignPolicyIdentifier);
        dateOfIssue = new Asn1GeneralizedTime(aDateOfIssue);
        policyIssuerName = aPolicyIssuerName;
        fieldOfApplication = aFieldOfApplication;
        signatureValidationPolicy = aSignatureValidationPolicy;
        signPolExtensions = aSignPolExtensions;
    }

    /**
     * Returns its argument unchanged. Callers write throw rethrow(e), so the same exception object
     * propagates.
     */
    private static Asn1Exception rethrow(Asn1Exception e) {
        return e;
    }

    /**
     * Turns id into a slot with (id ^ 0x867) & 0xffff; for example, 2148 ^ 0x867 = 3. On first use
     * it decodes that entry with keys derived from enc1 and caches the interned result. Later
     * calls with the same id return the cached string whatever enc1 they pass.
     */
    private static String decodeString(int id, int enc1) {
        int index = (id ^ 0x867) & 0xffff;
        if (stringCache[index] == null) {
            char[] charArray = stringTable[index].toCharArray();
            int shift;
            // The low 8 bits of the entry's first char select a value from a fixed 256-entry
            // substitution. The value 255 is handled by the default case, which gives 233.
            switch (charArray[0] & 0xff) {
                case 0: shift = 250; break;
                case 1: shift = 220; break;
                case 2: shift = 204; break;
                case 3: shift = 117; break;
                case 4: shift = 123; break;
                case 5: shift = 42; break;
                case 6: shift = 181; break;
                case 7: shift = 141; break;
                case 8: shift = 83; break;
                case 9: shift = 180; break;
                case 10: shift = 212; break;
                case 11: shift = 10; break;
                case 12: shift = 31; break;
                case 13: shift = 3; break;
                case 14: shift = 169; break;
                case 15: shift = 130; break;
                case 16: shift = 124; break;
                case 17: shift = 147; break;
                case 18: shift = 37; break;
                case 19: shift = 171; break;
                case 20: shift = 9; break;
                case 21: shift = 201; break;
                case 22: shift = 54; break;
                case 23: shift = 150; break;
                case 24: shift = 236; break;
                case 25: shift = 110; break;
                case 26: shift = 145; break;
                case 27: shift = 195; break;
                case 28: shift = 191; break;
                case 29: shift = 19; break;
                case 30: shift = 43; break;
                case 31: shift = 235; break;
                case 32: shift = 127; break;
                case 33: shift = 222; break;
                case 34: shift = 238; break;
                case 35: shift = 242; break;
                case 36: shift = 186; break;
                case 37: shift = 135; break;
                case 38: shift = 230; break;
                case 39: shift = 199; break;
                case 40: shift = 38; break;
                case 41: shift = 163; break;
                case 42: shift = 241; break;
                case 43: shift = 71; break;
                case 44: shift = 122; break;
                case 45: shift = 30; break;
                case 46: shift = 232; break;
                case 47: shift = 115; break;
                case 48: shift = 29; break;
                case 49: shift = 251; break;
                case 50: shift = 112; break;
                case 51: shift = 16; break;
                case 52: shift = 24; break;
                case 53: shift = 168; break;
                case 54: shift = 97; break;
                case 55: shift = 76; break;
                case 56: shift = 165; break;
                case 57: shift = 231; break;
                case 58: shift = 101; break;
                case 59: shift = 234; break;
                case 60: shift = 128; break;
                case 61: shift = 151; break;
                case 62: shift = 34; break;
                case 63: shift = 148; break;
                case 64: shift = 205; break;
                case 65: shift = 35; break;
                case 66: shift = 104; break;
                case 67: shift = 143; break;
                case 68: shift = 146; break;
                case 69: shift = 114; break;
                case 70: shift = 208; break;
                case 71: shift = 27; break;
                case 72: shift = 190; break;
                case 73: shift = 6; break;
                case 74: shift = 95; break;
                case 75: shift = 155; break;
                case 76: shift = 129; break;
                case 77: shift = 175; break;
                case 78: shift = 187; break;
                case 79: shift = 224; break;
                case 80: shift = 59; break;
                case 81: shift = 14; break;
                case 82: shift = 55; break;
                case 83: shift = 225; break;
                case 84: shift = 228; break;
                case 85: shift = 99; break;
                case 86: shift = 167; break;
                case 87: shift = 48; break;
                case 88: shift = 161; break;
                case 89: shift = 41; break;
                case 90: shift = 210; break;
                case 91: shift = 152; break;
                case 92: shift = 136; break;
                case 93: shift = 13; break;
                case 94: shift = 18; break;
                case 95: shift = 39; break;
                case 96: shift = 20; break;
                case 97: shift = 221; break;
                case 98: shift = 252; break;
                case 99: shift = 149; break;
                case 100: shift = 102; break;
                case 101: shift = 203; break;
                case 102: shift = 206; break;
                case 103: shift = 255; break;
                case 104: shift = 239; break;
                case 105: shift = 100; break;
                case 106: shift = 153; break;
                case 107: shift = 108; break;
                case 108: shift = 132; break;
                case 109: shift = 157; break;
                case 110: shift = 86; break;
                case 111: shift = 223; break;
                case 112: shift = 156; break;
                case 113: shift = 237; break;
                case 114: shift = 138; break;
                case 115: shift = 77; break;
                case 116: shift = 84; break;
                case 117: shift = 8; break;
                case 118: shift = 0; break;
                case 119: shift = 216; break;
                case 120: shift = 184; break;
                case 121: shift = 92; break;
                case 122: shift = 28; break;
                case 123: shift = 211; break;
                case 124: shift = 217; break;
                case 125: shift = 53; break;
                case 126: shift = 194; break;
                case 127: shift = 44; break;
                case 128: shift = 87; break;
                case 129: shift = 118; break;
                case 130: shift = 47; break;
                case 131: shift = 45; break;
                case 132: shift = 121; break;
                case 133: shift = 182; break;
                case 134: shift = 176; break;
                case 135: shift = 50; break;
                case 136: shift = 247; break;
                case 137: shift = 170; break;
                case 138: shift = 63; break;
                case 139: shift = 62; break;
                case 140: shift = 73; break;
                case 141: shift = 172; break;
                case 142: shift = 80; break;
                case 143: shift = 4; break;
                case 144: shift = 78; break;
                case 145: shift = 65; break;
                case 146: shift = 164; break;
                case 147: shift = 72; break;
                case 148: shift = 12; break;
                case 149: shift = 173; break;
                case 150: shift = 88; break;
                case 151: shift = 57; break;
                case 152: shift = 75; break;
                case 153: shift = 36; break;
                case 154: shift = 215; break;
                case 155: shift = 177; break;
                case 156: shift = 40; break;
                case 157: shift = 207; break;
                case 158: shift = 69; break;
                case 159: shift = 58; break;
                case 160: shift = 229; break;
                case 161: shift = 113; break;
                case 162: shift = 46; break;
                case 163: shift = 144; break;
                case 164: shift = 11; break;
                case 165: shift = 23; break;
                case 166: shift = 202; break;
                case 167: shift = 209; break;
                case 168: shift = 162; break;
                case 169: shift = 98; break;
                case 170: shift = 26; break;
                case 171: shift = 196; break;
                case 172: shift = 107; break;
                case 173: shift = 5; break;
                case 174: shift = 200; break;
                case 175: shift = 91; break;
                case 176: shift = 142; break;
                case 177: shift = 60; break;
                case 178: shift = 103; break;
                case 179: shift = 74; break;
                case 180: shift = 33; break;
                case 181: shift = 245; break;
                case 182: shift = 67; break;
                case 183: shift = 52; break;
                case 184: shift = 49; break;
                case 185: shift = 15; break;
                case 186: shift = 248; break;
                case 187: shift = 56; break;
                case 188: shift = 79; break;
                case 189: shift = 198; break;
                case 190: shift = 109; break;
                case 191: shift = 7; break;
                case 192: shift = 137; break;
                case 193: shift = 133; break;
                case 194: shift = 188; break;
                case 195: shift = 249; break;
                case 196: shift = 66; break;
                case 197: shift = 244; break;
                case 198: shift = 197; break;
                case 199: shift = 192; break;
                case 200: shift = 17; break;
                case 201: shift = 183; break;
                case 202: shift = 111; break;
                case 203: shift = 22; break;
                case 204: shift = 119; break;
                case 205: shift = 214; break;
                case 206: shift = 81; break;
                case 207: shift = 193; break;
                case 208: shift = 120; break;
                case 209: shift = 185; break;
                case 210: shift = 32; break;
                case 211: shift = 93; break;
                case 212: shift = 139; break;
                case 213: shift = 178; break;
                case 214: shift = 116; break;
                case 215: shift = 154; break;
                case 216: shift = 189; break;
                case 217: shift = 105; break;
                case 218: shift = 253; break;
                case 219: shift = 219; break;
                case 220: shift = 2; break;
                case 221: shift = 213; break;
                case 222: shift = 21; break;
                case 223: shift = 85; break;
                case 224: shift = 70; break;
                case 225: shift = 160; break;
                case 226: shift = 126; break;
                case 227: shift = 51; break;
                case 228: shift = 159; break;
                case 229: shift = 179; break;
                case 230: shift = 246; break;
                case 231: shift = 140; break;
                case 232: shift = 166; break;
                case 233: shift = 131; break;
                case 234: shift = 90; break;
                case 235: shift = 25; break;
                case 236: shift = 243; break;
                case 237: shift = 94; break;
                case 238: shift = 174; break;
                case 239: shift = 254; break;
                case 240: shift = 134; break;
                case 241: shift = 227; break;
                case 242: shift = 61; break;
                case 243: shift = 68; break;
                case 244: shift = 125; break;
                case 245: shift = 158; break;
                case 246: shift = 226; break;
                case 247: shift = 240; break;
                case 248: shift = 1; break;
                case 249: shift = 64; break;
                case 250: shift = 218; break;
                case 251: shift = 96; break;
                case 252: shift = 82; break;
                case 253: shift = 89; break;
                case 254: shift = 106; break;
                default: shift = 233; break;
            }
            // Two running keys are set up. even comes from enc1's low byte and odd from its second
            // byte, each minus shift and wrapped into 0..255 by adding 256. For enc1 23661
            // (0x5C6D) they start as 109 - shift and 92 - shift. A negative enc1 such as -27835 is
            // first masked to 37701 (0x9345), which gives 69 and 147.
            int even = (enc1 & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((enc1 & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions are XORed with separate keys. After each char, that key is
            // rotated right by 3 within a byte and mixed with the decoded char, so each output
            // depends on all earlier chars of the same parity.
            for (int group = 0; group < charArray.length; group++) {
                char c = charArray[group];
                if (group % 2 == 0) {
                    charArray[group] = (char) (c ^ even);
                    even = (charArray[group] ^ (even >>> 3 | even << 5)) & 0xff;
                } else {
                    charArray[group] = (char) (c ^ odd);
                    odd = ((odd << 5 | odd >>> 3) ^ charArray[group]) & 0xff;
                }
            }
            // Interned, so repeated lookups share one String instance.
            stringCache[index] = new String(charArray).intern();
        }
        return stringCache[index];
    }

    /**
     * When decodeTag is true, the outer SEQUENCE tag is matched first and its length replaces len;
     * otherwise len is the content length supplied by the caller. The method returns normally only
     * after the optional extensions and a check for out-of-order trailing elements; every other
     * path ends in an exception.
     */
    @Override // com.solnero.asn1j.runtime.Asn1Type
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean decodeTag, int len) throws Asn1Exception, IOException {
        boolean flag = SignPolExtensions.decodeFlag();
        if (decodeTag) {
            try {
                len = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw rethrow(e);
            }
        }
        // Clears every field so that values from an earlier decode on this object cannot survive
        // if a later element fails.
        init();
        // The context limits reading to len bytes of content. On a match, matchElemTag leaves the
        // element length in intHolder, and that length is passed to the field's own decode.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(decodeBuffer, len);
        IntHolder intHolder = new IntHolder();
        try {
            // (short) 0, (short) 0 means universal class and primitive form; 6 is OBJECT
            // IDENTIFIER.
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
                this.signPolicyIdentifier = new Asn1ObjectIdentifier();
                this.signPolicyIdentifier.decode(decodeBuffer, true, intHolder.value);
                // Every step after the first field runs only when flag, read once at entry, is
                // true.
                if (flag) {
                    if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 24, intHolder, false)) {
                        this.dateOfIssue = new Asn1GeneralizedTime(true);
                        this.dateOfIssue.decode(decodeBuffer, true, intHolder.value);
                        if (flag) {
                            // Form 32 marks a constructed tag; universal 16 is SEQUENCE, the same
                            // tag used for the last two fields.
                            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                                this.policyIssuerName = new GeneralNames();
                                this.policyIssuerName.decode(decodeBuffer, true, intHolder.value);
                                if (flag) {
                                    // If the content is already used up at this point, control
                                    // drops to the missing-required throw for this position
                                    // instead of peeking past the end.
                                    if (!asn1BerDecodeContext.expired()) {
                                        // peekTag inspects the next tag without consuming it, so
                                        // the DirectoryString decode, called with true, reads that
                                        // tag itself.
                                        Asn1Tag asn1Tag = decodeBuffer.peekTag();
                                        if (asn1Tag.equals((short) 0, (short) 0, 12)
                                                || asn1Tag.equals((short) 0, (short) 0, 19)
                                                || asn1Tag.equals((short) 0, (short) 0, 20)
                                                || asn1Tag.equals((short) 0, (short) 0, 28)
                                                || asn1Tag.equals((short) 0, (short) 0, 30)) {
                                            this.fieldOfApplication = new DirectoryString();
                                            this.fieldOfApplication.decode(decodeBuffer, true, intHolder.value);
                                            if (flag) {
                                                if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                                                    this.signatureValidationPolicy = new SignatureValidationPolicy();
                                                    this.signatureValidationPolicy.decode(decodeBuffer, true, intHolder.value);
                                                    if (flag) {
                                                        // No match here is not an error: the optional
                                                        // extensions simply stay null.
                                                        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                                                            this.signPolExtensions = new SignPolExtensions();
                                                            this.signPolExtensions.decode(decodeBuffer, true, intHolder.value);
                                                        }
                                                        // A remaining element whose tag is OBJECT
                                                        // IDENTIFIER, GeneralizedTime or constructed
                                                        // SEQUENCE is rejected as out of order. Elements
                                                        // with any other tag are left unread and the method
                                                        // returns.
                                                        if (!asn1BerDecodeContext.expired()) {
                                                            Asn1Tag asn1Tag2 = decodeBuffer.peekTag();
                                                            if (asn1Tag2.equals((short) 0, (short) 0, 6)
                                                                    || asn1Tag2.equals((short) 0, (short) 0, 24)
                                                                    || asn1Tag2.equals((short) 0, (short) 32, 16)) {
                                                                throw new Asn1SeqOrderException();
                                                            }
                                                        }
                                                        return;
                                                    }
                                                }
                                                // Each missing-required throw closes the block of
                                                // the step it follows. It is reached when that
                                                // step's expected tag does not match or flag is
                                                // false.
                                                throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2148, 23661));
                                            }
                                        }
                                        throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2157, -27835));
                                    }
                                    throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2146, -26845));
                                }
                            }
                            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2144, -23253));
                        }
                    }
                    throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2147, 1771));
                }
                BaseASNWrapper.setWrappers(new BaseASNWrapper[1]);
            }
        } catch (Asn1Exception e) {
            throw rethrow(e);
        }
        // Reached when the first element is not an OBJECT IDENTIFIER, or when the path above does
        // not return.
        throw new Asn1MissingRequiredException(decodeBuffer, decodeString(2149, 26666));
    }

    /**
     * Sums the encoded byte counts of the fields in i. With explicit true, the SEQUENCE tag and
     * length for i content bytes are added. For example, 300 content bytes need one tag byte plus
     * three length bytes (0x82 0x01 0x2C), so the result is 304.
     */
    @Override // com.solnero.asn1j.runtime.Asn1Type
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        boolean flag = SignPolExtensions.encodeFlag();
        int i = 0;
        // Encoded first because the buffer fills from the end toward the start, which leaves the
        // extensions last in the output. The remaining fields follow in reverse order for the same
        // reason.
        if (this.signPolExtensions != null) {
            i = 0 + this.signPolExtensions.encode(encodeBuffer, true);
        }
        if (this.signatureValidationPolicy != null) {
            i += this.signatureValidationPolicy.encode(encodeBuffer, true);
            // From here on, each step continues only when flag is false.
            if (!flag) {
                if (this.fieldOfApplication != null) {
                    i += this.fieldOfApplication.encode(encodeBuffer, true);
                    if (!flag) {
                        if (this.policyIssuerName != null) {
                            i += this.policyIssuerName.encode(encodeBuffer, true);
                            if (!flag) {
                                if (this.dateOfIssue != null) {
                                    i += this.dateOfIssue.encode(encodeBuffer, true);
                                    if (!flag) {
                                        if (this.signPolicyIdentifier != null) {
                                            i += this.signPolicyIdentifier.encode(encodeBuffer, true);
                                            if (!flag) {
                                                if (explicit) {
                                                    // The header is written after the content because
                                                    // its length field needs the total i.
                                                    return i + encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                                                }
                                                return i;
                                            }
                                        }
                                        try {
                                            // Each missing-required message reuses the table entry
                                            // that print uses as the label for the same field.
                                            throw new Asn1MissingRequiredException(decodeString(2151, 15968));
                                        } catch (Asn1Exception e) {
                                            throw rethrow(e);
                                        }
                                    }
                                }
                                try {
                                    throw new Asn1MissingRequiredException(decodeString(2145, 26064));
                                } catch (Asn1Exception e2) {
                                    throw rethrow(e2);
                                }
                            }
                        }
                        try {
                            throw new Asn1MissingRequiredException(decodeString(2156, 3017));
                        } catch (Asn1Exception e3) {
                            throw rethrow(e3);
                        }
                    }
                }
                // Reached when flag is true or fieldOfApplication is null.
                try {
                    throw new Asn1MissingRequiredException(decodeString(2146, -26845));
                } catch (Asn1Exception e4) {
                    throw rethrow(e4);
                }
            }
        }
        try {
            // Reached when signatureValidationPolicy is null, after any extensions have already
            // been written to the buffer.
            throw new Asn1MissingRequiredException(decodeString(2159, -4864));
        } catch (Asn1Exception e5) {
            throw rethrow(e5);
        }
    }

    /**
     * Sets every field to null; called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.signPolicyIdentifier = null;
        this.dateOfIssue = null;
        this.policyIssuerName = null;
        this.fieldOfApplication = null;
        this.signatureValidationPolicy = null;
        this.signPolExtensions = null;
    }

    /**
     * Prints varName with a header entry, then each non-null field one indent level deeper under
     * its label from decodeString, skipping null fields, and ends with an indented empty line.
     */
    @Override // com.solnero.asn1j.runtime.Asn1Type
    public void print(PrintStream ps, String varName, int level) {
        try {
            indent(ps, level);
            ps.println(varName + decodeString(2150, 16248));
            if (this.signPolicyIdentifier != null) {
                this.signPolicyIdentifier.print(ps, decodeString(2151, 15968), level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw rethrow(e);
        }
        try {
            if (this.dateOfIssue != null) {
                this.dateOfIssue.print(ps, decodeString(2145, 26064), level + 1);
            }
        } catch (Asn1MissingRequiredException e2) {
            throw rethrow(e2);
        }
        try {
            if (this.policyIssuerName != null) {
                this.policyIssuerName.print(ps, decodeString(2156, 3017), level + 1);
            }
        } catch (Asn1MissingRequiredException e3) {
            throw rethrow(e3);
        }
        try {
            if (this.fieldOfApplication != null) {
                this.fieldOfApplication.print(ps, decodeString(2146, -26845), level + 1);
            }
        } catch (Asn1MissingRequiredException e4) {
            throw rethrow(e4);
        }
        try {
            if (this.signatureValidationPolicy != null) {
                this.signatureValidationPolicy.print(ps, decodeString(2159, -4864), level + 1);
            }
        } catch (Asn1MissingRequiredException e5) {
            throw rethrow(e5);
        }
        try {
            if (this.signPolExtensions != null) {
                this.signPolExtensions.print(ps, decodeString(2158, -14427), level + 1);
            }
        } catch (Asn1MissingRequiredException e6) {
            throw rethrow(e6);
        }
        indent(ps, level);
        ps.println("");
    }
}
