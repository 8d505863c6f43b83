/*
 * Holds a CMS AuthenticatedData SEQUENCE as nine public fields and converts it to and from BER
 * through the asn1j runtime. decode reads the elements in their fixed order and matches each one
 * by its tag. It throws when a required element is missing or its length disagrees, and when a
 * known tag turns up again after the last field. encode works from the last field back to the
 * first, since each field's length is needed before its header can go in front of it, and adds the
 * SEQUENCE header last. The error messages and print labels come from decryptString, which decodes
 * entries of a static string table once and caches them.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN.1 SEQUENCE type whose fields are public and set directly. The version, recipientInfos,
 * macAlgorithm, encapContentInfo and mac fields are required by both encode and decode. The
 * originatorInfo, digestAlgorithm, authAttrs and unauthAttrs fields may stay null.
 */
public class AuthenticatedData extends Asn1Type {

   private static final long serialVersionUID = 55L;

   /**
    * Required. On the wire it is the leading universal INTEGER (tag 2). encode writes it last,
    * just before the optional SEQUENCE header.
    */
   public CMSVersion version;

   /**
    * Optional. It travels with an implicit context tag [0], constructed, so decode reads its
    * contents without a tag of its own and encode puts the [0] header in front of the bare
    * contents.
    */
   public OriginatorInfo originatorInfo;

   /**
    * Required. It is matched as a universal constructed SET (tag 0x11), and RecipientInfos.decode
    * is called with explicit true so it reads that tag itself.
    */
   public RecipientInfos recipientInfos;

   /**
    * Required. It is matched as a universal constructed SEQUENCE (tag 0x10). The same tag is used
    * by encapContentInfo, so these two are told apart only by their position in the sequence.
    */
   public AlgorithmIdentifier macAlgorithm;

   /**
    * Optional. It is carried under an implicit context tag [1], constructed, between macAlgorithm
    * and encapContentInfo.
    */
   public AlgorithmIdentifier digestAlgorithm;

   /**
    * Required. It is the second universal SEQUENCE element, read right after macAlgorithm or after
    * the optional [1] digestAlgorithm.
    */
   public EncapsulatedContentInfo encapContentInfo;

   /**
    * Optional. It is held under an implicit context tag [2], constructed, and sits between
    * encapContentInfo and mac.
    */
   public AuthAttributes authAttrs;

   /**
    * Required. It is a universal primitive OCTET STRING (tag 4), written and read with its own
    * tag.
    */
   public Asn1OctetString mac;

   /**
    * Optional and the final field. It is held under an implicit context tag [3], constructed.
    */
   public UnauthAttributes unauthAttrs;

   /**
    * Leaves every field null through init. This is the form decode expects to fill in.
    */
   public AuthenticatedData()
    {
        init();
    }

   /**
    * Full constructor taking the version as a long and the MAC as raw bytes. Both are wrapped in
    * runtime types here, and the other arguments are stored as given, so the caller's objects are
    * shared with this instance.
    */
   public AuthenticatedData
      (
        long version,
        OriginatorInfo originatorInfo,
        RecipientInfos recipientInfos,
        AlgorithmIdentifier macAlgorithm,
        AlgorithmIdentifier digestAlgorithm,
        EncapsulatedContentInfo encapContentInfo,
        AuthAttributes authAttrs,
        byte [] mac,
        UnauthAttributes unauthAttrs  )
   {
      // The number is wrapped in a new CMSVersion, so version is never null after this constructor
      // returns.
      this.version = new CMSVersion( version );
      this.originatorInfo = originatorInfo;
      this.recipientInfos = recipientInfos;
      this.macAlgorithm = macAlgorithm;
      this.digestAlgorithm = digestAlgorithm;
      this.encapContentInfo = encapContentInfo;
      this.authAttrs = authAttrs;
      // A new Asn1OctetString is built around the given array. mac is therefore non-null
      // afterwards, and encode's check for a missing mac will not fire for objects built this way.
      this.mac = new Asn1OctetString( mac );
      this.unauthAttrs = unauthAttrs;
   }

   /**
    * Constructor for the required elements only. originatorInfo, digestAlgorithm, authAttrs and
    * unauthAttrs keep Java's default null, so encode leaves them out of the output.
    */
   public AuthenticatedData
      ( long version,
        RecipientInfos recipientInfos,
        AlgorithmIdentifier macAlgorithm,
        EncapsulatedContentInfo encapContentInfo,
        byte [] mac  )
   {
      this.version = new CMSVersion( version );
      this.recipientInfos = recipientInfos;
      this.macAlgorithm = macAlgorithm;
      this.encapContentInfo = encapContentInfo;
      this.mac = new Asn1OctetString( mac );
   }

   /**
    * Full constructor taking runtime objects that are already built. Every reference, including
    * version and mac, is stored without wrapping, so a null passed here stays null and makes
    * encode throw Asn1MissingRequiredException.
    */
   public AuthenticatedData
      (
        CMSVersion version,
        OriginatorInfo originatorInfo,
        RecipientInfos recipientInfos,
        AlgorithmIdentifier macAlgorithm,
        AlgorithmIdentifier digestAlgorithm,
        EncapsulatedContentInfo encapContentInfo,
        AuthAttributes authAttrs,
        Asn1OctetString mac,
        UnauthAttributes unauthAttrs  )
   {
      // The reference itself is stored. Later changes to the caller's CMSVersion object show
      // through this field.
      this.version = version;
      this.originatorInfo = originatorInfo;
      this.recipientInfos = recipientInfos;
      this.macAlgorithm = macAlgorithm;
      this.digestAlgorithm = digestAlgorithm;
      this.encapContentInfo = encapContentInfo;
      this.authAttrs = authAttrs;
      this.mac = mac;
      this.unauthAttrs = unauthAttrs;
   }

   /**
    * Required-elements constructor taking runtime objects. The four optional fields stay null, and
    * a null required argument is not rejected here; it is reported by encode.
    */
   public AuthenticatedData
      (
        CMSVersion version,
        RecipientInfos recipientInfos,
        AlgorithmIdentifier macAlgorithm,
        EncapsulatedContentInfo encapContentInfo,
        Asn1OctetString mac  )
   {
      this.version = version;
      this.recipientInfos = recipientInfos;
      this.macAlgorithm = macAlgorithm;
      this.encapContentInfo = encapContentInfo;
      this.mac = mac;
   }

   /**
    * Fills the fields from BER data of length __len at the buffer's current position. __explicit
    * says whether the SEQUENCE tag is still in the buffer. The method returns only through the
    * single return deep in the nesting; every other path ends in Asn1MissingRequiredException.
    * Required elements must appear in order, and optional tagged ones are matched only at their
    * own place between them.
    */
   @Override
   public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __len ) throws Asn1Exception, java.io.IOException
   {
      // Read once, before any bytes are consumed. After each required element, the code goes on to
      // the next stage only while this value is nonzero.
      int decodingFlag = CMSVersion.decodeFlag();
      int mark = 0;

      // With explicit set, matchTag consumes the SEQUENCE header and returns its content length,
      // which then replaces __len. Without it, the caller has already read the header and passes
      // the content length directly.
      if (__explicit)
         __len = matchTag(__b, Asn1Tag.SEQUENCE);

      // Clears all nine fields first, so optional elements left over from an earlier decode into
      // the same object cannot survive when the new input omits them.
      init();

      // The context is bounded by __len. Its tag matches and its expired check look only inside
      // this SEQUENCE's contents, not at whatever follows in the buffer.
      Asn1BerDecodeContext __ctxt = new Asn1BerDecodeContext(__b, __len);
      // Reused by every matchElemTag call to receive the length of the element just matched. A
      // value of -9999 marks indefinite-length encoding, as the end-of-contents handling below
      // relies on.
      IntHolder elmtLen = new IntHolder();

      // Looks for a universal primitive INTEGER (class 0, form 0, id 2). If it is absent, decoding
      // fails at the last throw. For universal tags the element is passed on with explicit true,
      // so its own decode reads the tag and length.
      if (__ctxt.matchElemTag((short)0, (short)0, 2, elmtLen, false)) {
         this.version = new CMSVersion (  );
         this.version.decode( __b, true, elmtLen.value );

         if ( decodingFlag != 0 ) {
            // Optional [0] element, context-specific (0x80) and constructed (0x20). For context
            // tags the call passes true, and the child decode is called with explicit false,
            // because the tag is implicit and only the contents follow.
            if( __ctxt.matchElemTag ((short)0x80, (short)0x20, (int)0x0, elmtLen, true) ) {
               // Records the byte position before the contents, so the number of bytes
               // OriginatorInfo.decode actually used can be checked against the declared length.
               mark = __b.getByteCount();
               originatorInfo = new OriginatorInfo();
               originatorInfo .decode (__b, false, elmtLen.value);
               // A definite length must match exactly. For example, if the [0] header declares 40
               // bytes but 38 are consumed, 38 != 40 and Asn1InvalidLengthException is thrown. The
               // -9999 indefinite marker skips this check.
               if (((__b.getByteCount() - mark) != elmtLen.value) && (elmtLen.value != -9999))
                  throw new Asn1InvalidLengthException();
               // An indefinite-length [0] element ends with an end-of-contents marker, which must
               // be consumed here. Otherwise the next tag match would see it instead of the
               // RecipientInfos SET.
               if (elmtLen.value == -9999)
                  matchTag(__b, Asn1Tag.EOC);
            }
            // Matched as a universal constructed SET (id 0x11). If it is absent, the code falls
            // through to the throw for the missing recipientInfos.
            if (__ctxt.matchElemTag ((short)0x0, (short)0x20, (int)0x11, elmtLen, false) ) {
               recipientInfos  = new RecipientInfos (  );
               recipientInfos.decode(__b, true, elmtLen.value);
               if ( decodingFlag != 0 ) {
                  // The first universal SEQUENCE after the recipients is taken as macAlgorithm.
                  // Since encapContentInfo uses the same tag, a missing macAlgorithm would make
                  // the content info be read in its place.
                  if (__ctxt.matchElemTag ((short)0x0, (short)0x20, (int)0x10, elmtLen, false) ) {
                     macAlgorithm  = new AlgorithmIdentifier (  );
                     macAlgorithm.decode(__b, true, elmtLen.value);
                     if ( decodingFlag != 0 ) {
                        // Optional [1] digestAlgorithm under an implicit context tag. Only the
                        // end-of-contents marker of an indefinite encoding is handled after it.
                        if( __ctxt.matchElemTag ((short)0x80, (short)0x20, (int)0x1, elmtLen, true) ) {
                           digestAlgorithm = new AlgorithmIdentifier();
                           digestAlgorithm .decode (__b, false, elmtLen.value);
                           if (elmtLen.value == -9999) { matchTag(__b, Asn1Tag.EOC); }
                        }
                        // The second universal SEQUENCE is the encapsulated content info. It must
                        // follow macAlgorithm, or the optional [1] element, directly.
                        if (__ctxt.matchElemTag ((short)0x0, (short)0x20, (int)0x10, elmtLen, false) ) {
                           encapContentInfo  = new EncapsulatedContentInfo (  );
                           encapContentInfo.decode(__b, true, elmtLen.value);
                           if ( decodingFlag != 0 ) {
                              // Optional [2] authenticated attributes. They get the same
                              // byte-count check and end-of-contents handling as the [0] element.
                              if( __ctxt.matchElemTag ((short)0x80, (short)0x20, (int)0x2, elmtLen, true) ) {
                                 mark = __b.getByteCount();
                                 authAttrs = new AuthAttributes();
                                 authAttrs .decode (__b, false, elmtLen.value);
                                 if (((__b.getByteCount() - mark) != elmtLen.value) && (elmtLen.value != -9999))
                                    throw new Asn1InvalidLengthException();
                                 if (elmtLen.value == -9999)
                                    matchTag(__b, Asn1Tag.EOC);
                              }
                              // Universal primitive OCTET STRING (class 0, form 0, id 4) carrying
                              // the MAC value. It is the last required element.
                              if (__ctxt.matchElemTag ((short)0x0, (short)0x0, (int)0x4, elmtLen, false) ) {
                                 mac = new Asn1OctetString (  );
                                 mac.decode(__b, true, elmtLen.value);
                                 if ( decodingFlag != 0 ) {
                                    // Optional [3] unauthenticated attributes, checked the same
                                    // way as [0] and [2].
                                    if( __ctxt.matchElemTag ((short)0x80, (short)0x20, (int)0x3, elmtLen, true) ) {
                                       mark = __b.getByteCount();
                                       unauthAttrs = new UnauthAttributes();
                                       unauthAttrs .decode (__b, false, elmtLen.value);
                                       if (((__b.getByteCount() - mark) != elmtLen.value) && (elmtLen.value != -9999))
                                          throw new Asn1InvalidLengthException();
                                       if (elmtLen.value == -9999)
                                          matchTag(__b, Asn1Tag.EOC);
                                    }

                                    // Content left after the last field is rejected only when its
                                    // next tag belongs to one of the fields already handled, which
                                    // means a repeated or out-of-order element. Bytes with any
                                    // other tag are not rejected here.
                                    if (!__ctxt.expired()) {
                                       Asn1Tag tmpTag = __b.peekTag();
                                       // These eight tags cover all nine fields, because
                                       // macAlgorithm and encapContentInfo share the universal
                                       // SEQUENCE tag.
                                       if (tmpTag.equals ((short)0x0, (short)0x0, (int)0x2) ||
                                           tmpTag.equals ((short)0x80, (short)0x20, (int)0x0) ||
                                           tmpTag.equals ((short)0x0, (short)0x20, (int)0x11) ||
                                           tmpTag.equals ((short)0x0, (short)0x20, (int)0x10) ||
                                           tmpTag.equals ((short)0x80, (short)0x20, (int)0x1) ||
                                           tmpTag.equals ((short)0x80, (short)0x20, (int)0x2) ||
                                           tmpTag.equals ((short)0x0, (short)0x0, (int)0x4) ||
                                           tmpTag.equals ((short)0x80, (short)0x20, (int)0x3))
                                          throw new Asn1SeqOrderException();
                                    }

                                    // Match end-of-contents if indefinite-length encoding used
                                    if (__explicit && __len == -9999)
                                       matchTag(__b, Asn1Tag.EOC);

                                    // The only normal exit. It is reached once version,
                                    // recipientInfos, macAlgorithm, encapContentInfo and mac have
                                    // all been decoded.
                                    return;
                                 }
                              }
                              // Reached when the OCTET STRING holding the MAC is not found. The
                              // message comes from the same string-table entry that encode uses
                              // for a null mac.
                              throw new Asn1MissingRequiredException (__b, decryptString(25499, -25291));
                           }
                        }
                        // Reached when no universal SEQUENCE follows for encapContentInfo. Its
                        // message entry is shared with encode's null check for that field.
                        throw new Asn1MissingRequiredException (__b, decryptString(25503, -8138));
                     }
                  }
                  // Reached when no universal SEQUENCE follows the recipients for macAlgorithm. It
                  // pairs with encode's macAlgorithm message.
                  throw new Asn1MissingRequiredException (__b, decryptString(25491, 22270));
               }
            }
            // Reached when the universal SET of recipients is not found after the version and
            // optional [0] element.
            throw new Asn1MissingRequiredException (__b, decryptString(25500, -2170));
         }
         BaseASNWrapper.setWrappers(new BaseASNWrapper[1]);
      }
      // Reached when the contents do not begin with the universal INTEGER version. It uses the
      // same message entry as encode's null-version check.
      throw new Asn1MissingRequiredException (__b, decryptString(25489, -31236));
   }

   /**
    * Writes this value into the BER buffer and returns the number of bytes written. The fields go
    * in reverse order, unauthAttrs first and version last, so each length is known before its
    * header is written. A required field that is null throws Asn1MissingRequiredException, and
    * bytes already written for later fields stay in the buffer.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer __b, boolean explicit ) throws Asn1Exception
   {
      // Read once. Each later stage goes on only while this value is zero, the opposite of the
      // check in decode.
      int encodingFlag = CMSVersion.encodeFlag();
      // _aal holds the content length of the implicitly tagged field just written, used for its
      // header. _ret is the running total of all bytes written so far.
      int _aal=0, _ret=0;

      // Optional [3] element. Its contents are written without a tag (explicit false), then a
      // constructed context header for [3] is added in front. For example, 20 content bytes plus a
      // one-byte tag and a one-byte short-form length give 22.
      if ( unauthAttrs != null) {
         _aal = unauthAttrs.encode(__b,false);
         _ret += _aal;
         _ret += __b.encodeTagAndLength((short)0x80, (short)0x20, (int)0x3, _aal);
      }
      // mac is the last required field in wire order, so it is the first required field checked. A
      // null mac throws before any earlier field is written.
      if ( mac != null) {
         // Written with explicit true, so the OCTET STRING supplies its own universal tag and
         // length, which match what decode looks for.
         _ret += mac.encode(__b, true);
         if ( encodingFlag == 0 ) {
            if ( authAttrs != null) {
               // Same pattern as [3]: the contents are encoded implicitly, then the [2]
               // constructed header is prefixed using _aal.
               _aal = authAttrs.encode(__b,false);
               _ret += _aal;
               _ret += __b.encodeTagAndLength((short)0x80, (short)0x20, (int)0x2, _aal);
            }
            if ( encapContentInfo != null) {
               // Universal SEQUENCE with its own header. A null encapContentInfo skips to the
               // throw for that field.
               _ret += encapContentInfo.encode(__b, true);
               if ( encodingFlag == 0 ) {
                  if ( digestAlgorithm != null) {
                     // The optional [1] header is added after the contents, as for the other
                     // implicitly tagged fields.
                     _aal = digestAlgorithm.encode(__b,false);
                     _ret += _aal;
                     _ret += __b.encodeTagAndLength((short)0x80, (short)0x20, (int)0x1, _aal);
                  }
                  if ( macAlgorithm != null) {
                     // Written as a self-tagged SEQUENCE placed just before the [1] element, or
                     // before encapContentInfo when digestAlgorithm is null.
                     _ret += macAlgorithm.encode(__b, true);
                     if ( encodingFlag == 0 ) {
                        if ( recipientInfos != null) {
                           // The universal SET of recipients is written with its own tag.
                           _ret += recipientInfos.encode(__b, true);
                           if ( encodingFlag == 0 ) {
                              if ( originatorInfo != null) {
                                 // The [0] contents are written, then their context header. This
                                 // puts originatorInfo between version and recipientInfos in the
                                 // final byte order.
                                 _aal = originatorInfo.encode(__b,false);
                                 _ret += _aal;
                                 _ret += __b.encodeTagAndLength((short)0x80, (short)0x20, (int)0x0, _aal);
                              }
                              if ( version != null) {
                                 // The INTEGER version ends up first in the output because it is
                                 // written last.
                                 _ret += version.encode(__b, true);
                                 if ( encodingFlag == 0 ) {
                                    // With explicit set, the SEQUENCE header covers _ret, the
                                    // total of every field written above. Without it, only the
                                    // contents are written and the caller adds the header.
                                    if ( explicit)
                                       _ret += __b.encodeTagAndLength(Asn1Tag.SEQUENCE,_ret);
                                    return _ret;
                                 }
                              }
                              // The version is null. The bytes for every other field have already
                              // been written into the buffer.
                              throw new Asn1MissingRequiredException (decryptString(25489, -31236));
                           }
                        }
                        // recipientInfos is null. The message entry is the one decode uses when
                        // the recipient SET is missing.
                        throw new Asn1MissingRequiredException (decryptString(25500, -2170));
                     }
                  }
                  // macAlgorithm is null.
                  throw new Asn1MissingRequiredException (decryptString(25491, 22270));
               }
            }
            // encapContentInfo is null. The [2] and [3] fields and mac are already in the buffer
            // at this point.
            throw new Asn1MissingRequiredException (decryptString(25503, -8138));
         }
      }
      // mac is null. This throw happens after at most the [3] element has been written.
      throw new Asn1MissingRequiredException (decryptString(25499, -25291));
   }

   /**
    * Resets every field to null. It is called by the no-argument constructor and at the start of
    * decode, so a decoded object holds only what the input carried.
    */
   public void init()
   {
      version = null;
      originatorInfo = null;
      recipientInfos = null;
      macAlgorithm = null;
      digestAlgorithm = null;
      encapContentInfo = null;
      authAttrs = null;
      mac = null;
      unauthAttrs = null;
   }

   /**
    * Writes an indented dump: the label with a header, then each non-null field one level deeper
    * under its own label. Null optional fields are left out, and all labels come from the string
    * table.
    */
   @Override
   public void print(java.io.PrintStream _ps, String label, int level)
   {
      indent(_ps, level);
      // The header text is appended directly to the caller's label on the same line.
      _ps.println(label + decryptString(25502, -7160));
      if (version != null)
         version.print(_ps, decryptString(25488, 2197), level + 1);
      if (originatorInfo != null)
         originatorInfo.print(_ps, decryptString(25492, 20619), level + 1);
      if (recipientInfos != null)
         recipientInfos.print(_ps, decryptString(25496, -23744), level + 1);
      if (macAlgorithm != null)
         macAlgorithm.print(_ps, decryptString(25495, 8174), level + 1);
      if (digestAlgorithm != null)
         digestAlgorithm.print(_ps, decryptString(25490, 28057), level + 1);
      if (encapContentInfo != null)
         encapContentInfo.print(_ps, decryptString(25494, 31995), level + 1);
      if (authAttrs != null)
         authAttrs.print(_ps, decryptString(25498, -26182), level + 1);
      if (mac != null)
         mac.print(_ps, decryptString(25501, -13), level + 1);
      if (unauthAttrs != null)
         unauthAttrs.print(_ps, decryptString(25493, 9), level + 1);
      // Closes the block with an indented blank line at the original level.
      indent(_ps, level);
      _ps.println("");
   }

    /**
     * Encoded table entries filled once by the static initializer. A null slot makes decryptString
     * return an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings by index. Each slot is filled the first time its entry is
     * decoded and reused after that.
     */
    private static final String[] decodedStrings;

    // Lazily decodes an entry of the string table and caches the result
    private static String decryptString(final int id, final int seed) {
        // Maps the id to a table slot by XOR with a fixed constant, keeping only the low 16 bits.
        // An id equal to the constant maps to slot 0.
        final int index = (id ^ 0x6396) & 0xFFFF;
        if (AuthenticatedData.encodedStrings[index] == null) return "";
        // Decoding happens only on a slot's first use. Later calls with the same id skip to the
        // cached value.
        if (AuthenticatedData.decodedStrings[index] == null) {
            final char[] chars = AuthenticatedData.encodedStrings[index].toCharArray();
            int position = 0;
            int offset;
            // The low byte of the entry's first character picks an offset from this switch. Every
            // byte value from 0 to 254 has its own case, and the default covers 255.
            switch (chars[0] & 0xFF) {
                case 0: {
                    offset = 95;
                    break;
                }
                case 1: {
                    offset = 57;
                    break;
                }
                case 2: {
                    offset = 78;
                    break;
                }
                case 3: {
                    offset = 43;
                    break;
                }
                case 4: {
                    offset = 134;
                    break;
                }
                case 5: {
                    offset = 25;
                    break;
                }
                case 6: {
                    offset = 226;
                    break;
                }
                case 7: {
                    offset = 185;
                    break;
                }
                case 8: {
                    offset = 152;
                    break;
                }
                case 9: {
                    offset = 160;
                    break;
                }
                case 10: {
                    offset = 29;
                    break;
                }
                case 11: {
                    offset = 236;
                    break;
                }
                case 12: {
                    offset = 20;
                    break;
                }
                case 13: {
                    offset = 56;
                    break;
                }
                case 14: {
                    offset = 145;
                    break;
                }
                case 15: {
                    offset = 120;
                    break;
                }
                case 16: {
                    offset = 230;
                    break;
                }
                case 17: {
                    offset = 55;
                    break;
                }
                case 18: {
                    offset = 13;
                    break;
                }
                case 19: {
                    offset = 237;
                    break;
                }
                case 20: {
                    offset = 131;
                    break;
                }
                case 21: {
                    offset = 108;
                    break;
                }
                case 22: {
                    offset = 200;
                    break;
                }
                case 23: {
                    offset = 48;
                    break;
                }
                case 24: {
                    offset = 199;
                    break;
                }
                case 25: {
                    offset = 51;
                    break;
                }
                case 26: {
                    offset = 198;
                    break;
                }
                case 27: {
                    offset = 50;
                    break;
                }
                case 28: {
                    offset = 239;
                    break;
                }
                case 29: {
                    offset = 24;
                    break;
                }
                case 30: {
                    offset = 245;
                    break;
                }
                case 31: {
                    offset = 85;
                    break;
                }
                case 32: {
                    offset = 179;
                    break;
                }
                case 33: {
                    offset = 83;
                    break;
                }
                case 34: {
                    offset = 88;
                    break;
                }
                case 35: {
                    offset = 104;
                    break;
                }
                case 36: {
                    offset = 63;
                    break;
                }
                case 37: {
                    offset = 176;
                    break;
                }
                case 38: {
                    offset = 172;
                    break;
                }
                case 39: {
                    offset = 8;
                    break;
                }
                case 40: {
                    offset = 148;
                    break;
                }
                case 41: {
                    offset = 111;
                    break;
                }
                case 42: {
                    offset = 4;
                    break;
                }
                case 43: {
                    offset = 206;
                    break;
                }
                case 44: {
                    offset = 144;
                    break;
                }
                case 45: {
                    offset = 28;
                    break;
                }
                case 46: {
                    offset = 201;
                    break;
                }
                case 47: {
                    offset = 91;
                    break;
                }
                case 48: {
                    offset = 11;
                    break;
                }
                case 49: {
                    offset = 215;
                    break;
                }
                case 50: {
                    offset = 38;
                    break;
                }
                case 51: {
                    offset = 211;
                    break;
                }
                case 52: {
                    offset = 250;
                    break;
                }
                case 53: {
                    offset = 103;
                    break;
                }
                case 54: {
                    offset = 232;
                    break;
                }
                case 55: {
                    offset = 158;
                    break;
                }
                case 56: {
                    offset = 2;
                    break;
                }
                case 57: {
                    offset = 36;
                    break;
                }
                case 58: {
                    offset = 194;
                    break;
                }
                case 59: {
                    offset = 72;
                    break;
                }
                case 60: {
                    offset = 14;
                    break;
                }
                case 61: {
                    offset = 35;
                    break;
                }
                case 62: {
                    offset = 1;
                    break;
                }
                case 63: {
                    offset = 33;
                    break;
                }
                case 64: {
                    offset = 112;
                    break;
                }
                case 65: {
                    offset = 68;
                    break;
                }
                case 66: {
                    offset = 168;
                    break;
                }
                case 67: {
                    offset = 222;
                    break;
                }
                case 68: {
                    offset = 73;
                    break;
                }
                case 69: {
                    offset = 252;
                    break;
                }
                case 70: {
                    offset = 133;
                    break;
                }
                case 71: {
                    offset = 218;
                    break;
                }
                case 72: {
                    offset = 27;
                    break;
                }
                case 73: {
                    offset = 170;
                    break;
                }
                case 74: {
                    offset = 212;
                    break;
                }
                case 75: {
                    offset = 105;
                    break;
                }
                case 76: {
                    offset = 171;
                    break;
                }
                case 77: {
                    offset = 243;
                    break;
                }
                case 78: {
                    offset = 53;
                    break;
                }
                case 79: {
                    offset = 208;
                    break;
                }
                case 80: {
                    offset = 189;
                    break;
                }
                case 81: {
                    offset = 235;
                    break;
                }
                case 82: {
                    offset = 62;
                    break;
                }
                case 83: {
                    offset = 23;
                    break;
                }
                case 84: {
                    offset = 165;
                    break;
                }
                case 85: {
                    offset = 107;
                    break;
                }
                case 86: {
                    offset = 125;
                    break;
                }
                case 87: {
                    offset = 177;
                    break;
                }
                case 88: {
                    offset = 130;
                    break;
                }
                case 89: {
                    offset = 251;
                    break;
                }
                case 90: {
                    offset = 123;
                    break;
                }
                case 91: {
                    offset = 87;
                    break;
                }
                case 92: {
                    offset = 46;
                    break;
                }
                case 93: {
                    offset = 135;
                    break;
                }
                case 94: {
                    offset = 81;
                    break;
                }
                case 95: {
                    offset = 49;
                    break;
                }
                case 96: {
                    offset = 6;
                    break;
                }
                case 97: {
                    offset = 146;
                    break;
                }
                case 98: {
                    offset = 229;
                    break;
                }
                case 99: {
                    offset = 70;
                    break;
                }
                case 100: {
                    offset = 40;
                    break;
                }
                case 101: {
                    offset = 224;
                    break;
                }
                case 102: {
                    offset = 129;
                    break;
                }
                case 103: {
                    offset = 86;
                    break;
                }
                case 104: {
                    offset = 163;
                    break;
                }
                case 105: {
                    offset = 137;
                    break;
                }
                case 106: {
                    offset = 31;
                    break;
                }
                case 107: {
                    offset = 66;
                    break;
                }
                case 108: {
                    offset = 119;
                    break;
                }
                case 109: {
                    offset = 154;
                    break;
                }
                case 110: {
                    offset = 22;
                    break;
                }
                case 111: {
                    offset = 202;
                    break;
                }
                case 112: {
                    offset = 214;
                    break;
                }
                case 113: {
                    offset = 186;
                    break;
                }
                case 114: {
                    offset = 205;
                    break;
                }
                case 115: {
                    offset = 100;
                    break;
                }
                case 116: {
                    offset = 225;
                    break;
                }
                case 117: {
                    offset = 153;
                    break;
                }
                case 118: {
                    offset = 19;
                    break;
                }
                case 119: {
                    offset = 32;
                    break;
                }
                case 120: {
                    offset = 58;
                    break;
                }
                case 121: {
                    offset = 98;
                    break;
                }
                case 122: {
                    offset = 223;
                    break;
                }
                case 123: {
                    offset = 180;
                    break;
                }
                case 124: {
                    offset = 117;
                    break;
                }
                case 125: {
                    offset = 109;
                    break;
                }
                case 126: {
                    offset = 84;
                    break;
                }
                case 127: {
                    offset = 17;
                    break;
                }
                case 128: {
                    offset = 92;
                    break;
                }
                case 129: {
                    offset = 3;
                    break;
                }
                case 130: {
                    offset = 209;
                    break;
                }
                case 131: {
                    offset = 42;
                    break;
                }
                case 132: {
                    offset = 118;
                    break;
                }
                case 133: {
                    offset = 191;
                    break;
                }
                case 134: {
                    offset = 138;
                    break;
                }
                case 135: {
                    offset = 238;
                    break;
                }
                case 136: {
                    offset = 90;
                    break;
                }
                case 137: {
                    offset = 114;
                    break;
                }
                case 138: {
                    offset = 157;
                    break;
                }
                case 139: {
                    offset = 139;
                    break;
                }
                case 140: {
                    offset = 150;
                    break;
                }
                case 141: {
                    offset = 128;
                    break;
                }
                case 142: {
                    offset = 16;
                    break;
                }
                case 143: {
                    offset = 227;
                    break;
                }
                case 144: {
                    offset = 151;
                    break;
                }
                case 145: {
                    offset = 93;
                    break;
                }
                case 146: {
                    offset = 126;
                    break;
                }
                case 147: {
                    offset = 184;
                    break;
                }
                case 148: {
                    offset = 69;
                    break;
                }
                case 149: {
                    offset = 113;
                    break;
                }
                case 150: {
                    offset = 166;
                    break;
                }
                case 151: {
                    offset = 244;
                    break;
                }
                case 152: {
                    offset = 79;
                    break;
                }
                case 153: {
                    offset = 54;
                    break;
                }
                case 154: {
                    offset = 161;
                    break;
                }
                case 155: {
                    offset = 196;
                    break;
                }
                case 156: {
                    offset = 233;
                    break;
                }
                case 157: {
                    offset = 182;
                    break;
                }
                case 158: {
                    offset = 7;
                    break;
                }
                case 159: {
                    offset = 116;
                    break;
                }
                case 160: {
                    offset = 193;
                    break;
                }
                case 161: {
                    offset = 242;
                    break;
                }
                case 162: {
                    offset = 159;
                    break;
                }
                case 163: {
                    offset = 9;
                    break;
                }
                case 164: {
                    offset = 162;
                    break;
                }
                case 165: {
                    offset = 197;
                    break;
                }
                case 166: {
                    offset = 246;
                    break;
                }
                case 167: {
                    offset = 231;
                    break;
                }
                case 168: {
                    offset = 124;
                    break;
                }
                case 169: {
                    offset = 45;
                    break;
                }
                case 170: {
                    offset = 210;
                    break;
                }
                case 171: {
                    offset = 30;
                    break;
                }
                case 172: {
                    offset = 169;
                    break;
                }
                case 173: {
                    offset = 61;
                    break;
                }
                case 174: {
                    offset = 41;
                    break;
                }
                case 175: {
                    offset = 136;
                    break;
                }
                case 176: {
                    offset = 76;
                    break;
                }
                case 177: {
                    offset = 234;
                    break;
                }
                case 178: {
                    offset = 141;
                    break;
                }
                case 179: {
                    offset = 213;
                    break;
                }
                case 180: {
                    offset = 18;
                    break;
                }
                case 181: {
                    offset = 164;
                    break;
                }
                case 182: {
                    offset = 247;
                    break;
                }
                case 183: {
                    offset = 77;
                    break;
                }
                case 184: {
                    offset = 74;
                    break;
                }
                case 185: {
                    offset = 34;
                    break;
                }
                case 186: {
                    offset = 156;
                    break;
                }
                case 187: {
                    offset = 167;
                    break;
                }
                case 188: {
                    offset = 203;
                    break;
                }
                case 189: {
                    offset = 207;
                    break;
                }
                case 190: {
                    offset = 52;
                    break;
                }
                case 191: {
                    offset = 26;
                    break;
                }
                case 192: {
                    offset = 44;
                    break;
                }
                case 193: {
                    offset = 21;
                    break;
                }
                case 194: {
                    offset = 5;
                    break;
                }
                case 195: {
                    offset = 89;
                    break;
                }
                case 196: {
                    offset = 59;
                    break;
                }
                case 197: {
                    offset = 248;
                    break;
                }
                case 198: {
                    offset = 94;
                    break;
                }
                case 199: {
                    offset = 254;
                    break;
                }
                case 200: {
                    offset = 188;
                    break;
                }
                case 201: {
                    offset = 178;
                    break;
                }
                case 202: {
                    offset = 96;
                    break;
                }
                case 203: {
                    offset = 240;
                    break;
                }
                case 204: {
                    offset = 82;
                    break;
                }
                case 205: {
                    offset = 149;
                    break;
                }
                case 206: {
                    offset = 255;
                    break;
                }
                case 207: {
                    offset = 75;
                    break;
                }
                case 208: {
                    offset = 65;
                    break;
                }
                case 209: {
                    offset = 217;
                    break;
                }
                case 210: {
                    offset = 249;
                    break;
                }
                case 211: {
                    offset = 181;
                    break;
                }
                case 212: {
                    offset = 143;
                    break;
                }
                case 213: {
                    offset = 132;
                    break;
                }
                case 214: {
                    offset = 64;
                    break;
                }
                case 215: {
                    offset = 67;
                    break;
                }
                case 216: {
                    offset = 155;
                    break;
                }
                case 217: {
                    offset = 219;
                    break;
                }
                case 218: {
                    offset = 216;
                    break;
                }
                case 219: {
                    offset = 221;
                    break;
                }
                case 220: {
                    offset = 147;
                    break;
                }
                case 221: {
                    offset = 187;
                    break;
                }
                case 222: {
                    offset = 15;
                    break;
                }
                case 223: {
                    offset = 97;
                    break;
                }
                case 224: {
                    offset = 101;
                    break;
                }
                case 225: {
                    offset = 121;
                    break;
                }
                case 226: {
                    offset = 110;
                    break;
                }
                case 227: {
                    offset = 204;
                    break;
                }
                case 228: {
                    offset = 99;
                    break;
                }
                case 229: {
                    offset = 173;
                    break;
                }
                case 230: {
                    offset = 142;
                    break;
                }
                case 231: {
                    offset = 47;
                    break;
                }
                case 232: {
                    offset = 10;
                    break;
                }
                case 233: {
                    offset = 175;
                    break;
                }
                case 234: {
                    offset = 195;
                    break;
                }
                case 235: {
                    offset = 0;
                    break;
                }
                case 236: {
                    offset = 220;
                    break;
                }
                case 237: {
                    offset = 115;
                    break;
                }
                case 238: {
                    offset = 174;
                    break;
                }
                case 239: {
                    offset = 228;
                    break;
                }
                case 240: {
                    offset = 102;
                    break;
                }
                case 241: {
                    offset = 127;
                    break;
                }
                case 242: {
                    offset = 122;
                    break;
                }
                case 243: {
                    offset = 190;
                    break;
                }
                case 244: {
                    offset = 80;
                    break;
                }
                case 245: {
                    offset = 241;
                    break;
                }
                case 246: {
                    offset = 37;
                    break;
                }
                case 247: {
                    offset = 183;
                    break;
                }
                case 248: {
                    offset = 253;
                    break;
                }
                case 249: {
                    offset = 60;
                    break;
                }
                case 250: {
                    offset = 71;
                    break;
                }
                case 251: {
                    offset = 12;
                    break;
                }
                case 252: {
                    offset = 140;
                    break;
                }
                case 253: {
                    offset = 192;
                    break;
                }
                case 254: {
                    offset = 39;
                    break;
                }
                default: {
                    offset = 106;
                    break;
                }
            }
            // The even-position key is the seed's low byte minus the offset, wrapped into 0..255.
            // For example, a low byte of 10 and an offset of 20 give -10, which becomes 246.
            int evenKey = (seed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses bits 8 to 15 of the seed. For a negative seed such as -2,
            // masking with 0xFFFF gives 0xFFFE, so this byte is 255 while the low byte is 254.
            int oddKey = ((seed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even and odd positions are decoded with separate running keys. Each
            // key depends on the characters already decoded, so an entry can only be decoded in
            // order from its first character.
            for (; position < chars.length; position++) {
                final char c = chars[position];
                if (position % 2 == 0) {
                    // The character is XORed with the key and written back in place. The key then
                    // becomes that decoded character XOR the old key rotated right by 3 bits
                    // within 8 bits, masked to one byte.
                    evenKey = ((chars[position] = (char) (c ^ evenKey)) ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
                }
                else {
                    // Same update for odd positions. Shifting left by 5 and right by 3 within 8
                    // bits is the same 3-bit right rotation, so both keys evolve by one rule.
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (chars[position] = (char) (c ^ oddKey))) & 0xFF;
                }
            }
            // Interned and stored, so every later lookup of this id returns the same String
            // instance.
            AuthenticatedData.decodedStrings[index] = new String(chars).intern();
        }
        return AuthenticatedData.decodedStrings[index];
    }

    // Builds the encoded string table from two length-prefixed blocks
    static {
        // Fifteen slots, matching the size of the decode cache created below.
        final String[] strings = new String[15];
        String source = "";
        // limit is where the first block's length-prefixed chunks end. chunkLength is the size of
        // the first chunk, which has no prefix of its own.
        int limit = 150;
        int chunkLength = 16;
        int key = 91;
        boolean secondBlock = false;
        int count = 0;
        int position = -1;
        while (!source.isEmpty()) {
            final int start = position + 1;
            // Takes the next chunk starting just after the previous chunk's length character.
            final char[] chars = source.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mod = index % 7;
                // Each character is XORed with a mask picked by its position modulo 7 and mixed
                // with the block key. The pattern repeats every seven characters, and positions 0
                // and 1 share the same constant.
                chars[index] ^= (char) ((mod == 0 || mod == 1 ? 15 : mod == 2 ? 11 : mod == 3 ? 111 : mod == 4 ? 124 : mod == 5 ? 65 : 92) ^ key);
                index++;
            } while (index < chars.length);
            // Chunks fill the table in the order they are read, across both blocks.
            strings[count++] = new String(chars).intern();
            // Moves to the character right after the chunk. Inside a block, that character gives
            // the next chunk's length.
            position = start + chunkLength;
            if (position < limit) {
                chunkLength = source.charAt(position);
            }
            else if (!secondBlock) {
                secondBlock = true;
                source = "";
                limit = 18;
                chunkLength = 3;
                key = 89;
                position = -1;
            }
            else {
                // The table is complete once the second block is used up.
                break;
            }
        }
        encodedStrings = strings;
        // Every cache slot starts null, so each string is decoded on its first request and not
        // while the class is loading.
        decodedStrings = new String[15];
        setKey(KeyHolder.key);
    }
}
