package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ElcPuK extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] encodedStrings;
    private static final String[] stringCache;
    public static final Asn1Tag TAG;
    public Asn1ObjectIdentifier oid;
    public Asn1OctetString p;
    public Asn1OctetString a;
    public Asn1OctetString curveB;
    public Asn1OctetString g;
    public Asn1OctetString r;
    public Asn1OctetString y;
    public Asn1Integer f;

    // Builds the encoded string table, then the tag and the runtime key.
    static
    {
        final String[] array = new String[3];
        int n = -1;
        char uniqId = '\u0003';
        int n2 = 0;
        while (true)
        {
            final int start = n + 1;
            final char[] c = "".substring(start, start + uniqId).toCharArray();
            final int length = c.length;
            int j = 0;
            do
            {
                final int k = j % 7;
                c[j] = (char) (0x3f ^ (k != 0
                        ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 52 : 124 : 90 : 121 : 38 : 127 : 107)
                        ^ c[j]);
            }
            while (++j < length);
            array[n2++] = (new String(c)).intern();
            n = start + uniqId;
            if (n >= 10)
            {
                break;
            }
            uniqId = "".charAt(n);
        }
        encodedStrings = array;
        stringCache = new String[3];
        TAG = new Asn1Tag((short)64, (short)32, 73);
        setKey(PassportAsnKey.key);
    }
                         
    public ElcPuK() 
    {
        init();
    }
    
    public ElcPuK(final Asn1ObjectIdentifier oid, final Asn1OctetString publicValue) 
    {
        
            this.oid = oid;
            this.y = publicValue;
                 
            return;
    }

    public ElcPuK(final Asn1ObjectIdentifier oid, final Asn1OctetString p,
            final Asn1OctetString a, final Asn1OctetString curveB,
            final Asn1OctetString g, final Asn1OctetString r,
            final Asn1OctetString y, final Asn1Integer f) 
    {
    	this.oid = oid;
    	this.p = p;
    	this.a = a;
    	this.curveB = curveB;
    	this.g = g;
    	this.r = r;
    	this.y = y;
    	this.f = f;
    }

    public ElcPuK(final int[] oid, final byte[] pubKeyValue) 
    {
        super();
    	this.oid = new Asn1ObjectIdentifier(oid);
    	this.y = new Asn1OctetString(pubKeyValue);
    		
    }

    public ElcPuK(final int[] oid, final byte[] prime,
			final byte[] curveA, final byte[] curveB, 
			final byte[] base, final byte[] order, 
			final byte[] publicValue, final long cofactor) 
    {
    	this.oid = new Asn1ObjectIdentifier(oid);
    	this.p = new Asn1OctetString(prime);
    	this.a = new Asn1OctetString(curveA);
    	this.curveB = new Asn1OctetString(curveB);
    	this.g = new Asn1OctetString(base);
    	this.r = new Asn1OctetString(order);
    	this.y = new Asn1OctetString(publicValue);
    	this.f = new Asn1Integer(cofactor);
    		
    }

    private static Asn1Exception passThrough(final Asn1Exception e) 
    {
        return e;
    }

    // Decodes and caches an entry of the encoded string table.
    private static String decodeString(final int n, final int n2) 
    {
        final int n3;
        if ((stringCache[n3 = ((n ^ 0x6872) & 0xFFFF)]) == null) 
        {
            final char[] charArray = encodedStrings[n3].toCharArray();
            final char c = (char)charArray[0];
            int n4 = 0;
            switch (c & '\u00ff') 
            {
                    case 0: {
                        n4 = 254;
                        break;
                    }
                    case 1: {
                        n4 = 89;
                        break;
                    }
                    case 2: {
                        n4 = 238;
                        break;
                    }
                    case 3: {
                        n4 = 96;
                        break;
                    }
                    case 4: {
                        n4 = 54;
                        break;
                    }
                    case 5: {
                        n4 = 153;
                        break;
                    }
                    case 6: {
                        n4 = 39;
                        break;
                    }
                    case 7: {
                        n4 = 136;
                        break;
                    }
                    case 8: {
                        n4 = 92;
                        break;
                    }
                    case 9: {
                        n4 = 119;
                        break;
                    }
                    case 10: {
                        n4 = 175;
                        break;
                    }
                    case 11: {
                        n4 = 77;
                        break;
                    }
                    case 12: {
                        n4 = 18;
                        break;
                    }
                    case 13: {
                        n4 = 203;
                        break;
                    }
                    case 14: {
                        n4 = 123;
                        break;
                    }
                    case 15: {
                        n4 = 131;
                        break;
                    }
                    case 16: {
                        n4 = 7;
                        break;
                    }
                    case 17: {
                        n4 = 6;
                        break;
                    }
                    case 18: {
                        n4 = 242;
                        break;
                    }
                    case 19: {
                        n4 = 164;
                        break;
                    }
                    case 20: {
                        n4 = 197;
                        break;
                    }
                    case 21: {
                        n4 = 50;
                        break;
                    }
                    case 22: {
                        n4 = 193;
                        break;
                    }
                    case 23: {
                        n4 = 171;
                        break;
                    }
                    case 24: {
                        n4 = 117;
                        break;
                    }
                    case 25: {
                        n4 = 115;
                        break;
                    }
                    case 26: {
                        n4 = 176;
                        break;
                    }
                    case 27: {
                        n4 = 231;
                        break;
                    }
                    case 28: {
                        n4 = 145;
                        break;
                    }
                    case 29: {
                        n4 = 211;
                        break;
                    }
                    case 30: {
                        n4 = 109;
                        break;
                    }
                    case 31: {
                        n4 = 9;
                        break;
                    }
                    case 32: {
                        n4 = 214;
                        break;
                    }
                    case 33: {
                        n4 = 228;
                        break;
                    }
                    case 34: {
                        n4 = 217;
                        break;
                    }
                    case 35: {
                        n4 = 184;
                        break;
                    }
                    case 36: {
                        n4 = 41;
                        break;
                    }
                    case 37: {
                        n4 = 19;
                        break;
                    }
                    case 38: {
                        n4 = 65;
                        break;
                    }
                    case 39: {
                        n4 = 88;
                        break;
                    }
                    case 40: {
                        n4 = 11;
                        break;
                    }
                    case 41: {
                        n4 = 60;
                        break;
                    }
                    case 42: {
                        n4 = 34;
                        break;
                    }
                    case 43: {
                        n4 = 165;
                        break;
                    }
                    case 44: {
                        n4 = 111;
                        break;
                    }
                    case 45: {
                        n4 = 108;
                        break;
                    }
                    case 46: {
                        n4 = 172;
                        break;
                    }
                    case 47: {
                        n4 = 185;
                        break;
                    }
                    case 48: {
                        n4 = 43;
                        break;
                    }
                    case 49: {
                        n4 = 207;
                        break;
                    }
                    case 50: {
                        n4 = 124;
                        break;
                    }
                    case 51: {
                        n4 = 4;
                        break;
                    }
                    case 52: {
                        n4 = 13;
                        break;
                    }
                    case 53: {
                        n4 = 47;
                        break;
                    }
                    case 54: {
                        n4 = 30;
                        break;
                    }
                    case 55: {
                        n4 = 127;
                        break;
                    }
                    case 56: {
                        n4 = 53;
                        break;
                    }
                    case 57: {
                        n4 = 79;
                        break;
                    }
                    case 58: {
                        n4 = 1;
                        break;
                    }
                    case 59: {
                        n4 = 187;
                        break;
                    }
                    case 60: {
                        n4 = 70;
                        break;
                    }
                    case 61: {
                        n4 = 235;
                        break;
                    }
                    case 62: {
                        n4 = 27;
                        break;
                    }
                    case 63: {
                        n4 = 139;
                        break;
                    }
                    case 64: {
                        n4 = 224;
                        break;
                    }
                    case 65: {
                        n4 = 158;
                        break;
                    }
                    case 66: {
                        n4 = 52;
                        break;
                    }
                    case 67: {
                        n4 = 144;
                        break;
                    }
                    case 68: {
                        n4 = 93;
                        break;
                    }
                    case 69: {
                        n4 = 113;
                        break;
                    }
                    case 70: {
                        n4 = 205;
                        break;
                    }
                    case 71: {
                        n4 = 169;
                        break;
                    }
                    case 72: {
                        n4 = 201;
                        break;
                    }
                    case 73: {
                        n4 = 132;
                        break;
                    }
                    case 74: {
                        n4 = 241;
                        break;
                    }
                    case 75: {
                        n4 = 229;
                        break;
                    }
                    case 76: {
                        n4 = 191;
                        break;
                    }
                    case 77: {
                        n4 = 129;
                        break;
                    }
                    case 78: {
                        n4 = 230;
                        break;
                    }
                    case 79: {
                        n4 = 121;
                        break;
                    }
                    case 80: {
                        n4 = 14;
                        break;
                    }
                    case 81: {
                        n4 = 223;
                        break;
                    }
                    case 82: {
                        n4 = 67;
                        break;
                    }
                    case 83: {
                        n4 = 142;
                        break;
                    }
                    case 84: {
                        n4 = 29;
                        break;
                    }
                    case 85: {
                        n4 = 8;
                        break;
                    }
                    case 86: {
                        n4 = 120;
                        break;
                    }
                    case 87: {
                        n4 = 174;
                        break;
                    }
                    case 88: {
                        n4 = 23;
                        break;
                    }
                    case 89: {
                        n4 = 36;
                        break;
                    }
                    case 90: {
                        n4 = 198;
                        break;
                    }
                    case 91: {
                        n4 = 151;
                        break;
                    }
                    case 92: {
                        n4 = 168;
                        break;
                    }
                    case 93: {
                        n4 = 252;
                        break;
                    }
                    case 94: {
                        n4 = 94;
                        break;
                    }
                    case 95: {
                        n4 = 49;
                        break;
                    }
                    case 96: {
                        n4 = 105;
                        break;
                    }
                    case 97: {
                        n4 = 80;
                        break;
                    }
                    case 98: {
                        n4 = 149;
                        break;
                    }
                    case 99: {
                        n4 = 40;
                        break;
                    }
                    case 100: {
                        n4 = 78;
                        break;
                    }
                    case 101: {
                        n4 = 148;
                        break;
                    }
                    case 102: {
                        n4 = 216;
                        break;
                    }
                    case 103: {
                        n4 = 31;
                        break;
                    }
                    case 104: {
                        n4 = 204;
                        break;
                    }
                    case 105: {
                        n4 = 114;
                        break;
                    }
                    case 106: {
                        n4 = 58;
                        break;
                    }
                    case 107: {
                        n4 = 150;
                        break;
                    }
                    case 108: {
                        n4 = 44;
                        break;
                    }
                    case 109: {
                        n4 = 21;
                        break;
                    }
                    case 110: {
                        n4 = 159;
                        break;
                    }
                    case 111: {
                        n4 = 196;
                        break;
                    }
                    case 112: {
                        n4 = 250;
                        break;
                    }
                    case 113: {
                        n4 = 188;
                        break;
                    }
                    case 114: {
                        n4 = 195;
                        break;
                    }
                    case 115: {
                        n4 = 63;
                        break;
                    }
                    case 116: {
                        n4 = 219;
                        break;
                    }
                    case 117: {
                        n4 = 48;
                        break;
                    }
                    case 118: {
                        n4 = 181;
                        break;
                    }
                    case 119: {
                        n4 = 15;
                        break;
                    }
                    case 120: {
                        n4 = 86;
                        break;
                    }
                    case 121: {
                        n4 = 64;
                        break;
                    }
                    case 122: {
                        n4 = 99;
                        break;
                    }
                    case 123: {
                        n4 = 57;
                        break;
                    }
                    case 124: {
                        n4 = 134;
                        break;
                    }
                    case 125: {
                        n4 = 76;
                        break;
                    }
                    case 126: {
                        n4 = 24;
                        break;
                    }
                    case 127: {
                        n4 = 97;
                        break;
                    }
                    case 128: {
                        n4 = 177;
                        break;
                    }
                    case 129: {
                        n4 = 35;
                        break;
                    }
                    case 130: {
                        n4 = 66;
                        break;
                    }
                    case 131: {
                        n4 = 101;
                        break;
                    }
                    case 132: {
                        n4 = 85;
                        break;
                    }
                    case 133: {
                        n4 = 84;
                        break;
                    }
                    case 134: {
                        n4 = 182;
                        break;
                    }
                    case 135: {
                        n4 = 244;
                        break;
                    }
                    case 136: {
                        n4 = 126;
                        break;
                    }
                    case 137: {
                        n4 = 26;
                        break;
                    }
                    case 138: {
                        n4 = 95;
                        break;
                    }
                    case 139: {
                        n4 = 28;
                        break;
                    }
                    case 140: {
                        n4 = 226;
                        break;
                    }
                    case 141: {
                        n4 = 222;
                        break;
                    }
                    case 142: {
                        n4 = 135;
                        break;
                    }
                    case 143: {
                        n4 = 248;
                        break;
                    }
                    case 144: {
                        n4 = 0;
                        break;
                    }
                    case 145: {
                        n4 = 10;
                        break;
                    }
                    case 146: {
                        n4 = 22;
                        break;
                    }
                    case 147: {
                        n4 = 157;
                        break;
                    }
                    case 148: {
                        n4 = 162;
                        break;
                    }
                    case 149: {
                        n4 = 163;
                        break;
                    }
                    case 150: {
                        n4 = 143;
                        break;
                    }
                    case 151: {
                        n4 = 102;
                        break;
                    }
                    case 152: {
                        n4 = 3;
                        break;
                    }
                    case 153: {
                        n4 = 236;
                        break;
                    }
                    case 154: {
                        n4 = 152;
                        break;
                    }
                    case 155: {
                        n4 = 220;
                        break;
                    }
                    case 156: {
                        n4 = 37;
                        break;
                    }
                    case 157: {
                        n4 = 103;
                        break;
                    }
                    case 158: {
                        n4 = 59;
                        break;
                    }
                    case 159: {
                        n4 = 2;
                        break;
                    }
                    case 160: {
                        n4 = 38;
                        break;
                    }
                    case 161: {
                        n4 = 200;
                        break;
                    }
                    case 162: {
                        n4 = 253;
                        break;
                    }
                    case 163: {
                        n4 = 167;
                        break;
                    }
                    case 164: {
                        n4 = 225;
                        break;
                    }
                    case 165: {
                        n4 = 186;
                        break;
                    }
                    case 166: {
                        n4 = 17;
                        break;
                    }
                    case 167: {
                        n4 = 118;
                        break;
                    }
                    case 168: {
                        n4 = 189;
                        break;
                    }
                    case 169: {
                        n4 = 74;
                        break;
                    }
                    case 170: {
                        n4 = 192;
                        break;
                    }
                    case 171: {
                        n4 = 45;
                        break;
                    }
                    case 172: {
                        n4 = 206;
                        break;
                    }
                    case 173: {
                        n4 = 100;
                        break;
                    }
                    case 174: {
                        n4 = 178;
                        break;
                    }
                    case 175: {
                        n4 = 55;
                        break;
                    }
                    case 176: {
                        n4 = 72;
                        break;
                    }
                    case 177: {
                        n4 = 81;
                        break;
                    }
                    case 178: {
                        n4 = 245;
                        break;
                    }
                    case 179: {
                        n4 = 180;
                        break;
                    }
                    case 180: {
                        n4 = 138;
                        break;
                    }
                    case 181: {
                        n4 = 237;
                        break;
                    }
                    case 182: {
                        n4 = 199;
                        break;
                    }
                    case 183: {
                        n4 = 32;
                        break;
                    }
                    case 184: {
                        n4 = 213;
                        break;
                    }
                    case 185: {
                        n4 = 56;
                        break;
                    }
                    case 186: {
                        n4 = 190;
                        break;
                    }
                    case 187: {
                        n4 = 116;
                        break;
                    }
                    case 188: {
                        n4 = 212;
                        break;
                    }
                    case 189: {
                        n4 = 210;
                        break;
                    }
                    case 190: {
                        n4 = 16;
                        break;
                    }
                    case 191: {
                        n4 = 147;
                        break;
                    }
                    case 192: {
                        n4 = 104;
                        break;
                    }
                    case 193: {
                        n4 = 249;
                        break;
                    }
                    case 194: {
                        n4 = 221;
                        break;
                    }
                    case 195: {
                        n4 = 140;
                        break;
                    }
                    case 196: {
                        n4 = 154;
                        break;
                    }
                    case 197: {
                        n4 = 61;
                        break;
                    }
                    case 198: {
                        n4 = 83;
                        break;
                    }
                    case 199: {
                        n4 = 246;
                        break;
                    }
                    case 200: {
                        n4 = 42;
                        break;
                    }
                    case 201: {
                        n4 = 128;
                        break;
                    }
                    case 202: {
                        n4 = 232;
                        break;
                    }
                    case 203: {
                        n4 = 155;
                        break;
                    }
                    case 204: {
                        n4 = 82;
                        break;
                    }
                    case 205: {
                        n4 = 137;
                        break;
                    }
                    case 206: {
                        n4 = 68;
                        break;
                    }
                    case 207: {
                        n4 = 69;
                        break;
                    }
                    case 208: {
                        n4 = 173;
                        break;
                    }
                    case 209: {
                        n4 = 218;
                        break;
                    }
                    case 210: {
                        n4 = 208;
                        break;
                    }
                    case 211: {
                        n4 = 234;
                        break;
                    }
                    case 212: {
                        n4 = 194;
                        break;
                    }
                    case 213: {
                        n4 = 25;
                        break;
                    }
                    case 214: {
                        n4 = 146;
                        break;
                    }
                    case 215: {
                        n4 = 209;
                        break;
                    }
                    case 216: {
                        n4 = 156;
                        break;
                    }
                    case 217: {
                        n4 = 75;
                        break;
                    }
                    case 218: {
                        n4 = 202;
                        break;
                    }
                    case 219: {
                        n4 = 12;
                        break;
                    }
                    case 220: {
                        n4 = 170;
                        break;
                    }
                    case 221: {
                        n4 = 183;
                        break;
                    }
                    case 222: {
                        n4 = 33;
                        break;
                    }
                    case 223: {
                        n4 = 161;
                        break;
                    }
                    case 224: {
                        n4 = 51;
                        break;
                    }
                    case 225: {
                        n4 = 122;
                        break;
                    }
                    case 226: {
                        n4 = 227;
                        break;
                    }
                    case 227: {
                        n4 = 130;
                        break;
                    }
                    case 228: {
                        n4 = 240;
                        break;
                    }
                    case 229: {
                        n4 = 110;
                        break;
                    }
                    case 230: {
                        n4 = 106;
                        break;
                    }
                    case 231: {
                        n4 = 107;
                        break;
                    }
                    case 232: {
                        n4 = 160;
                        break;
                    }
                    case 233: {
                        n4 = 71;
                        break;
                    }
                    case 234: {
                        n4 = 125;
                        break;
                    }
                    case 235: {
                        n4 = 112;
                        break;
                    }
                    case 236: {
                        n4 = 62;
                        break;
                    }
                    case 237: {
                        n4 = 239;
                        break;
                    }
                    case 238: {
                        n4 = 251;
                        break;
                    }
                    case 239: {
                        n4 = 46;
                        break;
                    }
                    case 240: {
                        n4 = 90;
                        break;
                    }
                    case 241: {
                        n4 = 73;
                        break;
                    }
                    case 242: {
                        n4 = 5;
                        break;
                    }
                    case 243: {
                        n4 = 133;
                        break;
                    }
                    case 244: {
                        n4 = 20;
                        break;
                    }
                    case 245: {
                        n4 = 243;
                        break;
                    }
                    case 246: {
                        n4 = 87;
                        break;
                    }
                    case 247: {
                        n4 = 141;
                        break;
                    }
                    case 248: {
                        n4 = 98;
                        break;
                    }
                    case 249: {
                        n4 = 247;
                        break;
                    }
                    case 250: {
                        n4 = 233;
                        break;
                    }
                    case 251: {
                        n4 = 215;
                        break;
                    }
                    case 252: {
                        n4 = 179;
                        break;
                    }
                    case 253: {
                        n4 = 91;
                        break;
                    }
                    case 254: {
                        n4 = 166;
                        break;
                    }
                    default: {
                        n4 = 255;
                        break;
                    }
            }
            final int n5 = (n2 & 0xFF) - n4;
            int n6 = n5;
            if (n6 < 0) {
                n6 += 256;
            }
            final int n7 = (n2 & 0xFFFF) >>> 8;
            int n8 = n7 - n4;
            if (n8 < 0) 
            {
                n8 += 256;
            }
            int length = n8;
            int n9 = 0;
            for (int length2 = charArray.length; length2 > n9; ++n9) 
            {
                if (n9 % 2 == 0) 
                {
                    charArray[n9] ^= (char)n6;
                    n6 = (charArray[n9] ^ (n6 >>> 3 | n6 << 5)) & 0xFF;
                }
                else 
                {
                    charArray[n9] ^= (char)length;
                    length = ((length << 5 | length >>> 3) ^ charArray[n9]) & 0xFF;
                }
            }
            stringCache[n3] = (new String(charArray)).intern();
        }
        return stringCache[n3];
    }
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) throws Asn1Exception, IOException 
    {
        int n2 = PassportCVCertificateBody.modeOffset();
        int matchTag = n;
        if (b) 
        {
            try 
            {
                matchTag = this.matchTag(asn1BerDecodeBuffer, ElcPuK.TAG);
            }
            catch (Asn1Exception ex) 
            {
                throw passThrough(ex);
            }
        }
        this.init();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, matchTag);
        final IntHolder intHolder = new IntHolder();
        try 
        {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) 
            {
                try 
                {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodeString(26736, 7648));
                }
                catch (Asn1Exception ex2) {
                    throw passThrough(ex2);
                }
            }
            (this.oid = new Asn1ObjectIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (n2 == 0) 
            {
                try 
                {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodeString(26736, 7648));
                }
                catch (Asn1Exception ex2) {
                    throw passThrough(ex2);
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 1, intHolder, true)) 
            {
                final int byteCount = asn1BerDecodeBuffer.getByteCount();
                (this.p = new Asn1OctetString()).decode(asn1BerDecodeBuffer, false, intHolder.value);
                final int n3 = asn1BerDecodeBuffer.getByteCount() - byteCount;
                try 
                {
                    if (n3 != intHolder.value && intHolder.value != -9999) 
                    {
                        try 
                        {
                            throw new Asn1InvalidLengthException();
                        }
                        catch (Asn1Exception ex3) {
                            throw passThrough(ex3);
                        }
                    }
                }
                catch (Asn1Exception ex4) {
                    try {
                        throw passThrough(ex4);
                    }
                    catch (Asn1Exception ex5) {
                        throw passThrough(ex5);
                    }
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 2, intHolder, true)) 
            {
                final int byteCount2 = asn1BerDecodeBuffer.getByteCount();
                (this.a = new Asn1OctetString()).decode(asn1BerDecodeBuffer, false, intHolder.value);
                final int n4 = asn1BerDecodeBuffer.getByteCount() - byteCount2;
                try 
                {
                    if (n4 != intHolder.value && intHolder.value != -9999) 
                    {
                        try 
                        {
                            throw new Asn1InvalidLengthException();
                        }
                        catch (Asn1Exception ex6) {
                            throw passThrough(ex6);
                        }
                    }
                }
                catch (Asn1Exception ex7) {
                    try {
                        throw passThrough(ex7);
                    }
                    catch (Asn1Exception ex8) {
                        throw passThrough(ex8);
                    }
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 3, intHolder, true)) 
            {
                final int byteCount3 = asn1BerDecodeBuffer.getByteCount();
                (this.curveB = new Asn1OctetString()).decode(asn1BerDecodeBuffer, false, intHolder.value);
                final int n5 = asn1BerDecodeBuffer.getByteCount() - byteCount3;
                try 
                {
                    if (n5 != intHolder.value && intHolder.value != -9999) 
                    {
                        try 
                        {
                            throw new Asn1InvalidLengthException();
                        }
                        catch (Asn1Exception ex9) {
                            throw passThrough(ex9);
                        }
                    }
                }
                catch (Asn1Exception ex10) {
                    try {
                        throw passThrough(ex10);
                    }
                    catch (Asn1Exception ex11) {
                        throw passThrough(ex11);
                    }
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 4, intHolder, true)) 
            {
                final int byteCount4 = asn1BerDecodeBuffer.getByteCount();
                (this.g = new Asn1OctetString()).decode(asn1BerDecodeBuffer, false, intHolder.value);
                final int n6 = asn1BerDecodeBuffer.getByteCount() - byteCount4;
                try 
                {
                    if (n6 != intHolder.value && intHolder.value != -9999) 
                    {
                        try 
                        {
                            throw new Asn1InvalidLengthException();
                        }
                        catch (Asn1Exception ex12) {
                            throw passThrough(ex12);
                        }
                    }
                }
                catch (Asn1Exception ex13) {
                    try {
                        throw passThrough(ex13);
                    }
                    catch (Asn1Exception ex14) {
                        throw passThrough(ex14);
                    }
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 5, intHolder, true)) 
            {
                final int byteCount5 = asn1BerDecodeBuffer.getByteCount();
                (this.r = new Asn1OctetString()).decode(asn1BerDecodeBuffer, false, intHolder.value);
                final int n7 = asn1BerDecodeBuffer.getByteCount() - byteCount5;
                try 
                {
                    if (n7 != intHolder.value && intHolder.value != -9999) 
                    {
                        try 
                        {
                            throw new Asn1InvalidLengthException();
                        }
                        catch (Asn1Exception ex15) {
                            throw passThrough(ex15);
                        }
                    }
                }
                catch (Asn1Exception ex16) {
                    try {
                        throw passThrough(ex16);
                    }
                    catch (Asn1Exception ex17) {
                        throw passThrough(ex17);
                    }
                }
            }
            if (!asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 6, intHolder, true)) 
            {
                try 
                {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, "");
                }
                catch (Asn1Exception ex18) {
                    throw passThrough(ex18);
                }
            }
            final int byteCount6 = asn1BerDecodeBuffer.getByteCount();
            (this.y = new Asn1OctetString()).decode(asn1BerDecodeBuffer, false, intHolder.value);
            final int n8 = asn1BerDecodeBuffer.getByteCount() - byteCount6;
            try {
                if (n8 != intHolder.value && intHolder.value != -9999) {
                    try 
                    {
                        throw new Asn1InvalidLengthException();
                    }
                    catch (Asn1Exception ex19) {
                        throw passThrough(ex19);
                    }
                }
            }
            catch (Asn1Exception ex20) {
                try {
                    throw passThrough(ex20);
                }
                catch (Asn1Exception ex21) {
                    throw passThrough(ex21);
                }
            }
            if (n2 == 0) 
            {
                try 
                {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, "");
                }
                catch (Asn1Exception ex18) {
                    throw passThrough(ex18);
                }
            }
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 7, intHolder, true)) 
            {
                final int byteCount7 = asn1BerDecodeBuffer.getByteCount();
                (this.f = new Asn1Integer()).decode(asn1BerDecodeBuffer, false, intHolder.value);
                final int n9 = asn1BerDecodeBuffer.getByteCount() - byteCount7;
                try 
                {
                    if (n9 != intHolder.value && intHolder.value != -9999) 
                    {
                        try 
                        {
                            throw new Asn1InvalidLengthException();
                        }
                        catch (Asn1Exception ex22) {
                            throw passThrough(ex22);
                        }
                    }
                }
                catch (Asn1Exception ex23) {
                    try {
                        throw passThrough(ex23);
                    }
                    catch (Asn1Exception ex24) {
                        throw passThrough(ex24);
                    }
                }
            }
            if (!asn1BerDecodeContext.expired()) 
            {
                final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                // a known element tag left over means the elements were out of order
                if (peekTag.equals((short) 0, (short) 0, 6) || peekTag.equals((short) 128, (short) 0, 1)
                        || peekTag.equals((short) 128, (short) 0, 2) || peekTag.equals((short) 128, (short) 0, 3)
                        || peekTag.equals((short) 128, (short) 0, 4) || peekTag.equals((short) 128, (short) 0, 5)
                        || peekTag.equals((short) 128, (short) 0, 6) || peekTag.equals((short) 128, (short) 0, 7)) 
                {
                    try 
                    {
                        throw new Asn1SeqOrderException();
                    }
                    catch (Asn1Exception ex25) {
                        throw passThrough(ex25);
                    }
                }
            }
            if (b && matchTag == -9999) 
            {
                try 
                {
                    this.matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
                }
                catch (Asn1Exception ex32) {
                    throw passThrough(ex32);
                }
            }
            try 
            {
                if (BaseASNWrapper.getState() == null) 
                {
                    PassportCVCertificateBody.setMode(n2 + 1);
                }
            }
            catch (Asn1Exception ex33) {
                throw passThrough(ex33);
            }
        }
        catch (Asn1Exception ex34) {
            try {
                throw passThrough(ex34);
            }
            catch (Asn1Exception ex35) {
                throw passThrough(ex35);
            }
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception 
    {
        int n = PassportCVCertificateBody.modeOffset();
        int n2 = 0;
        try {
            if (this.f != null) 
            {
                final int encode = this.f.encode(asn1BerEncodeBuffer, false);
                n2 += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 7, encode);
            }
        }
        catch (Asn1Exception ex) 
        {
            try {
                throw passThrough(ex);
            }
            catch (Asn1Exception ex2) {
                throw passThrough(ex2);
            }
        }
        try {
            if (this.y != null) 
            {
                final int encode2 = this.y.encode(asn1BerEncodeBuffer, false);
                n2 += encode2 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 6, encode2);
                if (n != 0) 
                {
                    if (this.r != null) 
                    {
                        final int encode3 = this.r.encode(asn1BerEncodeBuffer, false);
                        n2 += encode3 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 5, encode3);
                    }
                    if (this.g != null) 
                    {
                        final int encode4 = ElcPuK.this.g.encode(asn1BerEncodeBuffer, false);
                        n2 += encode4 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 4, encode4);
                    }
                    if (this.curveB != null) 
                    {
                        final int encode5 = this.curveB.encode(asn1BerEncodeBuffer, false);
                        n2 += encode5 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 3, encode5);
                    }
                    if (this.a != null) 
                    {
                        final int encode6 = this.a.encode(asn1BerEncodeBuffer, false);
                        n2 += encode6 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 2, encode6);
                    }
                    if (this.p != null) 
                    {
                        final int encode7 = this.p.encode(asn1BerEncodeBuffer, false);
                        n2 += encode7 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 1, encode7);
                    }
                    try {
                        if (this.oid != null) 
                        {
                            n2 += this.oid.encode(asn1BerEncodeBuffer, true);
                            if (n != 0) 
                            {
                                if (b) 
                                {
                                    n2 += asn1BerEncodeBuffer.encodeTagAndLength(ElcPuK.TAG, n2);
                                }
                                return n2;
                            }
                        }
                    }
                    catch (Asn1Exception ex5) {
                        try {
                            throw passThrough(ex5);
                        }
                        catch (Asn1Exception ex6) {
                            throw passThrough(ex6);
                        }
                    }
                    try {
                        throw new Asn1MissingRequiredException(decodeString(26738, 10376));
                    }
                    catch (Asn1Exception ex7) {
                        throw passThrough(ex7);
                    }
                }
            }
        }
        catch (Asn1Exception ex4) 
        {
            try {
                throw passThrough(ex4);
            }
            catch (Asn1Exception ex6) {
                throw passThrough(ex6);
            }
        }
        try {
            throw new Asn1MissingRequiredException("");
        }
        catch (Asn1Exception ex3) {
            throw passThrough(ex3);
        }
    }
    
    public void init() 
    {
        this.oid = null;
        this.p = null;
        this.a = null;
        this.curveB = null;
        this.g = null;
        this.r = null;
        this.y = null;
        this.f = null;
    }
    
    @Override
    public void print(final PrintStream printStream, final String s, final int n) 
    {
        try {
            indent(printStream, n);
            printStream.println(String.valueOf(s) + decodeString(26739, -28876));
            if (this.oid != null) 
            {
                this.oid.print(printStream, decodeString(26738, 10376), n + 4 - 3);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw passThrough(ex);
        }
        try {
            if (this.p != null) 
            {
                this.p.print(printStream, "", n + 82 - 81);
            }
        }
        catch (Asn1MissingRequiredException ex2) {
            throw passThrough(ex2);
        }
        try {
            if (this.a != null) 
            {
                this.a.print(printStream, "", n + 15 - 14);
            }
        }
        catch (Asn1MissingRequiredException ex3) {
            throw passThrough(ex3);
        }
        try {
            if (this.curveB != null) 
            {
                this.curveB.print(printStream, "", n + 64 - 63);
            }
        }
        catch (Asn1MissingRequiredException ex4) {
            throw passThrough(ex4);
        }
        try {
            if (this.g != null) 
            {
                this.g.print(printStream, "", n + 118 - 117);
            }
        }
        catch (Asn1MissingRequiredException ex5) {
            throw passThrough(ex5);
        }
        try {
            if (this.r != null) 
            {
                this.r.print(printStream, "", n + 109 - 108);
            }
        }
        catch (Asn1MissingRequiredException ex6) {
            throw passThrough(ex6);
        }
        try {
            if (this.y != null) 
            {
                this.y.print(printStream, "", n + 63 - 62);
            }
        }
        catch (Asn1MissingRequiredException ex7) {
            throw passThrough(ex7);
        }
        try {
            if (this.f != null) 
            {
                this.f.print(printStream, "", n + 91 - 90);
            }
        }
        catch (Asn1MissingRequiredException ex8) {
            throw passThrough(ex8);
        }
        indent(printStream, n);
        printStream.println("");
    }
}
