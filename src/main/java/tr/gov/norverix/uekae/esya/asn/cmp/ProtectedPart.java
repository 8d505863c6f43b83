/*
 * Holds the header and body of a CMP message and converts the pair to and from BER as a SEQUENCE
 * of header then body. decode and encode both read PKIStatusInfo.checkState() once at the start.
 * When it returns false, they throw a missing-element error after handling the element they are
 * working on. Error messages and print labels come from decodeString, which turns one of five
 * stored strings into text on first use and caches it. The static initializer fills that store, so
 * it has to finish before any of these methods runs.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Both fields are public and may be null. init, the no-argument constructor and the start of
 * decode reset them to null, and encode refuses a null field.
 */
public class ProtectedPart extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Holds the five stored entries produced by the static initializer. decodeString reads these
   * entries and never writes to this array.
   */
  private static final String[] encryptedStrings;
  /**
   * A lazy cache parallel to encryptedStrings. An entry stays null until decodeString first
   * resolves that index; after that, calls return the cached, interned String.
   */
  private static final String[] decodedStrings;

  public PKIHeader header;
  public PKIBody body;

  /**
   * Leaves header and body null through init, so both must be assigned before encode can succeed.
   */
  public ProtectedPart()
  {
    this.init();
  }

  /**
   * Stores the given references directly without null checks. A null argument only shows up later,
   * as an exception from encode.
   */
  public ProtectedPart(PKIHeader _header, PKIBody _body)
  {
    this.header = _header;this.body = _body;
  }

  /**
   * Returns its argument unchanged, so each throw passException(ex) rethrows the same exception
   * that was caught, with its type and message intact.
   */
  private static Asn1Exception passException(Asn1Exception ex) {
    return ex;
  }

  // Decodes the string constant selected by id, caching the result.
  private static String decodeString(int id, int key) {
    // XORs the id with a fixed constant and keeps the low 16 bits as the table index. For the
    // calls in this class, -25080 gives 4, -25073 gives 3, -25074 gives 2, -25075 gives 1 and
    // -25076 gives 0, which covers all five slots.
    int index = (id ^ 0xffff9e0c) & 0xFFFF;
    // Only the first call for an index does any work, and the key of later calls is ignored. Each
    // id must therefore always be paired with the same key, as every call here is.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();

      int skey;
      // The low byte of the stored first character picks a seed from a fixed mapping; the default
      // branch covers the value 255. The byte is read here, before that character is itself
      // transformed by the loop below.
      switch (chars[0] & 0xFF) {
      case 0:
        skey = 83;
        break;
      case 1:
        skey = 51;
        break;
      case 2:
        skey = 209;
        break;
      case 3:
        skey = 236;
        break;
      case 4:
        skey = 37;
        break;
      case 5:
        skey = 230;
        break;
      case 6:
        skey = 111;
        break;
      case 7:
        skey = 140;
        break;
      case 8:
        skey = 198;
        break;
      case 9:
        skey = 202;
        break;
      case 10:
        skey = 182;
        break;
      case 11:
        skey = 161;
        break;
      case 12:
        skey = 166;
        break;
      case 13:
        skey = 152;
        break;
      case 14:
        skey = 8;
        break;
      case 15:
        skey = 218;
        break;
      case 16:
        skey = 235;
        break;
      case 17:
        skey = 211;
        break;
      case 18:
        skey = 225;
        break;
      case 19:
        skey = 101;
        break;
      case 20:
        skey = 17;
        break;
      case 21:
        skey = 91;
        break;
      case 22:
        skey = 153;
        break;
      case 23:
        skey = 172;
        break;
      case 24:
        skey = 130;
        break;
      case 25:
        skey = 120;
        break;
      case 26:
        skey = 9;
        break;
      case 27:
        skey = 248;
        break;
      case 28:
        skey = 187;
        break;
      case 29:
        skey = 154;
        break;
      case 30:
        skey = 167;
        break;
      case 31:
        skey = 148;
        break;
      case 32:
        skey = 242;
        break;
      case 33:
        skey = 112;
        break;
      case 34:
        skey = 192;
        break;
      case 35:
        skey = 0;
        break;
      case 36:
        skey = 113;
        break;
      case 37:
        skey = 158;
        break;
      case 38:
        skey = 240;
        break;
      case 39:
        skey = 73;
        break;
      case 40:
        skey = 20;
        break;
      case 41:
        skey = 234;
        break;
      case 42:
        skey = 139;
        break;
      case 43:
        skey = 74;
        break;
      case 44:
        skey = 244;
        break;
      case 45:
        skey = 157;
        break;
      case 46:
        skey = 137;
        break;
      case 47:
        skey = 65;
        break;
      case 48:
        skey = 53;
        break;
      case 49:
        skey = 159;
        break;
      case 50:
        skey = 85;
        break;
      case 51:
        skey = 34;
        break;
      case 52:
        skey = 13;
        break;
      case 53:
        skey = 46;
        break;
      case 54:
        skey = 156;
        break;
      case 55:
        skey = 41;
        break;
      case 56:
        skey = 104;
        break;
      case 57:
        skey = 245;
        break;
      case 58:
        skey = 223;
        break;
      case 59:
        skey = 171;
        break;
      case 60:
        skey = 47;
        break;
      case 61:
        skey = 81;
        break;
      case 62:
        skey = 214;
        break;
      case 63:
        skey = 169;
        break;
      case 64:
        skey = 222;
        break;
      case 65:
        skey = 203;
        break;
      case 66:
        skey = 141;
        break;
      case 67:
        skey = 220;
        break;
      case 68:
        skey = 114;
        break;
      case 69:
        skey = 78;
        break;
      case 70:
        skey = 3;
        break;
      case 71:
        skey = 1;
        break;
      case 72:
        skey = 164;
        break;
      case 73:
        skey = 7;
        break;
      case 74:
        skey = 189;
        break;
      case 75:
        skey = 200;
        break;
      case 76:
        skey = 155;
        break;
      case 77:
        skey = 175;
        break;
      case 78:
        skey = 197;
        break;
      case 79:
        skey = 100;
        break;
      case 80:
        skey = 249;
        break;
      case 81:
        skey = 42;
        break;
      case 82:
        skey = 173;
        break;
      case 83:
        skey = 105;
        break;
      case 84:
        skey = 186;
        break;
      case 85:
        skey = 79;
        break;
      case 86:
        skey = 93;
        break;
      case 87:
        skey = 180;
        break;
      case 88:
        skey = 124;
        break;
      case 89:
        skey = 15;
        break;
      case 90:
        skey = 66;
        break;
      case 91:
        skey = 32;
        break;
      case 92:
        skey = 61;
        break;
      case 93:
        skey = 71;
        break;
      case 94:
        skey = 6;
        break;
      case 95:
        skey = 98;
        break;
      case 96:
        skey = 99;
        break;
      case 97:
        skey = 126;
        break;
      case 98:
        skey = 163;
        break;
      case 99:
        skey = 243;
        break;
      case 100:
        skey = 191;
        break;
      case 101:
        skey = 251;
        break;
      case 102:
        skey = 107;
        break;
      case 103:
        skey = 241;
        break;
      case 104:
        skey = 127;
        break;
      case 105:
        skey = 237;
        break;
      case 106:
        skey = 87;
        break;
      case 107:
        skey = 178;
        break;
      case 108:
        skey = 10;
        break;
      case 109:
        skey = 22;
        break;
      case 110:
        skey = 183;
        break;
      case 111:
        skey = 201;
        break;
      case 112:
        skey = 160;
        break;
      case 113:
        skey = 121;
        break;
      case 114:
        skey = 28;
        break;
      case 115:
        skey = 70;
        break;
      case 116:
        skey = 68;
        break;
      case 117:
        skey = 39;
        break;
      case 118:
        skey = 55;
        break;
      case 119:
        skey = 255;
        break;
      case 120:
        skey = 133;
        break;
      case 121:
        skey = 143;
        break;
      case 122:
        skey = 254;
        break;
      case 123:
        skey = 54;
        break;
      case 124:
        skey = 21;
        break;
      case 125:
        skey = 206;
        break;
      case 126:
        skey = 125;
        break;
      case 127:
        skey = 76;
        break;
      case 128:
        skey = 109;
        break;
      case 129:
        skey = 199;
        break;
      case 130:
        skey = 96;
        break;
      case 131:
        skey = 38;
        break;
      case 132:
        skey = 11;
        break;
      case 133:
        skey = 80;
        break;
      case 134:
        skey = 224;
        break;
      case 135:
        skey = 94;
        break;
      case 136:
        skey = 135;
        break;
      case 137:
        skey = 193;
        break;
      case 138:
        skey = 142;
        break;
      case 139:
        skey = 150;
        break;
      case 140:
        skey = 185;
        break;
      case 141:
        skey = 36;
        break;
      case 142:
        skey = 188;
        break;
      case 143:
        skey = 33;
        break;
      case 144:
        skey = 210;
        break;
      case 145:
        skey = 119;
        break;
      case 146:
        skey = 88;
        break;
      case 147:
        skey = 247;
        break;
      case 148:
        skey = 40;
        break;
      case 149:
        skey = 14;
        break;
      case 150:
        skey = 174;
        break;
      case 151:
        skey = 231;
        break;
      case 152:
        skey = 50;
        break;
      case 153:
        skey = 184;
        break;
      case 154:
        skey = 29;
        break;
      case 155:
        skey = 204;
        break;
      case 156:
        skey = 72;
        break;
      case 157:
        skey = 108;
        break;
      case 158:
        skey = 118;
        break;
      case 159:
        skey = 102;
        break;
      case 160:
        skey = 45;
        break;
      case 161:
        skey = 19;
        break;
      case 162:
        skey = 43;
        break;
      case 163:
        skey = 194;
        break;
      case 164:
        skey = 117;
        break;
      case 165:
        skey = 84;
        break;
      case 166:
        skey = 106;
        break;
      case 167:
        skey = 69;
        break;
      case 168:
        skey = 18;
        break;
      case 169:
        skey = 63;
        break;
      case 170:
        skey = 24;
        break;
      case 171:
        skey = 31;
        break;
      case 172:
        skey = 138;
        break;
      case 173:
        skey = 95;
        break;
      case 174:
        skey = 190;
        break;
      case 175:
        skey = 232;
        break;
      case 176:
        skey = 134;
        break;
      case 177:
        skey = 16;
        break;
      case 178:
        skey = 238;
        break;
      case 179:
        skey = 86;
        break;
      case 180:
        skey = 226;
        break;
      case 181:
        skey = 176;
        break;
      case 182:
        skey = 233;
        break;
      case 183:
        skey = 115;
        break;
      case 184:
        skey = 2;
        break;
      case 185:
        skey = 129;
        break;
      case 186:
        skey = 12;
        break;
      case 187:
        skey = 207;
        break;
      case 188:
        skey = 205;
        break;
      case 189:
        skey = 48;
        break;
      case 190:
        skey = 103;
        break;
      case 191:
        skey = 56;
        break;
      case 192:
        skey = 97;
        break;
      case 193:
        skey = 122;
        break;
      case 194:
        skey = 162;
        break;
      case 195:
        skey = 252;
        break;
      case 196:
        skey = 215;
        break;
      case 197:
        skey = 92;
        break;
      case 198:
        skey = 132;
        break;
      case 199:
        skey = 5;
        break;
      case 200:
        skey = 82;
        break;
      case 201:
        skey = 177;
        break;
      case 202:
        skey = 52;
        break;
      case 203:
        skey = 147;
        break;
      case 204:
        skey = 195;
        break;
      case 205:
        skey = 221;
        break;
      case 206:
        skey = 227;
        break;
      case 207:
        skey = 27;
        break;
      case 208:
        skey = 216;
        break;
      case 209:
        skey = 35;
        break;
      case 210:
        skey = 131;
        break;
      case 211:
        skey = 110;
        break;
      case 212:
        skey = 49;
        break;
      case 213:
        skey = 23;
        break;
      case 214:
        skey = 25;
        break;
      case 215:
        skey = 59;
        break;
      case 216:
        skey = 128;
        break;
      case 217:
        skey = 4;
        break;
      case 218:
        skey = 229;
        break;
      case 219:
        skey = 116;
        break;
      case 220:
        skey = 64;
        break;
      case 221:
        skey = 123;
        break;
      case 222:
        skey = 213;
        break;
      case 223:
        skey = 239;
        break;
      case 224:
        skey = 208;
        break;
      case 225:
        skey = 26;
        break;
      case 226:
        skey = 145;
        break;
      case 227:
        skey = 212;
        break;
      case 228:
        skey = 253;
        break;
      case 229:
        skey = 217;
        break;
      case 230:
        skey = 57;
        break;
      case 231:
        skey = 44;
        break;
      case 232:
        skey = 58;
        break;
      case 233:
        skey = 60;
        break;
      case 234:
        skey = 77;
        break;
      case 235:
        skey = 228;
        break;
      case 236:
        skey = 146;
        break;
      case 237:
        skey = 90;
        break;
      case 238:
        skey = 144;
        break;
      case 239:
        skey = 246;
        break;
      case 240:
        skey = 170;
        break;
      case 241:
        skey = 179;
        break;
      case 242:
        skey = 250;
        break;
      case 243:
        skey = 136;
        break;
      case 244:
        skey = 196;
        break;
      case 245:
        skey = 149;
        break;
      case 246:
        skey = 62;
        break;
      case 247:
        skey = 219;
        break;
      case 248:
        skey = 75;
        break;
      case 249:
        skey = 30;
        break;
      case 250:
        skey = 89;
        break;
      case 251:
        skey = 181;
        break;
      case 252:
        skey = 151;
        break;
      case 253:
        skey = 168;
        break;
      case 254:
        skey = 67;
        break;
      default:
        skey = 165;
        break;
      }

      // Two running keys come from the key's low byte and second byte, each minus the seed and
      // wrapped into 0..255. For key -1406 the low byte is 130 and the second byte is 250. With a
      // seed of 200, skey0 = 130 - 200 + 256 = 186 and skey1 = 250 - 200 = 50.
      int skey0 = ((key & 0xFF) - skey);
      if (skey0 < 0) {
        skey0 += 256;
      }
      int skey1 = ((key & 0xFFFF) >>> 8) - skey;
      if (skey1 < 0) {
        skey1 += 256;
      }
      // Even positions use skey0 and odd positions use skey1, so the two keys advance
      // independently. After each character is XORed, its key becomes the decoded character XOR
      // the old key rotated by three bits within a byte. Each output therefore depends on all
      // earlier ones in its chain, and decoding must start at index 0.
      for (int i = 0; i < chars.length; i++)
        if (i % 2 == 0) {
          chars[i] = ((char)(chars[i] ^ skey0));

          skey0 = (chars[i] ^ (skey0 >>> 3 | skey0 << 5)) & 0xFF;
        } else {
          chars[i] = ((char)(chars[i] ^ skey1));

          skey1 = ((skey1 << 5 | skey1 >>> 3) ^ chars[i]) & 0xFF;
        }

      // Interning lets repeated lookups share one instance. The array store comes after the loop,
      // so the cache only ever receives a finished result.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    throws Asn1Exception, IOException
  {
    // If this flag is false, the missing-element error comes only after the header, and later the
    // body, have been decoded and assigned. The fields can therefore hold decoded values when
    // decode throws.
    boolean flag = PKIStatusInfo.checkState();
    if (explicit) {
      // For an explicit encoding, the outer SEQUENCE tag is consumed and the length argument is
      // replaced by the length that tag carries. Otherwise the caller's length is taken as the
      // content length.
      try { length = this.matchTag(buffer, Asn1Tag.SEQUENCE); } catch (Asn1Exception _ex) {
        throw passException(_ex); }
    }
    // Clearing both fields first means a decode that throws never leaves values from an earlier
    // decode mixed with new ones.
    this.init();
    // The context limits reading to length bytes, so expired() below reports when the SEQUENCE
    // contents are used up.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder elemLength = new IntHolder();
    try {
      // The header must come first under a universal, constructed tag 16, that is, a nested
      // SEQUENCE. The error text is the same stored string that print uses as the header's label.
      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
        throw new Asn1MissingRequiredException(buffer, decodeString(-25080, -1406));
      }
      this.header = new PKIHeader();
      // Decoded with explicit set, so PKIHeader reads its own tag and length from the buffer.
      this.header.decode(buffer, true, elemLength.value);
      if (!flag) {
        throw new Asn1MissingRequiredException(buffer, decodeString(-25080, -1406));
      }
    } catch (Asn1Exception _ex) {
      throw passException(_ex);
    }
    // If the content ends right after the header, the required body is missing; the message reuses
    // the body's print label.
    if (context.expired()) {
      try {
        throw new Asn1MissingRequiredException(buffer, decodeString(-25073, 5943));
      }
      catch (Asn1Exception _ex)
      {
        throw passException(_ex); }
    }
    // peekTag leaves the tag in the buffer, so PKIBody.decode can read it itself.
    Asn1Tag tag = buffer.peekTag();
    try {
      // The body is accepted only under a context-specific, constructed tag numbered 0 through 27.
      // Any other class, a primitive form or a higher number is reported as a missing body.
      if (!((tag.equals((short)128, (short)32, 0)) || 
        (tag.equals((short)128, (short)32, 1)) || 
        (tag.equals((short)128, (short)32, 2)) || 
        (tag.equals((short)128, (short)32, 3)) || 
        (tag.equals((short)128, (short)32, 4)) || 
        (tag.equals((short)128, (short)32, 5)) || 
        (tag.equals((short)128, (short)32, 6)) || 
        (tag.equals((short)128, (short)32, 7)) || 
        (tag.equals((short)128, (short)32, 8)) || 
        (tag.equals((short)128, (short)32, 9)) || 
        (tag.equals((short)128, (short)32, 10)) || 
        (tag.equals((short)128, (short)32, 11)) || 
        (tag.equals((short)128, (short)32, 12)) || 
        (tag.equals((short)128, (short)32, 13)) || 
        (tag.equals((short)128, (short)32, 14)) || 
        (tag.equals((short)128, (short)32, 15)) || 
        (tag.equals((short)128, (short)32, 16)) || 
        (tag.equals((short)128, (short)32, 17)) || 
        (tag.equals((short)128, (short)32, 18)) || 
        (tag.equals((short)128, (short)32, 19)) || 
        (tag.equals((short)128, (short)32, 20)) || 
        (tag.equals((short)128, (short)32, 21)) || 
        (tag.equals((short)128, (short)32, 22)) || 
        (tag.equals((short)128, (short)32, 23)) || 
        (tag.equals((short)128, (short)32, 24)) || 
        (tag.equals((short)128, (short)32, 25)) || 
        (tag.equals((short)128, (short)32, 26)) || 
        (tag.equals((short)128, (short)32, 27)))) {
        throw new Asn1MissingRequiredException(buffer, decodeString(-25073, 5943));
      }
      this.body = new PKIBody();
      this.body.decode(buffer, true, elemLength.value);
      if (!flag) {
        throw new Asn1MissingRequiredException(buffer, decodeString(-25073, 5943));
      }
    } catch (Asn1Exception _ex) {
      throw passException(_ex);
    }
    // If bytes remain after the body and the next tag is a universal SEQUENCE, a sequence-order
    // error is raised. Trailing elements with any other tag are left unread and raise no error.
    if (!context.expired()) { tag = buffer.peekTag();
      try {
        if (tag.equals((short)0, (short)32, 16)) {
          throw new Asn1SeqOrderException();
        }
      }
      catch (Asn1Exception _ex) {
        throw passException(_ex); }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    // Read once, as in decode. When it is false, encode throws after the body has already been
    // written to the buffer.
    boolean flag = PKIStatusInfo.checkState();
    int length = 0;
    // Writes in reverse order: body first, then header, and the SEQUENCE tag last, since the tag's
    // length is the sum of the two encoded lengths returned here.
    if (this.body != null)
    {
      length += this.body.encode(buffer, true);

      if (flag)
      {
        if (this.header != null)
        {
          length += this.header.encode(buffer, true);

          if (explicit) {
            // Only an explicit encoding adds the outer tag. The returned count then includes the
            // tag and length bytes as well as the contents.
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
          }
          return length;
        }
        try {
          // Reached when the body is set and the status check holds, but header is null.
          throw new Asn1MissingRequiredException(decodeString(-25074, -13530));
        } catch (Asn1Exception _ex) {
          throw passException(_ex);
        }
      }
    }
    try {
      // Reached when body is null, and also when the status check is false with a body present, so
      // both cases report the same message.
      throw new Asn1MissingRequiredException(decodeString(-25075, -13430));
    } catch (Asn1Exception _ex) {
      throw passException(_ex);
    }
  }

  /**
   * Resets both fields to null. Called by the no-argument constructor and at the start of decode.
   */
  public void init() {
    this.header = null;
    this.body = null;
  }

  @Override
  public void print(PrintStream stream, String name, int level) {
    try
    {
      // Prints the supplied name followed by a stored text at the current level. Each non-null
      // field is then printed one level deeper, under the same labels used in decode's
      // missing-element messages.
      indent(stream, level); stream.println(name + decodeString(-25076, 17092));

      if (this.header != null) this.header.print(stream, decodeString(-25080, -1406), level + 1);
    }
    catch (Asn1MissingRequiredException _ex) {
      // A null field is skipped rather than printed, so a partly filled value can still be shown.
      throw passException(_ex); } try { if (this.body != null) this.body.print(stream, decodeString(-25073, 5943), level + 1); } catch (Asn1MissingRequiredException _ex) {
      throw passException(_ex);
    }

    // Closes the block with the indentation for the starting level and then a line break.
    indent(stream, level); stream.println("");
  }

  // Unpacks the encrypted string table from two packed segments, each entry prefixed by its length.
  static {
    // Has room for exactly five entries, one for each index that decodeString can compute.
    String[] strings = new String[5];
    int count = 0;
    String packed = "";
    int limit = 14;
    int len = 2;
    int pos = -1;
    int salt = 125;
    boolean firstSegment = true;
    // Each pass takes len characters starting right after pos, unmasks them and stores one entry.
    // The character right after a chunk gives the next chunk's length. Once pos reaches limit the
    // segment is finished, and the loop either switches to the second segment's starting values or
    // ends.
    while (true) {
      int start = pos + 1;
      char[] chars = packed.substring(start, start + len).toCharArray();

      int idx = 0;
      do {
        int slot = idx % 7;
        // The mask cycles through seven fixed values by position and is XORed with the segment's
        // salt. The same stored character therefore unmasks differently in the two segments.
        int mask = slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 125 : 109 : 98 : 56 : 45 : 115 : 51;
        chars[idx] = ((char)(chars[idx] ^ (mask ^ salt)));

        idx++;
      } while (idx < chars.length);

      strings[count++] = new String(chars).intern();

      // pos now points at the length character after the chunk, or at or past the end bound of the
      // segment.
      pos = start + len;
      if (pos < limit) {
        len = packed.charAt(pos);
        continue;
      }
      if (!firstSegment)
        break;

      // Sets up the second segment with new text, first-chunk length, end bound and salt. pos is
      // reset to -1 so the next chunk starts at offset 0.
      packed = "";
      len = 4;
      limit = 11;
      pos = -1;
      salt = 1;
      firstSegment = false;
    }

    // Both table fields are assigned only after every entry has been unpacked. The cache starts
    // empty, with the same size as the stored table.
    encryptedStrings = strings;
    decodedStrings = new String[5];

    // Runs last, once both tables exist, and passes CmpKeyProvider.DepoKeys to setKey as given.
    setKey(CmpKeyProvider.DepoKeys);
  }
}
