package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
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

public class PassportCVCertificateBody extends Asn1Type {
    private static int mode;
    private static final long serialVersionUID = 55;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    public static final Asn1Tag TAG;


    public Asn1Integer cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    public PassportCVCertificateBody() {
        init();
    }

    public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat) {
        this.cpi = new Asn1Integer(cpi);
        this.car = new Asn1OctetString(car);
        this.puk = puk;
        this.chr = new Asn1OctetString(chr);
        this.chat = chat;
    }

    public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd) {
        this.cpi = new Asn1Integer(cpi);
        this.car = new Asn1OctetString(car);
        this.puk = puk;
        this.chr = new Asn1OctetString(chr);
        this.chat = chat;
        this.ced = new Asn1OctetString(ced);
        this.cxd = new Asn1OctetString(cxd);
    }

    public  PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat) {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr = chr;
        this.chat = chat;
    }

    public  PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd) {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr = chr;
        this.chat = chat;
        this.ced = ced;
        this.cxd = cxd;
    }

    static {
        // Unpacks the obfuscated string table that decodeString reads from.
        String[] table = new String[15];
        int pos = 0;
        setMode(0);
        String packed = "";
        int count = 0;
        char chunkLength = '\u0003';
        int limit = 64;
        int offset = -1;

        outer:
        while (true) {
            int xorKey = 76;
            int start = offset + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                boolean pending = length <= 1;
                while (true) {
                    if (pending) {
                        int next = pos;
                        while (true) {
                            char current = chars[pos];
                            int step = next % 7;
                            int mask = 79;
                            if (step != 0) {
                                if (step != 1 && step != 2) {
                                    mask = step != 3 ? step != 4 ? step != 5 ? 112 : 43 : 72 : 88;
                                }
                            } else {
                                mask = 45;
                            }
                            chars[pos] = (char) (current ^ (xorKey ^ mask));
                            next++;
                            if (xorKey != 0) {
                                break;
                            }
                            pos = xorKey;
                        }
                        pos = next;
                        pending = false;
                        continue;
                    }

                    if (length <= pos) {
                        String decoded = new String(chars).intern();
                        int nextCount = count + 1;
                        int nextOffset;
                        if (phase != 0) {
                            table[count] = decoded;
                            offset = start + chunkLength;
                            if (offset < limit) {
                                chunkLength = packed.charAt(offset);
                                count = nextCount;
                                pos = 0;
                                continue outer;
                            }
                            packed = "";
                            chunkLength = '\u000f';
                            limit = 19;
                            nextOffset = -1;
                        } else {
                            table[count] = decoded;
                            nextOffset = start + chunkLength;
                            if (nextOffset >= limit) {
                                break outer;
                            }
                            chunkLength = packed.charAt(nextOffset);
                        }
                        count = nextCount;
                        xorKey = 108;
                        start = nextOffset + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pos = 0;
                        phase = 0;
                        break;
                    }

                    pending = true;
                }
            }
        }

        encryptedStrings = table;
        decodedStrings = new String[15];
        TAG = new Asn1Tag((short) 64, (short) 32, 78);
        setKey(KeyConstants.KEY);
    }

    private static Asn1Exception passThrough(Asn1Exception exception) {
        return exception;
    }

    // Decrypts and caches the string table entry selected by the given id pair.
    private static String decodeString(int id, int seed) {
        int index = (id ^ 0xffff8f80) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int key;
            switch (chars[0] & 0xff) {
                case 0: key = 82; break;
                case 1: key = 39; break;
                case 2: key = 133; break;
                case 3: key = 81; break;
                case 4: key = 47; break;
                case 5: key = 164; break;
                case 6: key = 51; break;
                case 7: key = 98; break;
                case 8: key = 64; break;
                case 9: key = 183; break;
                case 10: key = 14; break;
                case 11: key = 200; break;
                case 12: key = 16; break;
                case 13: key = 254; break;
                case 14: key = 17; break;
                case 15: key = 141; break;
                case 16: key = 6; break;
                case 17: key = 61; break;
                case 18: key = 79; break;
                case 19: key = 187; break;
                case 20: key = 8; break;
                case 21: key = 120; break;
                case 22: key = 193; break;
                case 23: key = 245; break;
                case 24: key = 255; break;
                case 25: key = 207; break;
                case 26: key = 127; break;
                case 27: key = 45; break;
                case 28: key = 184; break;
                case 29: key = 224; break;
                case 30: key = 33; break;
                case 31: key = 214; break;
                case 32: key = 43; break;
                case 33: key = 219; break;
                case 34: key = 226; break;
                case 35: key = 151; break;
                case 36: key = 145; break;
                case 37: key = 241; break;
                case 38: key = 114; break;
                case 39: key = 135; break;
                case 40: key = 110; break;
                case 41: key = 108; break;
                case 42: key = 163; break;
                case 43: key = 134; break;
                case 44: key = 143; break;
                case 45: key = 243; break;
                case 46: key = 4; break;
                case 47: key = 165; break;
                case 48: key = 97; break;
                case 49: key = 121; break;
                case 50: key = 31; break;
                case 51: key = 238; break;
                case 52: key = 11; break;
                case 53: key = 103; break;
                case 54: key = 206; break;
                case 55: key = 20; break;
                case 56: key = 142; break;
                case 57: key = 101; break;
                case 58: key = 83; break;
                case 59: key = 205; break;
                case 60: key = 167; break;
                case 61: key = 87; break;
                case 62: key = 67; break;
                case 63: key = 192; break;
                case 64: key = 182; break;
                case 65: key = 78; break;
                case 66: key = 69; break;
                case 67: key = 34; break;
                case 68: key = 128; break;
                case 69: key = 105; break;
                case 70: key = 117; break;
                case 71: key = 251; break;
                case 72: key = 244; break;
                case 73: key = 213; break;
                case 74: key = 218; break;
                case 75: key = 46; break;
                case 76: key = 76; break;
                case 77: key = 234; break;
                case 78: key = 30; break;
                case 79: key = 156; break;
                case 80: key = 216; break;
                case 81: key = 158; break;
                case 82: key = 178; break;
                case 83: key = 23; break;
                case 84: key = 40; break;
                case 85: key = 189; break;
                case 86: key = 229; break;
                case 87: key = 73; break;
                case 88: key = 171; break;
                case 89: key = 157; break;
                case 90: key = 201; break;
                case 91: key = 21; break;
                case 92: key = 231; break;
                case 93: key = 194; break;
                case 94: key = 253; break;
                case 95: key = 88; break;
                case 96: key = 211; break;
                case 97: key = 118; break;
                case 98: key = 150; break;
                case 99: key = 208; break;
                case 100: key = 35; break;
                case 101: key = 1; break;
                case 102: key = 90; break;
                case 103: key = 199; break;
                case 104: key = 195; break;
                case 105: key = 179; break;
                case 106: key = 180; break;
                case 107: key = 2; break;
                case 108: key = 153; break;
                case 109: key = 100; break;
                case 110: key = 250; break;
                case 111: key = 106; break;
                case 112: key = 19; break;
                case 113: key = 70; break;
                case 114: key = 160; break;
                case 115: key = 190; break;
                case 116: key = 125; break;
                case 117: key = 54; break;
                case 118: key = 96; break;
                case 119: key = 37; break;
                case 120: key = 56; break;
                case 121: key = 62; break;
                case 122: key = 210; break;
                case 123: key = 166; break;
                case 124: key = 5; break;
                case 125: key = 77; break;
                case 126: key = 225; break;
                case 127: key = 227; break;
                case 128: key = 252; break;
                case 129: key = 71; break;
                case 130: key = 155; break;
                case 131: key = 223; break;
                case 132: key = 136; break;
                case 133: key = 202; break;
                case 134: key = 85; break;
                case 135: key = 86; break;
                case 136: key = 236; break;
                case 137: key = 248; break;
                case 138: key = 152; break;
                case 139: key = 0; break;
                case 140: key = 119; break;
                case 141: key = 233; break;
                case 142: key = 197; break;
                case 143: key = 44; break;
                case 144: key = 113; break;
                case 145: key = 148; break;
                case 146: key = 10; break;
                case 147: key = 196; break;
                case 148: key = 246; break;
                case 149: key = 63; break;
                case 150: key = 161; break;
                case 151: key = 122; break;
                case 152: key = 240; break;
                case 153: key = 3; break;
                case 154: key = 146; break;
                case 155: key = 232; break;
                case 156: key = 12; break;
                case 157: key = 95; break;
                case 158: key = 42; break;
                case 159: key = 220; break;
                case 160: key = 104; break;
                case 161: key = 198; break;
                case 162: key = 13; break;
                case 163: key = 176; break;
                case 164: key = 130; break;
                case 165: key = 7; break;
                case 166: key = 144; break;
                case 167: key = 60; break;
                case 168: key = 91; break;
                case 169: key = 188; break;
                case 170: key = 215; break;
                case 171: key = 32; break;
                case 172: key = 115; break;
                case 173: key = 177; break;
                case 174: key = 186; break;
                case 175: key = 68; break;
                case 176: key = 129; break;
                case 177: key = 159; break;
                case 178: key = 162; break;
                case 179: key = 74; break;
                case 180: key = 124; break;
                case 181: key = 137; break;
                case 182: key = 132; break;
                case 183: key = 175; break;
                case 184: key = 22; break;
                case 185: key = 111; break;
                case 186: key = 27; break;
                case 187: key = 29; break;
                case 188: key = 185; break;
                case 189: key = 59; break;
                case 190: key = 230; break;
                case 191: key = 204; break;
                case 192: key = 168; break;
                case 193: key = 228; break;
                case 194: key = 41; break;
                case 195: key = 18; break;
                case 196: key = 84; break;
                case 197: key = 99; break;
                case 198: key = 49; break;
                case 199: key = 170; break;
                case 200: key = 25; break;
                case 201: key = 131; break;
                case 202: key = 80; break;
                case 203: key = 89; break;
                case 204: key = 102; break;
                case 205: key = 66; break;
                case 206: key = 9; break;
                case 207: key = 181; break;
                case 208: key = 126; break;
                case 209: key = 75; break;
                case 210: key = 249; break;
                case 211: key = 94; break;
                case 212: key = 222; break;
                case 213: key = 24; break;
                case 214: key = 55; break;
                case 215: key = 57; break;
                case 216: key = 154; break;
                case 217: key = 65; break;
                case 218: key = 191; break;
                case 219: key = 109; break;
                case 220: key = 140; break;
                case 221: key = 38; break;
                case 222: key = 123; break;
                case 223: key = 172; break;
                case 224: key = 235; break;
                case 225: key = 107; break;
                case 226: key = 53; break;
                case 227: key = 149; break;
                case 228: key = 139; break;
                case 229: key = 173; break;
                case 230: key = 72; break;
                case 231: key = 26; break;
                case 232: key = 237; break;
                case 233: key = 147; break;
                case 234: key = 169; break;
                case 235: key = 28; break;
                case 236: key = 209; break;
                case 237: key = 247; break;
                case 238: key = 116; break;
                case 239: key = 217; break;
                case 240: key = 112; break;
                case 241: key = 52; break;
                case 242: key = 48; break;
                case 243: key = 58; break;
                case 244: key = 15; break;
                case 245: key = 36; break;
                case 246: key = 92; break;
                case 247: key = 138; break;
                case 248: key = 221; break;
                case 249: key = 239; break;
                case 250: key = 212; break;
                case 251: key = 242; break;
                case 252: key = 50; break;
                case 253: key = 174; break;
                case 254: key = 203; break;
                default: key = 93; break;
            }

            int evenKey = (seed & 0xff) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    evenKey = ((chars[pos] = (char) (current ^ evenKey)) ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
                } else {
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (chars[pos] = (char) (current ^ oddKey))) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static int modeOffset() {
        if (getMode() == 0) {
            return 11;
        }
        return 0;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int currentMode = getMode();
        if (explicit) {
            try {
                implicitLength = this.matchTag(buffer, TAG);
            } catch (Asn1Exception e) {
                throw passThrough(e);
            }
        }

        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder elemLength = new IntHolder();
        if (context.matchElemTag((short) 64, (short) 0, 41, elemLength, true)) {
            int startCount = buffer.getByteCount();
            try {
                this.cpi = new Asn1Integer();
                this.cpi.decode(buffer, false, elemLength.value);
                int consumed = buffer.getByteCount() - startCount;
                if (consumed != elemLength.value && elemLength.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw passThrough(e);
            }

            if (currentMode == 0) {
                if (context.matchElemTag((short) 64, (short) 0, 2, elemLength, true)) {
                    startCount = buffer.getByteCount();
                    try {
                        this.car = new Asn1OctetString();
                        this.car.decode(buffer, false, elemLength.value);
                        if (this.car.getLength() < 8 || this.car.getLength() > 16) {
                            throw new Asn1ConsVioException(decodeString(-28797, 28673), this.car.getLength());
                        }

                        int consumed = buffer.getByteCount() - startCount;
                        if (consumed != elemLength.value && elemLength.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    } catch (Asn1Exception e) {
                        throw passThrough(e);
                    }

                    if (currentMode == 0) {
                        if (context.matchElemTag((short) 64, (short) 32, 73, elemLength, false)) {
                            try {
                                this.puk = new ElcPuK();
                                this.puk.decode(buffer, true, elemLength.value);
                            } catch (Asn1Exception e) {
                                throw passThrough(e);
                            }

                            if (currentMode == 0) {
                                if (context.matchElemTag((short) 64, (short) 0, 32, elemLength, true)) {
                                    startCount = buffer.getByteCount();
                                    try {
                                        this.chr = new Asn1OctetString();
                                        this.chr.decode(buffer, false, elemLength.value);
                                        int consumed = buffer.getByteCount() - startCount;
                                        if (consumed != elemLength.value && elemLength.value != -9999) {
                                            throw new Asn1InvalidLengthException();
                                        }
                                    } catch (Asn1Exception e) {
                                        throw passThrough(e);
                                    }

                                    if (currentMode == 0) {
                                        if (context.matchElemTag((short) 64, (short) 32, 76, elemLength, false)) {
                                            try {
                                                this.chat = new Chat();
                                                this.chat.decode(buffer, true, elemLength.value);
                                            } catch (Asn1Exception e) {
                                                throw passThrough(e);
                                            }

                                            if (currentMode == 0) {
                                                if (context.matchElemTag((short) 64, (short) 0, 37, elemLength, true)) {
                                                    startCount = buffer.getByteCount();
                                                    try {
                                                        this.ced = new Asn1OctetString();
                                                        this.ced.decode(buffer, false, elemLength.value);
                                                        int consumed = buffer.getByteCount() - startCount;
                                                        if (consumed != elemLength.value && elemLength.value != -9999) {
                                                            throw new Asn1InvalidLengthException();
                                                        }
                                                    } catch (Asn1Exception e) {
                                                        throw passThrough(e);
                                                    }
                                                }

                                                if (context.matchElemTag((short) 64, (short) 0, 36, elemLength, true)) {
                                                    startCount = buffer.getByteCount();
                                                    try {
                                                        this.cxd = new Asn1OctetString();
                                                        this.cxd.decode(buffer, false, elemLength.value);
                                                        int consumed = buffer.getByteCount() - startCount;
                                                        if (consumed != elemLength.value && elemLength.value != -9999) {
                                                            throw new Asn1InvalidLengthException();
                                                        }
                                                    } catch (Asn1Exception e) {
                                                        throw passThrough(e);
                                                    }
                                                }

                                                // A known element tag left over means the elements were out of order.
                                                try {
                                                    if (!context.expired()) {
                                                        Asn1Tag nextTag = buffer.peekTag();
                                                        if (nextTag.equals((short) 64, (short) 0, 41) || nextTag.equals((short) 64, (short) 0, 2) || nextTag.equals((short) 64, (short) 32, 73) || nextTag.equals((short) 64, (short) 0, 32) || nextTag.equals((short) 64, (short) 32, 76) || nextTag.equals((short) 64, (short) 0, 37) || nextTag.equals((short) 64, (short) 0, 36)) {
                                                            throw new Asn1SeqOrderException();
                                                        }
                                                    }
                                                } catch (Asn1Exception e) {
                                                    throw passThrough(e);
                                                }

                                                if (explicit && implicitLength == -9999) {
                                                    try {
                                                        this.matchTag(buffer, Asn1Tag.EOC);
                                                    } catch (Asn1Exception e) {
                                                        throw passThrough(e);
                                                    }
                                                }
                                                return;
                                            }
                                        }

                                        throw new Asn1MissingRequiredException(buffer, decodeString(-28790, 8808));
                                    }
                                }

                                throw new Asn1MissingRequiredException(buffer, decodeString(-28798, -9935));
                            }
                        }

                        throw new Asn1MissingRequiredException(buffer, decodeString(-28800, -20757));
                    }
                }

                throw new Asn1MissingRequiredException(buffer, decodeString(-28799, -24899));
            }

            try {
                BaseASNWrapper.setWrapperArray(new BaseASNWrapper[2]);
            } catch (Asn1Exception e) {
                throw passThrough(e);
            }
        }

        throw new Asn1MissingRequiredException(buffer, decodeString(-28791, -22350));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int currentMode = getMode();
        int totalLength = 0;
        int elemLength;

        if (this.cxd != null) {
            elemLength = this.cxd.encode(buffer, false);
            totalLength += elemLength + buffer.encodeTagAndLength((short) 64, (short) 0, 36, elemLength);
        }

        if (this.ced != null) {
            elemLength = this.ced.encode(buffer, false);
            totalLength += elemLength + buffer.encodeTagAndLength((short) 64, (short) 0, 37, elemLength);
        }

        if (this.chat != null) {
            elemLength = this.chat.encode(buffer, true);
            totalLength += elemLength;
            if (currentMode == 0) {
                if (this.chr != null) {
                    elemLength = this.chr.encode(buffer, false);
                    totalLength += elemLength + buffer.encodeTagAndLength((short) 64, (short) 0, 32, elemLength);
                    if (currentMode == 0) {
                        if (this.puk != null) {
                            elemLength = this.puk.encode(buffer, true);
                            totalLength += elemLength;
                            if (currentMode == 0) {
                                if (this.car != null) {
                                    if (this.car.getLength() < 8 || this.car.getLength() > 16) {
                                        throw new Asn1ConsVioException(decodeString(-28787, -551), this.car.getLength());
                                    }

                                    elemLength = this.car.encode(buffer, false);
                                    totalLength += elemLength + buffer.encodeTagAndLength((short) 64, (short) 0, 2, elemLength);
                                    if (currentMode == 0) {
                                        if (this.cpi != null) {
                                            elemLength = this.cpi.encode(buffer, false);
                                            totalLength += elemLength + buffer.encodeTagAndLength((short) 64, (short) 0, 41, elemLength);
                                            if (currentMode == 0) {
                                                if (explicit) {
                                                    totalLength += buffer.encodeTagAndLength(TAG, totalLength);
                                                }

                                                return totalLength;
                                            }
                                        }

                                        throw new Asn1MissingRequiredException(decodeString(-28795, 11137));
                                    }
                                }

                                throw new Asn1MissingRequiredException(decodeString(-28793, 22616));
                            }
                        }

                        throw new Asn1MissingRequiredException(decodeString(-28786, -277));
                    }
                }

                throw new Asn1MissingRequiredException(decodeString(-28792, 13249));
            }
        }

        throw new Asn1MissingRequiredException(decodeString(-28789, -32));
    }

    public void init() {
        this.cpi = null;
        this.car = null;
        this.puk = null;
        this.chr = null;
        this.chat = null;
        this.ced = null;
        this.cxd = null;
    }

    @Override
    public void print(PrintStream stream, String name, int indentLevel) {
        try {
            this.indent(stream, indentLevel);
            stream.println(name + decodeString(-28796, 25233));
            if (this.cpi != null) {
                this.cpi.print(stream, decodeString(-28791, -22350), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        try {
            if (this.car != null) {
                this.car.print(stream, decodeString(-28799, -24899), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        try {
            if (this.puk != null) {
                this.puk.print(stream, decodeString(-28800, -20757), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        try {
            if (this.chr != null) {
                this.chr.print(stream, decodeString(-28798, -9935), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        try {
            if (this.chat != null) {
                this.chat.print(stream, decodeString(-28790, 8808), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        try {
            if (this.ced != null) {
                this.ced.print(stream, decodeString(-28788, 7032), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        try {
            if (this.cxd != null) {
                this.cxd.print(stream, decodeString(-28794, 12642), indentLevel + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw passThrough(e);
        }

        this.indent(stream, indentLevel);
        stream.println("");
    }
}
