package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class CertContentTemplate extends Asn1Type {
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 78);

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int length) throws Asn1Exception, IOException {
        BaseASNWrapper[] wrappers = NonSelfDescCVCwithHeader.getWrappers();
        if (explicit) {
            try {
                length = matchTag(asn1BerDecodeBuffer, TAG);
            } catch (Asn1Exception e) {
                throw wrapException(e);
            }
        }
        init();

        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder lenHolder = new IntHolder();
        if (ctxt.matchElemTag((short) 64, (short) 0, 41, lenHolder, true)) {
            int s = asn1BerDecodeBuffer.getByteCount();

            try {
                cpi = new Asn1OctetString();
                cpi.decode(asn1BerDecodeBuffer, false, lenHolder.value);

                if (cpi.getLength() != 1)
                    throw new Asn1ConsVioException(lookupString(-24662, -13912), cpi.getLength());
            } catch (Asn1Exception e) {
                throw wrapException(e);
            }

            int dif = asn1BerDecodeBuffer.getByteCount() - s;
            try {
                if (dif != lenHolder.value && lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw wrapException(e);
            }
            if (wrappers == null) {
                if (ctxt.matchElemTag((short) 64, (short) 0, 2, lenHolder, true)) {
                    s = asn1BerDecodeBuffer.getByteCount();

                    car = new Asn1OctetString();
                    car.decode(asn1BerDecodeBuffer, false, lenHolder.value);

                    dif = asn1BerDecodeBuffer.getByteCount() - s;
                    try {
                        if (dif != lenHolder.value && lenHolder.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    } catch (Asn1Exception e) {
                        throw wrapException(e);
                    }
                    if (wrappers == null) {
                        if (ctxt.matchElemTag((short) 64, (short) 32, 73, lenHolder, false)) {
                            puk = new ElcPuK();
                            puk.decode(asn1BerDecodeBuffer, true, lenHolder.value);

                            if (wrappers == null) {
                                if (ctxt.matchElemTag((short) 64, (short) 0, 32, lenHolder, true)) {
                                    s = asn1BerDecodeBuffer.getByteCount();

                                    chr = new Asn1OctetString();
                                    chr.decode(asn1BerDecodeBuffer, false, lenHolder.value);

                                    dif = asn1BerDecodeBuffer.getByteCount() - s;
                                    try {
                                        if (dif != lenHolder.value && lenHolder.value != -9999) {
                                            throw new Asn1InvalidLengthException();
                                        }
                                    } catch (Asn1Exception e) {
                                        throw wrapException(e);
                                    }
                                    if (wrappers == null) {
                                        if (ctxt.matchElemTag((short) 64, (short) 32, 76, lenHolder, false)) {
                                            chat = new Chat();
                                            chat.decode(asn1BerDecodeBuffer, true, lenHolder.value);

                                            if (wrappers == null) {
                                                if (ctxt.matchElemTag((short) 64, (short) 0, 37, lenHolder, true)) {
                                                    s = asn1BerDecodeBuffer.getByteCount();

                                                    try {
                                                        ced = new Asn1OctetString();
                                                        ced.decode(asn1BerDecodeBuffer, false, lenHolder.value);

                                                        if (ced.getLength() != 6)
                                                            throw new Asn1ConsVioException(lookupString(-24658, -7084), ced.getLength());
                                                    } catch (Asn1Exception e) {
                                                        throw wrapException(e);
                                                    }

                                                    dif = asn1BerDecodeBuffer.getByteCount() - s;
                                                    try {
                                                        if (dif != lenHolder.value && lenHolder.value != -9999) {
                                                            throw new Asn1InvalidLengthException();
                                                        }
                                                    } catch (Asn1Exception e) {
                                                        throw wrapException(e);
                                                    }
                                                }

                                                if (ctxt.matchElemTag((short) 64, (short) 0, 36, lenHolder, true)) {
                                                    s = asn1BerDecodeBuffer.getByteCount();

                                                    try {
                                                        cxd = new Asn1OctetString();
                                                        cxd.decode(asn1BerDecodeBuffer, false, lenHolder.value);

                                                        if (cxd.getLength() != 6)
                                                            throw new Asn1ConsVioException(lookupString(-24660, 28683), cxd.getLength());
                                                    } catch (Asn1Exception e) {
                                                        throw wrapException(e);
                                                    }

                                                    dif = asn1BerDecodeBuffer.getByteCount() - s;
                                                    try {
                                                        if (dif != lenHolder.value && lenHolder.value != -9999) {
                                                            throw new Asn1InvalidLengthException();
                                                        }
                                                    } catch (Asn1Exception e) {
                                                        throw wrapException(e);
                                                    }
                                                }

                                                if (!ctxt.expired()) {
                                                    // A known element left over here is out of order
                                                    Asn1Tag saw = asn1BerDecodeBuffer.peekTag();
                                                    try {
                                                        if (saw.equals((short) 64, (short) 0, 41) || saw.equals((short) 64, (short) 0, 2) || saw.equals((short) 64, (short) 32, 73) || saw.equals((short) 64, (short) 0, 32) || saw.equals((short) 64, (short) 32, 76) || saw.equals((short) 64, (short) 0, 37) || saw.equals((short) 64, (short) 0, 36)) {
                                                            throw new Asn1SeqOrderException();
                                                        }
                                                    } catch (Asn1Exception e) {
                                                        throw wrapException(e);
                                                    }
                                                }
                                                try {
                                                    if (explicit && length == -9999)
                                                        matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                                                } catch (Asn1Exception e) {
                                                    throw wrapException(e);
                                                }
                                                return;
                                            }
                                        }
                                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, lookupString(-24669, 23517));
                                    }
                                }
                                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, lookupString(-24670, -31483));
                            }
                        }
                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, lookupString(-24671, 16328));
                    }
                }
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, lookupString(-24661, 23961));
            }
            BaseASNWrapper.setWrappers(new BaseASNWrapper[1]);
        }
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, lookupString(-24666, 28770));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        BaseASNWrapper[] wrappers = NonSelfDescCVCwithHeader.getWrappers();
        int sizeIndex1 = 0;
        try {
            if (cxd != null) {
                int sizeIndex0;
                if (cxd.getLength() == 6) {
                    sizeIndex0 = cxd.encode(asn1BerEncodeBuffer, false);
                    sizeIndex1 += sizeIndex0;
                    sizeIndex1 += asn1BerEncodeBuffer.encodeTagAndLength((short) 64, (short) 0, 36, sizeIndex0);
                } else {
                    throw new Asn1ConsVioException(lookupString(-24663, -14084), cxd.getLength());
                }
            }
            if (ced != null) {
                int sizeIndex0;
                if (ced.getLength() == 6) {
                    sizeIndex0 = ced.encode(asn1BerEncodeBuffer, false);
                    sizeIndex1 += sizeIndex0;
                    sizeIndex1 += asn1BerEncodeBuffer.encodeTagAndLength((short) 64, (short) 0, 37, sizeIndex0);
                } else {
                    throw new Asn1ConsVioException(lookupString(-24659, 5896), ced.getLength());
                }
            }
            if (chat != null) {
                int sizeIndex0 = chat.encode(asn1BerEncodeBuffer, true);
                sizeIndex1 += sizeIndex0;
                if (wrappers == null) {
                    if (chr != null) {
                        sizeIndex0 = chr.encode(asn1BerEncodeBuffer, false);
                        sizeIndex1 += sizeIndex0;
                        sizeIndex1 += asn1BerEncodeBuffer.encodeTagAndLength((short) 64, (short) 0, 32, sizeIndex0);

                        if (wrappers == null) {
                            if (puk != null) {
                                sizeIndex0 = puk.encode(asn1BerEncodeBuffer, true);
                                sizeIndex1 += sizeIndex0;

                                if (wrappers == null) {
                                    if (car != null) {
                                        sizeIndex0 = car.encode(asn1BerEncodeBuffer, false);
                                        sizeIndex1 += sizeIndex0;
                                        sizeIndex1 += asn1BerEncodeBuffer.encodeTagAndLength((short) 64, (short) 0, 2, sizeIndex0);

                                        if (wrappers == null) {
                                            if (cpi != null) {
                                                if (cpi.getLength() == 1) {
                                                    sizeIndex0 = cpi.encode(asn1BerEncodeBuffer, false);
                                                    sizeIndex1 += sizeIndex0;
                                                    sizeIndex1 += asn1BerEncodeBuffer.encodeTagAndLength((short) 64, (short) 0, 41, sizeIndex0);
                                                } else {
                                                    throw new Asn1ConsVioException(lookupString(-24668, -23122), cpi.getLength());
                                                }

                                                if (wrappers == null) {
                                                    if (explicit) {
                                                        sizeIndex1 += asn1BerEncodeBuffer.encodeTagAndLength(TAG, sizeIndex1);
                                                    }
                                                    return sizeIndex1;
                                                }
                                            }
                                            throw new Asn1MissingRequiredException(lookupString(-24666, 28770));
                                        }
                                    }
                                    throw new Asn1MissingRequiredException(lookupString(-24661, 23961));
                                }
                            }
                            throw new Asn1MissingRequiredException(lookupString(-24671, 16328));
                        }
                    }
                    throw new Asn1MissingRequiredException(lookupString(-24670, -31483));
                }
            }
            throw new Asn1MissingRequiredException(lookupString(-24669, 23517));
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }
    }

    // Decodes the string at the slot picked by index, using two key bytes taken from seed, and caches it
    private static String lookupString(int index, int seed) {
        int slot = (index ^ -24669) & '\uffff';
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int pos = 0;
            int shift;
            switch (chars[0] & 255) {
                case 0 -> shift = 75;
                case 1 -> shift = 110;
                case 2 -> shift = 39;
                case 3 -> shift = 46;
                case 4 -> shift = 140;
                case 5 -> shift = 153;
                case 6 -> shift = 59;
                case 7 -> shift = 204;
                case 8 -> shift = 74;
                case 9 -> shift = 152;
                case 10 -> shift = 229;
                case 11 -> shift = 92;
                case 12 -> shift = 28;
                case 13 -> shift = 52;
                case 14 -> shift = 81;
                case 15 -> shift = 244;
                case 16 -> shift = 124;
                case 17 -> shift = 115;
                case 18 -> shift = 120;
                case 19 -> shift = 158;
                case 20 -> shift = 60;
                case 21 -> shift = 88;
                case 22 -> shift = 192;
                case 23 -> shift = 94;
                case 24 -> shift = 227;
                case 25 -> shift = 35;
                case 26 -> shift = 67;
                case 27 -> shift = 18;
                case 28 -> shift = 235;
                case 29 -> shift = 193;
                case 30 -> shift = 252;
                case 31 -> shift = 177;
                case 32 -> shift = 58;
                case 33 -> shift = 105;
                case 34 -> shift = 181;
                case 35 -> shift = 141;
                case 36 -> shift = 68;
                case 37 -> shift = 185;
                case 38 -> shift = 179;
                case 39 -> shift = 197;
                case 40 -> shift = 165;
                case 41 -> shift = 137;
                case 42 -> shift = 202;
                case 43 -> shift = 98;
                case 44 -> shift = 240;
                case 45 -> shift = 17;
                case 46 -> shift = 136;
                case 47 -> shift = 207;
                case 48 -> shift = 129;
                case 49 -> shift = 47;
                case 50 -> shift = 30;
                case 51 -> shift = 84;
                case 52 -> shift = 27;
                case 53 -> shift = 233;
                case 54 -> shift = 255;
                case 55 -> shift = 162;
                case 56 -> shift = 188;
                case 57 -> shift = 95;
                case 58 -> shift = 221;
                case 59 -> shift = 10;
                case 60 -> shift = 36;
                case 61 -> shift = 195;
                case 62 -> shift = 241;
                case 63 -> shift = 123;
                case 64 -> shift = 118;
                case 65 -> shift = 151;
                case 66 -> shift = 251;
                case 67 -> shift = 126;
                case 68 -> shift = 163;
                case 69 -> shift = 34;
                case 70 -> shift = 53;
                case 71 -> shift = 248;
                case 72 -> shift = 4;
                case 73 -> shift = 238;
                case 74 -> shift = 226;
                case 75 -> shift = 231;
                case 76 -> shift = 174;
                case 77 -> shift = 103;
                case 78 -> shift = 51;
                case 79 -> shift = 133;
                case 80 -> shift = 205;
                case 81 -> shift = 242;
                case 82 -> shift = 12;
                case 83 -> shift = 6;
                case 84 -> shift = 166;
                case 85 -> shift = 169;
                case 86 -> shift = 199;
                case 87 -> shift = 147;
                case 88 -> shift = 9;
                case 89 -> shift = 230;
                case 90 -> shift = 187;
                case 91 -> shift = 19;
                case 92 -> shift = 111;
                case 93 -> shift = 125;
                case 94 -> shift = 209;
                case 95 -> shift = 57;
                case 96 -> shift = 20;
                case 97 -> shift = 143;
                case 98 -> shift = 216;
                case 99 -> shift = 182;
                case 100 -> shift = 146;
                case 101 -> shift = 106;
                case 102 -> shift = 16;
                case 103 -> shift = 89;
                case 104 -> shift = 108;
                case 105 -> shift = 159;
                case 106 -> shift = 186;
                case 107 -> shift = 142;
                case 108 -> shift = 149;
                case 109 -> shift = 91;
                case 110 -> shift = 236;
                case 111 -> shift = 203;
                case 112 -> shift = 121;
                case 113 -> shift = 31;
                case 114 -> shift = 178;
                case 115 -> shift = 237;
                case 116 -> shift = 104;
                case 117 -> shift = 70;
                case 118 -> shift = 135;
                case 119 -> shift = 21;
                case 120 -> shift = 172;
                case 121 -> shift = 157;
                case 122 -> shift = 50;
                case 123 -> shift = 254;
                case 124 -> shift = 228;
                case 125 -> shift = 145;
                case 126 -> shift = 85;
                case 127 -> shift = 194;
                case 128 -> shift = 65;
                case 129 -> shift = 97;
                case 130 -> shift = 201;
                case 131 -> shift = 116;
                case 132 -> shift = 15;
                case 133 -> shift = 206;
                case 134 -> shift = 69;
                case 135 -> shift = 38;
                case 136 -> shift = 66;
                case 137 -> shift = 87;
                case 138 -> shift = 219;
                case 139 -> shift = 26;
                case 140 -> shift = 160;
                case 141 -> shift = 173;
                case 142 -> shift = 24;
                case 143 -> shift = 114;
                case 144 -> shift = 246;
                case 145 -> shift = 40;
                case 146 -> shift = 168;
                case 147 -> shift = 117;
                case 148 -> shift = 25;
                case 149 -> shift = 49;
                case 150 -> shift = 1;
                case 151 -> shift = 102;
                case 152 -> shift = 144;
                case 153 -> shift = 83;
                case 154 -> shift = 200;
                case 155 -> shift = 212;
                case 156 -> shift = 80;
                case 157 -> shift = 72;
                case 158 -> shift = 170;
                case 159 -> shift = 183;
                case 160 -> shift = 210;
                case 161 -> shift = 175;
                case 162 -> shift = 107;
                case 163 -> shift = 232;
                case 164 -> shift = 180;
                case 165 -> shift = 247;
                case 166 -> shift = 214;
                case 167 -> shift = 234;
                case 168 -> shift = 62;
                case 169 -> shift = 54;
                case 170 -> shift = 100;
                case 171 -> shift = 64;
                case 172 -> shift = 250;
                case 173 -> shift = 176;
                case 174 -> shift = 0;
                case 175 -> shift = 190;
                case 176 -> shift = 76;
                case 177 -> shift = 131;
                case 178 -> shift = 138;
                case 179 -> shift = 5;
                case 180 -> shift = 198;
                case 181 -> shift = 29;
                case 182 -> shift = 189;
                case 183 -> shift = 220;
                case 184 -> shift = 154;
                case 185 -> shift = 164;
                case 186 -> shift = 7;
                case 187 -> shift = 55;
                case 188 -> shift = 148;
                case 189 -> shift = 191;
                case 190 -> shift = 150;
                case 191 -> shift = 215;
                case 192 -> shift = 3;
                case 193 -> shift = 119;
                case 194 -> shift = 132;
                case 195 -> shift = 218;
                case 196 -> shift = 196;
                case 197 -> shift = 41;
                case 198 -> shift = 56;
                case 199 -> shift = 61;
                case 200 -> shift = 122;
                case 201 -> shift = 184;
                case 202 -> shift = 101;
                case 203 -> shift = 14;
                case 204 -> shift = 213;
                case 205 -> shift = 44;
                case 206 -> shift = 224;
                case 207 -> shift = 156;
                case 208 -> shift = 73;
                case 209 -> shift = 22;
                case 210 -> shift = 96;
                case 211 -> shift = 13;
                case 212 -> shift = 82;
                case 213 -> shift = 79;
                case 214 -> shift = 71;
                case 215 -> shift = 112;
                case 216 -> shift = 33;
                case 217 -> shift = 93;
                case 218 -> shift = 171;
                case 219 -> shift = 8;
                case 220 -> shift = 43;
                case 221 -> shift = 239;
                case 222 -> shift = 222;
                case 223 -> shift = 2;
                case 224 -> shift = 134;
                case 225 -> shift = 223;
                case 226 -> shift = 155;
                case 227 -> shift = 128;
                case 228 -> shift = 130;
                case 229 -> shift = 243;
                case 230 -> shift = 249;
                case 231 -> shift = 167;
                case 232 -> shift = 113;
                case 233 -> shift = 11;
                case 234 -> shift = 253;
                case 235 -> shift = 245;
                case 236 -> shift = 48;
                case 237 -> shift = 127;
                case 238 -> shift = 139;
                case 239 -> shift = 45;
                case 240 -> shift = 37;
                case 241 -> shift = 32;
                case 242 -> shift = 90;
                case 243 -> shift = 63;
                case 244 -> shift = 225;
                case 245 -> shift = 42;
                case 246 -> shift = 86;
                case 247 -> shift = 78;
                case 248 -> shift = 23;
                case 249 -> shift = 99;
                case 250 -> shift = 217;
                case 251 -> shift = 109;
                case 252 -> shift = 208;
                case 253 -> shift = 161;
                case 254 -> shift = 77;
                default -> shift = 211;
            }

            int evenKey = (seed & 255) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & '\uffff') >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    evenKey = (chars[pos] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[pos]) & 255;
                }
            }

            decodedStrings[slot] = (new String(chars)).intern();
        }

        return decodedStrings[slot];
    }

    private static Asn1Exception wrapException(Asn1Exception e) {
        return e;
    }

    // Unpacks the encoded string table and sets the key
    static {
        String[] temp = new String[19];
        String st = "";
        int index = 141;
        char dec = '\u0004';
        int keySt = -1;
        int count = 0;
        decoding:
        while (true) {
            int begin = 26;
            int start = keySt + 1;
            String decry = st.substring(start, start + dec);
            int stage = -1;

            while (true) {
                char[] enc = decry.toCharArray();
                int length = enc.length;
                int pos = 0;
                boolean scramble = length <= 1;

                while (true) {
                    if (scramble) {
                        int step = pos;

                        while (true) {
                            char char0 = enc[pos];
                            char char1;
                            switch (step % 7) {
                                case 0:
                                    char1 = 17;
                                    break;
                                case 1:
                                    char1 = 19;
                                    break;
                                case 2:
                                    char1 = 27;
                                    break;
                                case 3:
                                case 4:
                                    char1 = 40;
                                    break;
                                case 5:
                                    char1 = 70;
                                    break;
                                default:
                                    char1 = 16;
                            }

                            enc[pos] = (char) (char0 ^ begin ^ char1);
                            ++step;
                            if (begin != 0) {
                                break;
                            }

                            pos = begin;
                        }

                        pos = step;
                        scramble = false;
                        continue;
                    }

                    if (length <= pos) {
                        String piece = new String(enc);
                        piece = piece.intern();
                        int next;
                        if (stage != 0) {
                            temp[count++] = piece;
                            keySt = start + dec;
                            if (keySt < index) {
                                dec = st.charAt(keySt);
                                continue decoding;
                            }

                            st = "";
                            index = 6;
                            dec = '\u0003';
                            next = -1;
                        } else {
                            temp[count++] = piece;
                            next = start + dec;
                            if (next >= index) {
                                encodedStrings = temp;
                                decodedStrings = new String[19];
                                setKey(SequenceKeys.DepoKeys);
                                break decoding;
                            }

                            dec = st.charAt(next);
                        }

                        start = next + 1;
                        decry = st.substring(start, start + dec);
                        begin = 3;
                        stage = 0;
                        break;
                    }

                    scramble = true;
                }
            }
        }
    }

    private static String[] encodedStrings;
    private static String[] decodedStrings;
    private static final long serialVersionUID = 55L;

    public CertContentTemplate() {
        init();
    }

    public CertContentTemplate(Asn1OctetString CPI, Asn1OctetString CAR, ElcPuK ELC_PuK, Asn1OctetString CHR, Chat CHAT) {
        cpi = CPI;
        car = CAR;
        puk = ELC_PuK;
        chr = CHR;
        chat = CHAT;
    }

    public CertContentTemplate(Asn1OctetString CPI, Asn1OctetString CAR, ElcPuK ELC_PuK, Asn1OctetString CHR, Chat CHAT, Asn1OctetString CED, Asn1OctetString CXD) {
        cpi = CPI;
        car = CAR;
        puk = ELC_PuK;
        chr = CHR;
        chat = CHAT;
        ced = CED;
        cxd = CXD;
    }

    public CertContentTemplate(byte[] CPI, byte[] CAR, ElcPuK ELC_PuK, byte[] CHR, Chat CHAT) {
        cpi = new Asn1OctetString(CPI);
        car = new Asn1OctetString(CAR);
        puk = ELC_PuK;
        chr = new Asn1OctetString(CHR);
        chat = CHAT;
    }

    public CertContentTemplate(byte[] CPI, byte[] CAR, ElcPuK ELC_PuK, byte[] CHR, Chat CHAT, byte[] CED, byte[] CXD) {
        cpi = new Asn1OctetString(CPI);
        car = new Asn1OctetString(CAR);
        puk = ELC_PuK;
        chr = new Asn1OctetString(CHR);
        chat = CHAT;
        ced = new Asn1OctetString(CED);
        cxd = new Asn1OctetString(CXD);
    }

    public Asn1OctetString cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    public void init() {
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    @Override
    public void print(PrintStream stream, String name, int level) {
        indent(stream, level);
        stream.println(name + lookupString(-24655, 73));

        if (cpi != null)
            cpi.print(stream, lookupString(-24672, 24219), level + 1);

        if (car != null)
            car.print(stream, lookupString(-24653, -3932), level + 1);

        if (puk != null)
            puk.print(stream, lookupString(-24667, -5722), level + 1);

        if (chr != null)
            chr.print(stream, lookupString(-24664, -20182), level + 1);

        if (chat != null)
            chat.print(stream, lookupString(-24665, 16630), level + 1);

        if (ced != null)
            ced.print(stream, lookupString(-24654, 4278), level + 1);

        if (cxd != null)
            cxd.print(stream, lookupString(-24657, -14663), level + 1);

        indent(stream, level);
        stream.println("");
    }
}
