package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 *  PKCS #1 RSA Private Key
 *
 * <pre>
 * RSAPrivateKey ::= SEQUENCE {
 * version           Version,
 * modulus           INTEGER,  -- n
 * publicExponent    INTEGER,  -- e
 * privateExponent   INTEGER,  -- d
 * prime1            INTEGER,  -- p
 * prime2            INTEGER,  -- q
 * exponent1         INTEGER,  -- d mod (p-1)
 * exponent2         INTEGER,  -- d mod (q-1)
 * coefficient       INTEGER,  -- (inverse of q) mod p
 * }
 *
 * Version ::= INTEGER
 * </pre>
 */
public class RSAPrivateKey extends Asn1Type
{
    public Version version;
    public Asn1BigInteger modulus;
    public Asn1BigInteger publicExponent;
    public Asn1BigInteger privateExponent;
    public Asn1BigInteger prime1;
    public Asn1BigInteger prime2;
    public Asn1BigInteger exponent1;
    public Asn1BigInteger exponent2;
    public Asn1BigInteger coefficient;

    /**
     * constructor
     */
    public RSAPrivateKey ()
    {
        init();
    }

    public RSAPrivateKey ( long version,
                           Asn1BigInteger modulus,
                           Asn1BigInteger publicExponent,
                           Asn1BigInteger privateExponent,
                           Asn1BigInteger prime1,
                           Asn1BigInteger prime2,
                           Asn1BigInteger exponent1,
                           Asn1BigInteger exponent2,
                           Asn1BigInteger coefficient)
    {
        this.version = new Version(version);
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    public RSAPrivateKey ( Version version,
                           Asn1BigInteger modulus,
                           Asn1BigInteger publicExponent,
                           Asn1BigInteger privateExponent,
                           Asn1BigInteger prime1,
                           Asn1BigInteger prime2,
                           Asn1BigInteger exponent1,
                           Asn1BigInteger exponent2,
                           Asn1BigInteger coefficient)
    {
        this.version = version;
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }


    private static Asn1Exception rethrow(Asn1Exception asn1Exception)
    {
        return asn1Exception;
    }


    private static final long serialVersionUID = 0x37L;

    @Override
    public void decode( Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag,
                        int i )
        throws Asn1Exception,
        IOException
    {
        String s = PrivateKeyInfo.getFlowFlag();
        if ( flag )
        {
            try
            {
                i = matchTag ( asn1BerDecodeBuffer, Asn1Tag.SEQUENCE );
            }
            catch ( Asn1Exception asn1Exception )
            {
                throw rethrow( asn1Exception );
            }
        }
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext( asn1BerDecodeBuffer, i );
        IntHolder intHolder = new IntHolder();
        do
        {
            if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                break;
            version = new Version();
            version.decode( asn1BerDecodeBuffer, true, intHolder.value );
            if ( s == null )
            {
                BaseASNWrapper.setFlowFlags( new BaseASNWrapper[1] );
                break;
            }
            do
            {
                if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                    break;
                modulus = new Asn1BigInteger();
                modulus.decode( asn1BerDecodeBuffer, true, intHolder.value );
                if ( s == null )
                    break;
                do
                {
                    if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                        break;
                    publicExponent = new Asn1BigInteger();
                    publicExponent.decode( asn1BerDecodeBuffer, true, intHolder.value );
                    if ( s == null )
                        break;
                    do
                    {
                        if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                            break;
                        privateExponent = new Asn1BigInteger();
                        privateExponent.decode( asn1BerDecodeBuffer, true, intHolder.value );
                        if ( s == null )
                            break;
                        do
                        {
                            if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                                break;
                            prime1 = new Asn1BigInteger();
                            prime1.decode( asn1BerDecodeBuffer, true, intHolder.value );
                            if ( s == null )
                                break;
                            do
                            {
                                if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                                    break;
                                prime2 = new Asn1BigInteger();
                                prime2.decode( asn1BerDecodeBuffer, true, intHolder.value );
                                if ( s == null )
                                    break;
                                do
                                {
                                    if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                                        break;
                                    exponent1 = new Asn1BigInteger();
                                    exponent1.decode( asn1BerDecodeBuffer, true, intHolder.value );
                                    if ( s == null )
                                        break;
                                    do
                                    {
                                        if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                                            break;
                                        exponent2 = new Asn1BigInteger();
                                        exponent2.decode( asn1BerDecodeBuffer, true, intHolder.value );
                                        if ( s == null )
                                            break;
                                        do
                                        {
                                            if ( !asn1BerDecodeContext.matchElemTag( (short) 0, (short) 0, 2, intHolder, false ) )
                                                break;
                                            coefficient = new Asn1BigInteger();
                                            coefficient.decode( asn1BerDecodeBuffer, true, intHolder.value );
                                            if ( s == null )
                                                break;
                                            if ( !asn1BerDecodeContext.expired() )
                                            {
                                                Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
                                                if ( asn1Tag.equals( (short) 0, (short) 0, 2 ) )
                                                    throw new Asn1SeqOrderException();
                                            }
                                            return;
                                        }
                                        while ( false );
                                        throw new Asn1MissingRequiredException( asn1BerDecodeBuffer,
                                                                                lookupString(
                                                                                    -26347,
                                                                                    15034 ) );
                                    }
                                    while ( false );
                                    throw new Asn1MissingRequiredException( asn1BerDecodeBuffer,
                                                                            lookupString(
                                                                                -26348,
                                                                                -28388 ) );
                                }
                                while ( false );
                                throw new Asn1MissingRequiredException( asn1BerDecodeBuffer,
                                                                        lookupString(
                                                                            -26345,
                                                                            -11230 ) );
                            }
                            while ( false );
                            throw new Asn1MissingRequiredException( asn1BerDecodeBuffer,
                                                                    lookupString( -26342,
                                                                                  -12619 ) );
                        }
                        while ( false );
                        throw new Asn1MissingRequiredException( asn1BerDecodeBuffer,
                                                                lookupString( -26341,
                                                                              -257 ) );
                    }
                    while ( false );
                    throw new Asn1MissingRequiredException( asn1BerDecodeBuffer, lookupString( -26349, 26353 ) );
                }
                while ( false );
                throw new Asn1MissingRequiredException( asn1BerDecodeBuffer, lookupString( -26337, -23990 ) );
            }
            while ( false );
            throw new Asn1MissingRequiredException( asn1BerDecodeBuffer, lookupString( -26359, 3124 ) );
        }
        while ( false );
        throw new Asn1MissingRequiredException( asn1BerDecodeBuffer, lookupString( -26358, 13079 ) );
    }

    @Override
    public int encode( Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag )
        throws Asn1Exception
    {
        String s = PrivateKeyInfo.getFlowFlag();
        int i = 0;
        do
        {
            if ( coefficient == null )
                break;
            i += coefficient.encode( asn1BerEncodeBuffer, true );
            if ( s == null )
                break;
            do
            {
                if ( exponent2 == null )
                    break;
                i += exponent2.encode( asn1BerEncodeBuffer, true );
                if ( s == null )
                    break;
                do
                {
                    if ( exponent1 == null )
                        break;
                    i += exponent1.encode( asn1BerEncodeBuffer, true );
                    if ( s == null )
                        break;
                    do
                    {
                        if ( prime2 == null )
                            break;
                        i += prime2.encode( asn1BerEncodeBuffer, true );
                        if ( s == null )
                            break;
                        do
                        {
                            if ( prime1 == null )
                                break;
                            i += prime1.encode( asn1BerEncodeBuffer, true );
                            if ( s == null )
                                break;
                            do
                            {
                                if ( privateExponent == null )
                                    break;
                                i += privateExponent.encode( asn1BerEncodeBuffer,
                                                             true );
                                if ( s == null )
                                    break;
                                do
                                {
                                    if ( publicExponent == null )
                                        break;
                                    i += publicExponent.encode( asn1BerEncodeBuffer,
                                                                true );
                                    if ( s == null )
                                        break;
                                    do
                                    {
                                        if ( modulus == null )
                                            break;
                                        i += modulus.encode( asn1BerEncodeBuffer,
                                                             true );
                                        if ( s == null )
                                            break;
                                        do
                                        {
                                            if ( version == null )
                                                break;
                                            i += version.encode( asn1BerEncodeBuffer,
                                                                 true );
                                            if ( s == null )
                                                break;
                                            if ( flag )
                                                i += asn1BerEncodeBuffer.encodeTagAndLength( Asn1Tag.SEQUENCE,
                                                                                             i );
                                            if ( BaseASNWrapper.getFlowFlags() == null )
                                                PrivateKeyInfo.setFlowFlag( "" );
                                            return i;
                                        }
                                        while ( false );
                                        throw new Asn1MissingRequiredException( lookupString( -26351,
                                                                                              21622 ) );
                                    }
                                    while ( false );
                                    throw new Asn1MissingRequiredException( lookupString( -26339,
                                                                                          1418 ) );
                                }
                                while ( false );
                                throw new Asn1MissingRequiredException( lookupString( -26360,
                                                                                      -17246 ) );
                            }
                            while ( false );
                            throw new Asn1MissingRequiredException( lookupString( -26350,
                                                                                  -6085 ) );
                        }
                        while ( false );
                        throw new Asn1MissingRequiredException( lookupString( -26352,
                                                                              30560 ) );
                    }
                    while ( false );
                    throw new Asn1MissingRequiredException( lookupString( -26343,
                                                                          15274 ) );
                }
                while ( false );
                throw new Asn1MissingRequiredException( lookupString( -26340, -9438 ) );
            }
            while ( false );
            throw new Asn1MissingRequiredException( lookupString( -26346, 26986 ) );
        }
        while ( false );
        throw new Asn1MissingRequiredException( lookupString( -26338, 30523 ) );
    }

    /**
     * initialize data members
     */
    public void init()
    {
        version = null;
        modulus = null;
        publicExponent = null;
        privateExponent = null;
        prime1 = null;
        prime2 = null;
        exponent1 = null;
        exponent2 = null;
        coefficient = null;
    }

    /**
     * prints this class to given printStream
     * @param printStream stream to print
     * @param s name printed before the value
     * @param i number of space characters at beginning of line
     */
    @Override
    public void print( PrintStream printStream, String s, int i )
    {
        indent( printStream, i );
        printStream.println( s + lookupString( -26344, 14154 ) );
        if ( version != null )
            version.print( printStream, lookupString( -26351, 21622 ), i + 1 );
        if ( modulus != null )
            modulus.print( printStream, lookupString( -26339, 1418 ), i + 1 );
        if ( publicExponent != null )
            publicExponent.print( printStream, lookupString( -26360, -17246 ), i + 1 );
        if ( privateExponent != null )
            privateExponent.print( printStream, lookupString( -26350, -6085 ), i + 1 );
        if ( prime1 != null )
            prime1.print( printStream, lookupString( -26352, 30560 ), i + 1 );
        if ( prime2 != null )
            prime2.print( printStream, lookupString( -26343, 15274 ), i + 1 );
        if ( exponent1 != null )
            exponent1.print( printStream, lookupString( -26340, -9438 ), i + 1 );
        if ( exponent2 != null )
            exponent2.print( printStream, lookupString( -26346, 26986 ), i + 1 );
        if ( coefficient != null )
            coefficient.print( printStream, lookupString( -26338, 30523 ), i + 1 );
        indent( printStream, i );
        printStream.println( "" );
    }

    private static String lookupString( int i, int j )
    {
        i = ( i ^ 0xffff9918 ) & 0xffff;
        if ( encodedStrings[i] == null ) return "";
        if ( decodedStrings[i] == null )
        {
            char ac[] = encodedStrings[i].toCharArray();
            int k;
            switch ( ac[0] & 0xff )
            {
            case 0:
                k = 230;
                break;
            case 1:
                k = 50;
                break;
            case 2:
                k = 195;
                break;
            case 3:
                k = 233;
                break;
            case 4:
                k = 197;
                break;
            case 5:
                k = 180;
                break;
            case 6:
                k = 100;
                break;
            case 7:
                k = 128;
                break;
            case 8:
                k = 88;
                break;
            case 9:
                k = 0;
                break;
            case 10:
                k = 97;
                break;
            case 11:
                k = 144;
                break;
            case 12:
                k = 113;
                break;
            case 13:
                k = 51;
                break;
            case 14:
                k = 167;
                break;
            case 15:
                k = 54;
                break;
            case 16:
                k = 70;
                break;
            case 17:
                k = 205;
                break;
            case 18:
                k = 162;
                break;
            case 19:
                k = 178;
                break;
            case 20:
                k = 93;
                break;
            case 21:
                k = 146;
                break;
            case 22:
                k = 16;
                break;
            case 23:
                k = 111;
                break;
            case 24:
                k = 154;
                break;
            case 25:
                k = 223;
                break;
            case 26:
                k = 27;
                break;
            case 27:
                k = 198;
                break;
            case 28:
                k = 226;
                break;
            case 29:
                k = 133;
                break;
            case 30:
                k = 56;
                break;
            case 31:
                k = 68;
                break;
            case 32:
                k = 60;
                break;
            case 33:
                k = 84;
                break;
            case 34:
                k = 120;
                break;
            case 35:
                k = 228;
                break;
            case 36:
                k = 151;
                break;
            case 37:
                k = 67;
                break;
            case 38:
                k = 1;
                break;
            case 39:
                k = 224;
                break;
            case 40:
                k = 22;
                break;
            case 41:
                k = 81;
                break;
            case 42:
                k = 106;
                break;
            case 43:
                k = 58;
                break;
            case 44:
                k = 34;
                break;
            case 45:
                k = 150;
                break;
            case 46:
                k = 131;
                break;
            case 47:
                k = 98;
                break;
            case 48:
                k = 31;
                break;
            case 49:
                k = 41;
                break;
            case 50:
                k = 218;
                break;
            case 51:
                k = 202;
                break;
            case 52:
                k = 168;
                break;
            case 53:
                k = 17;
                break;
            case 54:
                k = 23;
                break;
            case 55:
                k = 208;
                break;
            case 56:
                k = 24;
                break;
            case 57:
                k = 15;
                break;
            case 58:
                k = 19;
                break;
            case 59:
                k = 96;
                break;
            case 60:
                k = 117;
                break;
            case 61:
                k = 79;
                break;
            case 62:
                k = 248;
                break;
            case 63:
                k = 149;
                break;
            case 64:
                k = 250;
                break;
            case 65:
                k = 189;
                break;
            case 66:
                k = 10;
                break;
            case 67:
                k = 171;
                break;
            case 68:
                k = 73;
                break;
            case 69:
                k = 137;
                break;
            case 70:
                k = 210;
                break;
            case 71:
                k = 52;
                break;
            case 72:
                k = 66;
                break;
            case 73:
                k = 115;
                break;
            case 74:
                k = 175;
                break;
            case 75:
                k = 80;
                break;
            case 76:
                k = 196;
                break;
            case 77:
                k = 45;
                break;
            case 78:
                k = 213;
                break;
            case 79:
                k = 78;
                break;
            case 80:
                k = 152;
                break;
            case 81:
                k = 172;
                break;
            case 82:
                k = 39;
                break;
            case 83:
                k = 182;
                break;
            case 84:
                k = 134;
                break;
            case 85:
                k = 83;
                break;
            case 86:
                k = 89;
                break;
            case 87:
                k = 222;
                break;
            case 88:
                k = 112;
                break;
            case 89:
                k = 183;
                break;
            case 90:
                k = 227;
                break;
            case 91:
                k = 103;
                break;
            case 92:
                k = 109;
                break;
            case 93:
                k = 161;
                break;
            case 94:
                k = 166;
                break;
            case 95:
                k = 229;
                break;
            case 96:
                k = 238;
                break;
            case 97:
                k = 42;
                break;
            case 98:
                k = 140;
                break;
            case 99:
                k = 118;
                break;
            case 100:
                k = 77;
                break;
            case 101:
                k = 220;
                break;
            case 102:
                k = 169;
                break;
            case 103:
                k = 251;
                break;
            case 104:
                k = 61;
                break;
            case 105:
                k = 165;
                break;
            case 106:
                k = 40;
                break;
            case 107:
                k = 176;
                break;
            case 108:
                k = 82;
                break;
            case 109:
                k = 244;
                break;
            case 110:
                k = 101;
                break;
            case 111:
                k = 181;
                break;
            case 112:
                k = 147;
                break;
            case 113:
                k = 216;
                break;
            case 114:
                k = 13;
                break;
            case 115:
                k = 163;
                break;
            case 116:
                k = 164;
                break;
            case 117:
                k = 126;
                break;
            case 118:
                k = 156;
                break;
            case 119:
                k = 95;
                break;
            case 120:
                k = 32;
                break;
            case 121:
                k = 35;
                break;
            case 122:
                k = 199;
                break;
            case 123:
                k = 105;
                break;
            case 124:
                k = 209;
                break;
            case 125:
                k = 252;
                break;
            case 126:
                k = 211;
                break;
            case 127:
                k = 130;
                break;
            case 128:
                k = 187;
                break;
            case 129:
                k = 240;
                break;
            case 130:
                k = 155;
                break;
            case 131:
                k = 107;
                break;
            case 132:
                k = 170;
                break;
            case 133:
                k = 37;
                break;
            case 134:
                k = 12;
                break;
            case 135:
                k = 114;
                break;
            case 136:
                k = 186;
                break;
            case 137:
                k = 38;
                break;
            case 138:
                k = 2;
                break;
            case 139:
                k = 142;
                break;
            case 140:
                k = 36;
                break;
            case 141:
                k = 148;
                break;
            case 142:
                k = 135;
                break;
            case 143:
                k = 207;
                break;
            case 144:
                k = 253;
                break;
            case 145:
                k = 194;
                break;
            case 146:
                k = 249;
                break;
            case 147:
                k = 136;
                break;
            case 148:
                k = 104;
                break;
            case 149:
                k = 55;
                break;
            case 150:
                k = 30;
                break;
            case 151:
                k = 94;
                break;
            case 152:
                k = 102;
                break;
            case 153:
                k = 8;
                break;
            case 154:
                k = 153;
                break;
            case 155:
                k = 246;
                break;
            case 156:
                k = 247;
                break;
            case 157:
                k = 122;
                break;
            case 158:
                k = 237;
                break;
            case 159:
                k = 234;
                break;
            case 160:
                k = 49;
                break;
            case 161:
                k = 201;
                break;
            case 162:
                k = 25;
                break;
            case 163:
                k = 74;
                break;
            case 164:
                k = 20;
                break;
            case 165:
                k = 143;
                break;
            case 166:
                k = 158;
                break;
            case 167:
                k = 28;
                break;
            case 168:
                k = 121;
                break;
            case 169:
                k = 26;
                break;
            case 170:
                k = 110;
                break;
            case 171:
                k = 232;
                break;
            case 172:
                k = 59;
                break;
            case 173:
                k = 231;
                break;
            case 174:
                k = 99;
                break;
            case 175:
                k = 184;
                break;
            case 176:
                k = 5;
                break;
            case 177:
                k = 57;
                break;
            case 178:
                k = 108;
                break;
            case 179:
                k = 3;
                break;
            case 180:
                k = 4;
                break;
            case 181:
                k = 127;
                break;
            case 182:
                k = 215;
                break;
            case 183:
                k = 18;
                break;
            case 184:
                k = 119;
                break;
            case 185:
                k = 157;
                break;
            case 186:
                k = 192;
                break;
            case 187:
                k = 64;
                break;
            case 188:
                k = 43;
                break;
            case 189:
                k = 243;
                break;
            case 190:
                k = 221;
                break;
            case 191:
                k = 125;
                break;
            case 192:
                k = 65;
                break;
            case 193:
                k = 225;
                break;
            case 194:
                k = 86;
                break;
            case 195:
                k = 141;
                break;
            case 196:
                k = 123;
                break;
            case 197:
                k = 193;
                break;
            case 198:
                k = 124;
                break;
            case 199:
                k = 255;
                break;
            case 200:
                k = 132;
                break;
            case 201:
                k = 90;
                break;
            case 202:
                k = 69;
                break;
            case 203:
                k = 245;
                break;
            case 204:
                k = 203;
                break;
            case 205:
                k = 206;
                break;
            case 206:
                k = 190;
                break;
            case 207:
                k = 47;
                break;
            case 208:
                k = 242;
                break;
            case 209:
                k = 179;
                break;
            case 210:
                k = 174;
                break;
            case 211:
                k = 235;
                break;
            case 212:
                k = 75;
                break;
            case 213:
                k = 53;
                break;
            case 214:
                k = 173;
                break;
            case 215:
                k = 212;
                break;
            case 216:
                k = 62;
                break;
            case 217:
                k = 241;
                break;
            case 218:
                k = 9;
                break;
            case 219:
                k = 159;
                break;
            case 220:
                k = 185;
                break;
            case 221:
                k = 7;
                break;
            case 222:
                k = 76;
                break;
            case 223:
                k = 145;
                break;
            case 224:
                k = 116;
                break;
            case 225:
                k = 33;
                break;
            case 226:
                k = 71;
                break;
            case 227:
                k = 177;
                break;
            case 228:
                k = 129;
                break;
            case 229:
                k = 214;
                break;
            case 230:
                k = 138;
                break;
            case 231:
                k = 204;
                break;
            case 232:
                k = 191;
                break;
            case 233:
                k = 85;
                break;
            case 234:
                k = 6;
                break;
            case 235:
                k = 254;
                break;
            case 236:
                k = 217;
                break;
            case 237:
                k = 239;
                break;
            case 238:
                k = 46;
                break;
            case 239:
                k = 14;
                break;
            case 240:
                k = 11;
                break;
            case 241:
                k = 92;
                break;
            case 242:
                k = 44;
                break;
            case 243:
                k = 91;
                break;
            case 244:
                k = 48;
                break;
            case 245:
                k = 200;
                break;
            case 246:
                k = 139;
                break;
            case 247:
                k = 29;
                break;
            case 248:
                k = 63;
                break;
            case 249:
                k = 160;
                break;
            case 250:
                k = 21;
                break;
            case 251:
                k = 87;
                break;
            case 252:
                k = 236;
                break;
            case 253:
                k = 188;
                break;
            case 254:
                k = 219;
                break;
            default:
                k = 72;
                break;
            }
            int l = ( j & 0xff ) - k;
            if ( l < 0 )
                l += 256;
            int i1 = ( ( j & 0xffff ) >>> 8 ) - k;
            if ( i1 < 0 )
                i1 += 256;
            for ( int j1 = 0; j1 < ac.length; j1++ )
                if ( j1 % 2 == 0 )
                    l = ( ( ac[j1] ^= l ) ^ ( l << 5 | l >>> 3 ) ) & 0xff;
                else
                    i1 = ( ( ac[j1] ^= i1 ) ^ ( i1 << 5 | i1 >>> 3 ) ) & 0xff;

            decodedStrings[i] = new String( ac ).intern();
        }
        return decodedStrings[i];
    }
    private static final String encodedStrings[];
    private static final String decodedStrings[];

    // Unpacks the encoded string table used by lookupString.
    static
    {
        String[] strings = new String[19];
        String packed = "";
        int limit = 172;
        char length = '\u0002';
        int count = 0;
        int position = -1;
        outer:
        while ( !packed.isEmpty() )
        {
            int salt = 37;
            int start = position + 1;
            String chunk = packed.substring( start, start + length );
            int pass = -1;
            while ( true )
            {
                char[] chars = chunk.toCharArray();
                int size = chars.length;
                int index = 0;
                boolean xorNext = size <= 1;
                while ( true )
                {
                    if ( xorNext )
                    {
                        int step = index % 7;
                        chars[index] = (char) ( chars[index] ^ ( ( step == 0 ? 87
                                : step == 1 ? 49
                                : step == 2 ? 35
                                : step == 3 ? 108
                                : step == 4 ? 15
                                : step == 5 ? 57
                                : 77 ) ^ salt ) );
                        index++;
                        xorNext = false;
                        continue;
                    }
                    if ( size <= index )
                    {
                        String decoded = new String( chars ).intern();
                        int next;
                        if ( pass != 0 )
                        {
                            strings[count++] = decoded;
                            position = start + length;
                            if ( position < limit )
                            {
                                length = packed.charAt( position );
                                continue outer;
                            }
                            packed = "";
                            length = '\u0007';
                            limit = 15;
                            next = -1;
                        }
                        else
                        {
                            strings[count++] = decoded;
                            next = start + length;
                            if ( next >= limit )
                            {
                                break outer;
                            }
                            length = packed.charAt( next );
                        }
                        start = next + 1;
                        chunk = packed.substring( start, start + length );
                        pass = 0;
                        salt = 5;
                        break;
                    }
                    xorNext = true;
                }
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[19];
        setKey( KeyHolder.key );
    }
}
