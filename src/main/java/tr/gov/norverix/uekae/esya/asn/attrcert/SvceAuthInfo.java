package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    public GeneralName service;
    public GeneralName ident;
    public Asn1OctetString authInfo;

    public SvceAuthInfo() 
    {
        init();
    }

    public SvceAuthInfo(GeneralName service, GeneralName ident, byte[] bytes) 
    {
        this.service = service;
        this.ident = ident;
        authInfo = new Asn1OctetString(bytes);
    }

    public SvceAuthInfo(GeneralName service, GeneralName ident, Asn1OctetString authInfo) 
    {
        this.service = service;
        this.ident = ident;
        this.authInfo = authInfo;
    }

    public SvceAuthInfo(GeneralName service, GeneralName ident) 
    {
        this.service = service;
        this.ident = ident;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        boolean fact_flag = IssuerSerial.controlFlag();
        if (flag)
            i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        if (asn1berdecodecontext.expired())
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodeString(14066, -31255));
        Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
        if(!asn1tag.equals((short) 128, (short) 32, 0) && !asn1tag.equals((short) 128, (short) 0, 1) && !asn1tag.equals((short) 128, (short) 0, 2) && !asn1tag.equals((short) 128, (short) 32, 3) && !asn1tag.equals((short) 128, (short) 32, 4) && !asn1tag.equals((short) 128, (short) 32, 5) && !asn1tag.equals((short) 128, (short) 0, 6) && !asn1tag.equals((short) 128, (short) 0, 7) && !asn1tag.equals((short) 128, (short) 0, 8))
        {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodeString(14066, -31255));
        }
        service = new GeneralName();
        service.decode(asn1berdecodebuffer, true, intholder.value);
        if(fact_flag)
        {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodeString(14066, -31255));
        }
        if (asn1berdecodecontext.expired())
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodeString(14068, -17805));
        asn1tag = asn1berdecodebuffer.peekTag();
        if(!asn1tag.equals((short) 128, (short) 32, 0) && !asn1tag.equals((short) 128, (short) 0, 1) && !asn1tag.equals((short) 128, (short) 0, 2) && !asn1tag.equals((short) 128, (short) 32, 3) && !asn1tag.equals((short) 128, (short) 32, 4) && !asn1tag.equals((short) 128, (short) 32, 5) && !asn1tag.equals((short) 128, (short) 0, 6) && !asn1tag.equals((short) 128, (short) 0, 7) && !asn1tag.equals((short) 128, (short) 0, 8))
        {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodeString(14068, -17805));
        }
        ident = new GeneralName();
        ident.decode(asn1berdecodebuffer, true, intholder.value);
        if(fact_flag)
        {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodeString(14068, -17805));
        }
        if (asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 4, intholder, false))
        {
            authInfo = new Asn1OctetString();
            authInfo.decode(asn1berdecodebuffer, true, intholder.value);
        }
        if (!asn1berdecodecontext.expired())
        {
            asn1tag = asn1berdecodebuffer.peekTag();
            if (asn1tag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
        throws Asn1Exception
    {
        boolean fact_flag = IssuerSerial.controlFlag();
        int i = 0;
        if (authInfo != null)
            i += authInfo.encode(asn1berencodebuffer, true);
        if (ident != null)
        {
            i += ident.encode(asn1berencodebuffer, true);
            if(!fact_flag)
            {
                if (service != null)
                {
                    i += service.encode(asn1berencodebuffer, true);
                    if(!fact_flag)
                    {
                        if (flag)
                        {
                            int tagLength = asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                            i += tagLength;
                        }
                        return i;
                    }
                }
                throw new Asn1MissingRequiredException(decodeString(14066, -31255));
            }
        }
        throw new Asn1MissingRequiredException(decodeString(14068, -17805));
    }

    public void init()
    {
        service = null;
        ident = null;
        authInfo = null;
    }

    @Override
    public void print(PrintStream printstream, String s, int i) 
    {
        indent(printstream, i);
        printstream.println((new StringBuilder()).append(s).append(decodeString(14069, 20992)).toString());
        if (service != null) 
        { 
            service.print(printstream, decodeString(14067, -838), i + 1);
        }
         
        if (ident != null) 
        { 
            ident.print(printstream, decodeString(14071, -23300), i + 1);
        }
         
        if (authInfo != null) 
        { 
            authInfo.print(printstream, decodeString(14070, 28063), i + 1);
        }
        indent(printstream, i);
        printstream.println("");
    }

    // Decodes an entry of encodedStrings with the given key and caches the result.
	private static String decodeString(int i, int j){
        int index = (i ^ 0x36f6) & 0xffff;
        if(decodedStrings[index] == null){
            char chars[] = encodedStrings[index].toCharArray();
            int k;
            switch(chars[0] & 0xff){
                case 0:
                    k = 144;
                    break;
                case 1:
                    k = 22;
                    break;
                case 2:
                    k = 249;
                    break;
                case 3:
                    k = 87;
                    break;
                case 4:
                    k = 219;
                    break;
                case 5:
                    k = 255;
                    break;
                case 6:
                    k = 63;
                    break;
                case 7:
                    k = 163;
                    break;
                case 8:
                    k = 211;
                    break;
                case 9:
                    k = 54;
                    break;
                case 10:
                    k = 236;
                    break;
                case 11:
                    k = 140;
                    break;
                case 12:
                    k = 120;
                    break;
                case 13:
                    k = 62;
                    break;
                case 14:
                    k = 84;
                    break;
                case 15:
                    k = 242;
                    break;
                case 16:
                    k = 72;
                    break;
                case 17:
                    k = 213;
                    break;
                case 18:
                    k = 2;
                    break;
                case 19:
                    k = 234;
                    break;
                case 20:
                    k = 194;
                    break;
                case 21:
                    k = 40;
                    break;
                case 22:
                    k = 176;
                    break;
                case 23:
                    k = 102;
                    break;
                case 24:
                    k = 46;
                    break;
                case 25:
                    k = 127;
                    break;
                case 26:
                    k = 70;
                    break;
                case 27:
                    k = 71;
                    break;
                case 28:
                    k = 43;
                    break;
                case 29:
                    k = 241;
                    break;
                case 30:
                    k = 215;
                    break;
                case 31:
                    k = 185;
                    break;
                case 32:
                    k = 183;
                    break;
                case 33:
                    k = 77;
                    break;
                case 34:
                    k = 141;
                    break;
                case 35:
                    k = 158;
                    break;
                case 36:
                    k = 39;
                    break;
                case 37:
                    k = 191;
                    break;
                case 38:
                    k = 155;
                    break;
                case 39:
                    k = 1;
                    break;
                case 40:
                    k = 122;
                    break;
                case 41:
                    k = 12;
                    break;
                case 42:
                    k = 109;
                    break;
                case 43:
                    k = 73;
                    break;
                case 44:
                    k = 208;
                    break;
                case 45:
                    k = 243;
                    break;
                case 46:
                    k = 182;
                    break;
                case 47:
                    k = 125;
                    break;
                case 48:
                    k = 114;
                    break;
                case 49:
                    k = 251;
                    break;
                case 50:
                    k = 0;
                    break;
                case 51:
                    k = 82;
                    break;
                case 52:
                    k = 93;
                    break;
                case 53:
                    k = 178;
                    break;
                case 54:
                    k = 230;
                    break;
                case 55:
                    k = 14;
                    break;
                case 56:
                    k = 38;
                    break;
                case 57:
                    k = 17;
                    break;
                case 58:
                    k = 246;
                    break;
                case 59:
                    k = 166;
                    break;
                case 60:
                    k = 64;
                    break;
                case 61:
                    k = 149;
                    break;
                case 62:
                    k = 237;
                    break;
                case 63:
                    k = 80;
                    break;
                case 64:
                    k = 169;
                    break;
                case 65:
                    k = 59;
                    break;
                case 66:
                    k = 75;
                    break;
                case 67:
                    k = 238;
                    break;
                case 68:
                    k = 164;
                    break;
                case 69:
                    k = 99;
                    break;
                case 70:
                    k = 88;
                    break;
                case 71:
                    k = 8;
                    break;
                case 72:
                    k = 152;
                    break;
                case 73:
                    k = 199;
                    break;
                case 74:
                    k = 56;
                    break;
                case 75:
                    k = 228;
                    break;
                case 76:
                    k = 3;
                    break;
                case 77:
                    k = 119;
                    break;
                case 78:
                    k = 36;
                    break;
                case 79:
                    k = 30;
                    break;
                case 80:
                    k = 26;
                    break;
                case 81:
                    k = 74;
                    break;
                case 82:
                    k = 112;
                    break;
                case 83:
                    k = 66;
                    break;
                case 84:
                    k = 231;
                    break;
                case 85:
                    k = 90;
                    break;
                case 86:
                    k = 168;
                    break;
                case 87:
                    k = 254;
                    break;
                case 88:
                    k = 157;
                    break;
                case 89:
                    k = 145;
                    break;
                case 90:
                    k = 78;
                    break;
                case 91:
                    k = 247;
                    break;
                case 92:
                    k = 186;
                    break;
                case 93:
                    k = 45;
                    break;
                case 94:
                    k = 187;
                    break;
                case 95:
                    k = 117;
                    break;
                case 96:
                    k = 53;
                    break;
                case 97:
                    k = 85;
                    break;
                case 98:
                    k = 154;
                    break;
                case 99:
                    k = 132;
                    break;
                case 100:
                    k = 97;
                    break;
                case 101:
                    k = 177;
                    break;
                case 102:
                    k = 83;
                    break;
                case 103:
                    k = 126;
                    break;
                case 104:
                    k = 150;
                    break;
                case 105:
                    k = 68;
                    break;
                case 106:
                    k = 34;
                    break;
                case 107:
                    k = 98;
                    break;
                case 108:
                    k = 52;
                    break;
                case 109:
                    k = 244;
                    break;
                case 110:
                    k = 201;
                    break;
                case 111:
                    k = 29;
                    break;
                case 112:
                    k = 61;
                    break;
                case 113:
                    k = 240;
                    break;
                case 114:
                    k = 20;
                    break;
                case 115:
                    k = 193;
                    break;
                case 116:
                    k = 184;
                    break;
                case 117:
                    k = 216;
                    break;
                case 118:
                    k = 50;
                    break;
                case 119:
                    k = 128;
                    break;
                case 120:
                    k = 32;
                    break;
                case 121:
                    k = 190;
                    break;
                case 122:
                    k = 214;
                    break;
                case 123:
                    k = 79;
                    break;
                case 124:
                    k = 9;
                    break;
                case 125:
                    k = 131;
                    break;
                case 126:
                    k = 24;
                    break;
                case 127:
                    k = 162;
                    break;
                case 128:
                    k = 220;
                    break;
                case 129:
                    k = 210;
                    break;
                case 130:
                    k = 136;
                    break;
                case 131:
                    k = 27;
                    break;
                case 132:
                    k = 165;
                    break;
                case 133:
                    k = 202;
                    break;
                case 134:
                    k = 173;
                    break;
                case 135:
                    k = 235;
                    break;
                case 136:
                    k = 94;
                    break;
                case 137:
                    k = 206;
                    break;
                case 138:
                    k = 25;
                    break;
                case 139:
                    k = 81;
                    break;
                case 140:
                    k = 218;
                    break;
                case 141:
                    k = 28;
                    break;
                case 142:
                    k = 121;
                    break;
                case 143:
                    k = 170;
                    break;
                case 144:
                    k = 10;
                    break;
                case 145:
                    k = 57;
                    break;
                case 146:
                    k = 161;
                    break;
                case 147:
                    k = 65;
                    break;
                case 148:
                    k = 159;
                    break;
                case 149:
                    k = 16;
                    break;
                case 150:
                    k = 58;
                    break;
                case 151:
                    k = 151;
                    break;
                case 152:
                    k = 31;
                    break;
                case 153:
                    k = 108;
                    break;
                case 154:
                    k = 245;
                    break;
                case 155:
                    k = 103;
                    break;
                case 156:
                    k = 106;
                    break;
                case 157:
                    k = 76;
                    break;
                case 158:
                    k = 13;
                    break;
                case 159:
                    k = 60;
                    break;
                case 160:
                    k = 204;
                    break;
                case 161:
                    k = 111;
                    break;
                case 162:
                    k = 134;
                    break;
                case 163:
                    k = 4;
                    break;
                case 164:
                    k = 232;
                    break;
                case 165:
                    k = 233;
                    break;
                case 166:
                    k = 198;
                    break;
                case 167:
                    k = 129;
                    break;
                case 168:
                    k = 180;
                    break;
                case 169:
                    k = 91;
                    break;
                case 170:
                    k = 196;
                    break;
                case 171:
                    k = 139;
                    break;
                case 172:
                    k = 203;
                    break;
                case 173:
                    k = 100;
                    break;
                case 174:
                    k = 146;
                    break;
                case 175:
                    k = 69;
                    break;
                case 176:
                    k = 148;
                    break;
                case 177:
                    k = 212;
                    break;
                case 178:
                    k = 123;
                    break;
                case 179:
                    k = 110;
                    break;
                case 180:
                    k = 207;
                    break;
                case 181:
                    k = 5;
                    break;
                case 182:
                    k = 224;
                    break;
                case 183:
                    k = 15;
                    break;
                case 184:
                    k = 225;
                    break;
                case 185:
                    k = 167;
                    break;
                case 186:
                    k = 160;
                    break;
                case 187:
                    k = 137;
                    break;
                case 188:
                    k = 209;
                    break;
                case 189:
                    k = 138;
                    break;
                case 190:
                    k = 55;
                    break;
                case 191:
                    k = 175;
                    break;
                case 192:
                    k = 171;
                    break;
                case 193:
                    k = 130;
                    break;
                case 194:
                    k = 21;
                    break;
                case 195:
                    k = 226;
                    break;
                case 196:
                    k = 223;
                    break;
                case 197:
                    k = 6;
                    break;
                case 198:
                    k = 156;
                    break;
                case 199:
                    k = 101;
                    break;
                case 200:
                    k = 147;
                    break;
                case 201:
                    k = 23;
                    break;
                case 202:
                    k = 250;
                    break;
                case 203:
                    k = 35;
                    break;
                case 204:
                    k = 239;
                    break;
                case 205:
                    k = 153;
                    break;
                case 206:
                    k = 67;
                    break;
                case 207:
                    k = 107;
                    break;
                case 208:
                    k = 172;
                    break;
                case 209:
                    k = 205;
                    break;
                case 210:
                    k = 195;
                    break;
                case 211:
                    k = 116;
                    break;
                case 212:
                    k = 248;
                    break;
                case 213:
                    k = 48;
                    break;
                case 214:
                    k = 192;
                    break;
                case 215:
                    k = 181;
                    break;
                case 216:
                    k = 142;
                    break;
                case 217:
                    k = 18;
                    break;
                case 218:
                    k = 37;
                    break;
                case 219:
                    k = 217;
                    break;
                case 220:
                    k = 41;
                    break;
                case 221:
                    k = 253;
                    break;
                case 222:
                    k = 95;
                    break;
                case 223:
                    k = 11;
                    break;
                case 224:
                    k = 229;
                    break;
                case 225:
                    k = 197;
                    break;
                case 226:
                    k = 115;
                    break;
                case 227:
                    k = 189;
                    break;
                case 228:
                    k = 188;
                    break;
                case 229:
                    k = 174;
                    break;
                case 230:
                    k = 49;
                    break;
                case 231:
                    k = 33;
                    break;
                case 232:
                    k = 118;
                    break;
                case 233:
                    k = 47;
                    break;
                case 234:
                    k = 135;
                    break;
                case 235:
                    k = 105;
                    break;
                case 236:
                    k = 86;
                    break;
                case 237:
                    k = 7;
                    break;
                case 238:
                    k = 92;
                    break;
                case 239:
                    k = 133;
                    break;
                case 240:
                    k = 179;
                    break;
                case 241:
                    k = 222;
                    break;
                case 242:
                    k = 19;
                    break;
                case 243:
                    k = 42;
                    break;
                case 244:
                    k = 113;
                    break;
                case 245:
                    k = 124;
                    break;
                case 246:
                    k = 104;
                    break;
                case 247:
                    k = 96;
                    break;
                case 248:
                    k = 227;
                    break;
                case 249:
                    k = 143;
                    break;
                case 250:
                    k = 200;
                    break;
                case 251:
                    k = 51;
                    break;
                case 252:
                    k = 89;
                    break;
                case 253:
                    k = 44;
                    break;
                case 254:
                    k = 252;
                    break;
                default:
                    k = 221;
                    break;
            }
            int lowKey = (j & 0xff) - k;
            if(lowKey < 0){
                lowKey += 256;
            }
            int highKey = ((j & 0xffff) >>> 8) - k;
            if(highKey < 0){
                highKey += 256;
            }

            for(int pos = 0; pos < chars.length; pos++){
                char c = chars[pos];
                if(pos % 2 == 0)
                    lowKey = ((chars[pos] = (char) (c ^ lowKey)) ^ (lowKey >>> 3 | lowKey << 5)) & 0xff;
                else
                    highKey = ((highKey << 5 | highKey >>> 3) ^ (chars[pos] = (char) (c ^ highKey))) & 0xff;
            }

            decodedStrings[index] = (new String(chars)).intern();
        }
        return decodedStrings[index];
    }
	
   private static String encodedStrings[];
   private static String decodedStrings[];
   
    // Builds the encoded string table, then registers the sequence key.
    static {
        String strings[] = new String[6];
        String s = "";
        int limit = 23;
        char chunkLength = '\b';
        int index = 0;
        int position = -1;
        outer:
        while(true){
            int start = position + 1;
            String chunk = s.substring(start, start + chunkLength);
            int xorKey = 6;
            int phase = -1;
            while(true){
                char chars[] = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                boolean decodeNext = length <= 1;
                while(true){
                    if(decodeNext){
                        int next = pos;
                        while(true){
                            char c = chars[pos];
                            int mod = next % 7;
                            chars[pos] = (char)(c ^ ((mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 18 : 36 : 24 : 83 : 42 : 98 : 111) ^ xorKey));
                            next++;
                            if(xorKey != 0){
                                break;
                            }
                            pos = xorKey;
                        }
                        pos = next;
                        decodeNext = false;
                        continue;
                    }
                    if(length <= pos){
                        String decoded = (new String(chars)).intern();
                        int next;
                        if(phase != 0){
                            strings[index++] = decoded;
                            position = start + chunkLength;
                            if(position < limit){
                                chunkLength = s.charAt(position);
                                continue outer;
                            }
                            next = -1;
                            limit = 15;
                            s = "";
                            chunkLength = '\u0007';
                        } else{
                            strings[index++] = decoded;
                            next = start + chunkLength;
                            if(next >= limit){
                                encodedStrings = strings;
                                decodedStrings = new String[6];
                                setKey(SequenceKeys.DepoKeys);
                                break outer;
                            }
                            chunkLength = s.charAt(next);
                        }
                        xorKey = 88;
                        start = next + 1;
                        chunk = s.substring(start, start + chunkLength);
                        phase = 0;
                        break;
                    }
                    decodeNext = true;
                }
            }
        }
    }
}
