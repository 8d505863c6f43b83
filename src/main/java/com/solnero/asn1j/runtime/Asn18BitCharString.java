/*
 * Fixes the character width for a family of character string types. Every encode and decode
 * overload forwards to the inherited routines with BITSPERCHAR_A and BITSPERCHAR_U, passing on the
 * optional character set and, where given, the lb and ub size bounds. Overloads without a
 * character set pass null. The Asn1PerOutputStream variants write into the stream's encodeBuffer
 * and then call flushBuffer(false), so output is flushed only after the whole value is encoded.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public abstract class Asn18BitCharString extends Asn1CharString {

  public final static int BITSPERCHAR_A = 8;

  public final static int BITSPERCHAR_U = 7;

  public void encode(Asn1PerEncodeBuffer pe, Asn1CharSet charSet)
          throws Asn1Exception, IOException {
    encode(pe, BITSPERCHAR_A, BITSPERCHAR_U, charSet);
  }

  @Override
  public void encode(Asn1PerOutputStream pe) throws Asn1Exception, IOException {
    encode(pe.encodeBuffer,
            BITSPERCHAR_A, BITSPERCHAR_U, null);
    pe.flushBuffer(false);
  }

  @Override
  public void encode(Asn1PerEncodeBuffer pe)
          throws Asn1Exception, IOException {
    encode(pe, BITSPERCHAR_A, BITSPERCHAR_U, null);
  }

  public void encode(Asn1PerOutputStream pe, Asn1CharSet charSet)
          throws Asn1Exception, IOException {
    encode(pe.encodeBuffer, BITSPERCHAR_A, BITSPERCHAR_U, charSet);
    pe.flushBuffer(false);
  }

  public void decode(Asn1PerDecodeBuffer pe   ,
                     Asn1CharSet charSet      ,
                     long lb                  ,
                     long ub                                           )
          throws Asn1Exception, IOException {
    decode(pe, BITSPERCHAR_A, BITSPERCHAR_U, charSet, lb, ub);
  }

  public void encode(Asn1PerOutputStream pe,
                     Asn1CharSet charSet,
                     long lb,
                     long ub
                    )
          throws Asn1Exception, IOException {
    encode(pe.encodeBuffer, BITSPERCHAR_A, BITSPERCHAR_U, charSet, lb, ub);
    pe.flushBuffer(false);
  }

  public void decode(Asn1PerDecodeBuffer pe, Asn1CharSet charSet)
          throws Asn1Exception, IOException {
    decode(pe, BITSPERCHAR_A, BITSPERCHAR_U, charSet);
  }

  @Override
  public void decode(Asn1PerDecodeBuffer pe)
          throws Asn1Exception, IOException {
    decode(pe, BITSPERCHAR_A, BITSPERCHAR_U, null);
  }

  /**
   * Subclasses pass their tag number tnum, and this form also sets the initial value.
   */
  protected Asn18BitCharString(String val, short tnum) {
    super(val, tnum);
  }

  protected Asn18BitCharString(short tnum) {
    super(tnum);
  }

  public void encode(Asn1PerEncodeBuffer pe, Asn1CharSet charSet, long lb, long ub)
          throws Asn1Exception, IOException {
    encode(pe, BITSPERCHAR_A, BITSPERCHAR_U, charSet, lb, ub);
  }

}
