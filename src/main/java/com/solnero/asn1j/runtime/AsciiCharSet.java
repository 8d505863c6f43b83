package com.solnero.asn1j.runtime;

/**
 * ASN.1 US-ASCII character set: 7 bit character representation.
 */
class AsciiCharSet extends Asn1CharSet
{
  private static final String message;

  public AsciiCharSet ()
  {
    super (128);
  }


  // Get character at a specific index in the set
 public int getCharAtIndex
    (int index)          // in: index in character set
    throws Asn1ConsVioException
  {
    // Not supported for this character set
    throw new RuntimeException(message);
  }

  public boolean validate
    (String str)                   // in: string to test
  {
    int len = str.length();

    for (int i = 0; i < len; i++) {
       if(str.charAt(i) > 0x7F) return false;
    }
    return true;
  }

    // Get index of a particular character in the set
 public int getCharIndex
    (int charValue)          // in: character value to lookup
    throws Asn1ConsVioException
  {
    // Not supported for this character set
    throw new RuntimeException(message);
  }
  /**
   * Gets the maximum character value of the ASCII character set.
   *
   * @return Maximum character value
   */
  public int getMaxValue ()
  {

     return (127);

  }

    static {
      int[] key1 = {54, 103, 44, 50, 120};
      int[] key2 = {66, 97, 112, 67, 5};
      // the message is unmasked in two XOR passes
      char[] tmp1 = "".toCharArray();
      int i = 0;
      while (i < tmp1.length) {
        tmp1[i] = (char) (tmp1[i] ^ key1[i % 5]);
        i++;
      }
      tmp1 = new String(tmp1).intern().toCharArray();
      i = 0;
      while (i < tmp1.length) {
        tmp1[i] = (char) (tmp1[i] ^ key2[i % 5]);
        i++;
      }
      message = new String(tmp1).intern();
    }
}
