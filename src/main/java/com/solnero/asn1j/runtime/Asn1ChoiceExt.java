package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * <p>The Asn1ChoiceExt (CHOICE Extension) class holds the value of an extension
 * type in a ChoiceType.
 * 
 */
public class Asn1ChoiceExt extends Asn1OpenType {
   public short choiceIndex; // Which member of the ChoiceExt this is 

   public void encode(Asn1PerOutputStream os) 
      throws Asn1Exception, IOException {
      // The member index is written before the open type bytes, as in
      // encode(Asn1PerEncodeBuffer).
      os.encodeBuffer.encodeSmallNonNegWholeNumber ((long)choiceIndex);
      os.encodeOpenType(value, 0, value.length);
   }

   public void encode(Asn1BerOutputStream os, 
                      boolean explicitTagging)
      throws Asn1Exception, IOException {
      // BER tagging is always passed as false, whatever explicitTagging the caller gives.
      super.encode (os, false);
   }

   public void decode(Asn1BerDecodeBuffer b, boolean explicitTagging, int implicitTag) 
      throws Asn1Exception, IOException {
      // The explicitTagging and implicitTag arguments are ignored; decoding always uses false and
      // 0.
      super.decode (b, false, 0);
   }

   public void encode(Asn1PerEncodeBuffer b)
      throws Asn1Exception, IOException {
      // The member index is written before the open type contents, and decode(Asn1PerDecodeBuffer)
      // reads it back in the same order.
      b.encodeSmallNonNegWholeNumber ((long)choiceIndex);
      super.encode(b);
   }

   public int encode(Asn1BerEncodeBuffer b, boolean explicitTagging)
		      throws Asn1Exception {
      return super.encode(b, false);
   }
   
   public void decode(Asn1PerDecodeBuffer b) 
      throws Asn1Exception, IOException
   {
      choiceIndex = (short)b.decodeSmallNonNegWholeNumber ();
      super.decode(b);
   }
}
