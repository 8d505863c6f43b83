/*
 * Builds twenty string constants at class load by decoding embedded source text in the static
 * initializer, then exposes each one as a textN field. The initializer walks the source as a run
 * of length-prefixed chunks. It XORs each character with a key picked by its position, interns the
 * result and stores it in the next array slot. The order of the chunks therefore fixes which field
 * gets which string.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore;

class EncodedStrings
{
    public static final java.lang.String text11;
    public static final java.lang.String text5;
    public static final java.lang.String text9;
    public static final java.lang.String text15;
    public static final java.lang.String text6;
    public static final java.lang.String text19;
    public static final java.lang.String text4;
    public static final java.lang.String text2;
    public static final java.lang.String text0;
    public static final java.lang.String text12;
    public static final java.lang.String text8;
    public static final java.lang.String text18;
    public static final java.lang.String text7;
    public static final java.lang.String text10;
    public static final java.lang.String text3;
    public static final java.lang.String text13;
    public static final java.lang.String text17;
    public static final java.lang.String text16;
    public static final java.lang.String text1;
    public static final java.lang.String text14;

    static
    {
        // Slots are filled in chunk order through count, so the array size bounds how many chunks
        // can be decoded.
        java.lang.String[] strings = new java.lang.String[20];
        java.lang.String string = "";
        // This is the source length to walk; once the next chunk offset reaches it, the first
        // source is finished.
        int limit = 2677;
        // Length of the first chunk; each later length is read from the character just before its
        // chunk.
        char chunkLength = '\u0086';
        int count = 0;
        // position points at a length character, so each chunk starts one past it.
        int position = -1;
        outer:
        while (true)
        {
            int start = position + 1;
            java.lang.String chunk = string.substring(start, start + chunkLength);
            // pass starts at -1 for the first source and is set to 0 once the second source takes
            // over, and it decides which branch handles the end of a chunk.
            int pass = -1;

            while (true)
            {
                char[] charArray = chunk.toCharArray();
                int length = charArray.length;
                int charIndex = 0;
                int decodeNow;
                // A one-character chunk is decoded at once; a longer chunk enters the loop that
                // alternates between the end check and decoding one character.
                if (length <= 1)
                {
                    decodeNow = 1;
                }
                else
                {
                    decodeNow = 0;
                }

                while (true)
                {
                    if (decodeNow != 0)
                    {
                        // The key follows the index within the chunk, so the character at index 9
                        // uses the case for 9 % 7 = 2.
                        int keyIndex = charIndex;
                        while (true)
                        {
                            char aChar = charArray[charIndex];
                            // XOR with a repeating 7-value key
                            int rightHand;
                            switch (keyIndex % 7)
                            {
                                case 0: {
                                    rightHand = 104;
                                    break;
                                }
                                case 1: {
                                    rightHand = 15;
                                    break;
                                }
                                case 2: {
                                    rightHand = 13;
                                    break;
                                }
                                case 3: {
                                    rightHand = 75;
                                    break;
                                }
                                case 4: {
                                    rightHand = 31;
                                    break;
                                }
                                case 5: {
                                    rightHand = 65;
                                    break;
                                }
                                default: {
                                    rightHand = 33;
                                }
                            }
                            charArray[charIndex] = (char)(aChar ^ rightHand);
                            keyIndex++;
                            // Each pass decodes a single character and then returns to the end
                            // check; charIndex moves forward by one through keyIndex.
                            if (length != 0)
                            {
                                break;
                            }
                            charIndex = length;
                        }
                        charIndex = keyIndex;
                        decodeNow = 0;
                        continue;
                    }

                    if (length <= charIndex)
                    {
                        // Interning lets equal decoded strings share one instance.
                        java.lang.String decoded = (new java.lang.String(charArray)).intern();
                        int nextCount = count + 1;
                        int next;
                        if (pass != 0)
                        {
                            strings[count] = decoded;
                            // The next length character sits just after this chunk: with start 1
                            // and chunkLength 5 it is at 6, and the next chunk begins at 7.
                            position = start + chunkLength;
                            if (position < limit)
                            {
                                chunkLength = string.charAt(position);
                                count = nextCount;
                                continue outer;
                            }

                            // Past the first source's limit, the state is reset so the second
                            // source is read from its start, with its own first chunk length and
                            // limit.
                            chunkLength = '\u00c6';
                            string = "";
                            count = nextCount;
                            next = -1;
                            limit = 405;
                        }
                        else
                        {
                            strings[count] = decoded;
                            next = start + chunkLength;
                            // In the second source, reaching the limit ends all decoding.
                            if (next >= limit)
                            {
                                break outer;
                            }
                            chunkLength = string.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = string.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decodeNow = 1;
                }
            }
        }

        // Each field takes the slot with its own number, so the order in which the fields are
        // declared does not matter.
        text11 = strings[11];
        text5 = strings[5];
        text9 = strings[9];
        text15 = strings[15];
        text6 = strings[6];
        text19 = strings[19];
        text4 = strings[4];
        text2 = strings[2];
        text0 = strings[0];
        text12 = strings[12];
        text8 = strings[8];
        text18 = strings[18];
        text7 = strings[7];
        text10 = strings[10];
        text3 = strings[3];
        text13 = strings[13];
        text17 = strings[17];
        text16 = strings[16];
        text1 = strings[1];
        text14 = strings[14];
    }
}
