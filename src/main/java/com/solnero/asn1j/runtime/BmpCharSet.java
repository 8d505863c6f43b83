package com.solnero.asn1j.runtime;

/**
 * ASN.1 BMP character set: 16 bit character representation excluding
 * characters in the range 0xD800 - 0xDFFF and 0xFFFE and 0xFFFF (Surrogate
 * and Noncharacter area).
 */
class BmpCharSet extends Asn1CharSet
{
  private static final String message;

  public BmpCharSet ()
  {
    super (0xFFFE);
  }



  public boolean validate(String str)                   // in: string to test
  {
    int len = str.length();
    char c;

    for (int i = 0; i < len; i++) {

       if( ((c = str.charAt(i)) >= 0xD800 && c <= 0xDFFF) 
                       || c >= 0xFFFE
          )
       {
          return false;
       }
    }

    return true;
  }

  // Get character at a specific index in the set
 public int getCharAtIndex
    (int index)          // in: index in character set
    throws Asn1ConsVioException
  {
    // Not supported for this character set
    throw new RuntimeException(message);

  }

 public int getCharIndex
    (int charValue)          // in: character value to lookup
    throws Asn1ConsVioException
  {
    // Not supported for this character set
    throw new RuntimeException(message);

  }
  /**
   * Gets the maximum character value of the BMP character set
   *
   * @return Maximum character value
   */
  public int getMaxValue ()
  {

      return 0xFFFD;
  }

    static {
      int[] key1 = {24, 30, 94, 33, 119};
      int[] key2 = {42, 59, 9, 75, 71};
      // the message is unmasked in two XOR passes
      char[] tmp1 = "".toCharArray();
      int i = 0;
      do {
        tmp1[i] = (char) (tmp1[i] ^ key1[i % 5]);
        i++;
      } while (i < tmp1.length);
      tmp1 = new String(tmp1).intern().toCharArray();
      i = 0;
      do {
        tmp1[i] = (char) (tmp1[i] ^ key2[i % 5]);
        i++;
      } while (i < tmp1.length);
      message = new String(tmp1).intern();
    }
}
