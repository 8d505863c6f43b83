/*
 * Reads JSON text one character at a time and returns decoded strings, booleans, numbers, null, or
 * the raw text of a whole value. Every read goes through nextChar and peekChar, which share a
 * one-character lookahead cached in peekedChar and hasPeeked. readNumber and readJsonValue set
 * captureBuffer so that nextChar records each consumed character. The private consume methods then
 * walk a value recursively, and those characters are returned as text. Most public readers skip
 * leading JSON whitespace first, and any read may leave one non-whitespace character peeked for
 * the next call.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * JSON decoding functionality: reads JSON values from a character
 * stream.
 *
 */
public class Asn1JsonDecodeBuffer extends Asn1MessageBufferBase {

    private static CodecFactory limitChecker = CodecFactory.getInstance();
    
    /**
     * One-character lookahead. While hasPeeked is true, peekedChar holds a character (or -1 at end
     * of input) that was read from the reader but not yet consumed.
     */
    private int peekedChar;
    private boolean hasPeeked = false;
    
    /**
     * Non-null only inside readNumber and readJsonValue. Appending happens in nextChar, not
     * peekChar, so a peeked character is recorded only once it is actually consumed.
     */
    private StringBuffer captureBuffer = null;

    private int nextChar() throws IOException {
        // if we've peeked then return it and reset
        int res;
        // A consumed peek clears the flag. A cached -1 is returned once, and the next call asks
        // the reader again.
        if (hasPeeked) {
            hasPeeked = false;
            res = peekedChar;
        } else {
            res = reader.read();
        }
        // capture if necessary
        if (res >= 0 && captureBuffer != null) {
            captureBuffer.append((char) res);
        }
        return res;
    }

    // reads a JSON string and returns the result in a usable
    // String decoded from the JSON escapes
    public String readString() throws IOException {
        
        skipWhitespace();
        readCharacter('"');
        
        limitChecker.lcheck(0);
    
        StringBuffer res = new StringBuffer();
        // Each loop pass consumes one source character, or a whole escape sequence, until the
        // closing quote. Reaching end of input first is an error.
        while (true) {
            int nextChar = nextChar();
            if (nextChar < 0) {
                throw new Asn1Exception("string not terminated");
            }
            
            if (nextChar == '\\') {
                nextChar = nextChar();
                switch (nextChar) {
                case 't':
                    res.append('\t');
                    break;
                case 'r':
                    res.append('\r');
                    break;
                case 'n':
                    res.append('\n');
                    break;
                case 'b':
                    res.append('\b');
                    break;
                case '"':
                case '/':
                case '\\':
                    res.append((char) nextChar);
                    break;
                case 'f':
                    res.append('\f');
                    break;
                case 'u':
                    int ch = 0;
                    for (int i = 3; i >= 0; i--) {
                        nextChar = nextChar();
                        if (nextChar >= '0' && nextChar <= '9') {
                            nextChar -= '0';
                        } else {
                            if (nextChar >= 'a' && nextChar <= 'f') {
                                nextChar += 10;
                                nextChar -= 'a';
                            } else {
                                if (nextChar >= 'A' && nextChar <= 'F') {
                                    nextChar += 10;
                                    nextChar -= 'A';
                                } else {
                                    throw new Asn1Exception("invalid unicode escape: " + (char) nextChar);
                                }
                            }
                        }
                        // Each digit has already been reduced to the range 0..15, so OR and
                        // addition give the same result here.
                        ch += (nextChar << (i * 4));
                    }
                    res.append((char) ch);
                    break;
                default:
                    throw new Asn1Exception("invalid escape sequence");
                }
            } else if (nextChar == '"') {
                break;
            } else {
                res.append((char) nextChar);
            }
        }
        return res.toString();
    }

    // reads a JSON boolean value
    public boolean readBoolean() throws IOException {
        skipWhitespace();
        
        // Each check short-circuits, so reading stops at the first character that does not match.
        // Anything other than 't' or 'f' is rejected at once.
        int nextChar = nextChar();
        if (nextChar == 't') {
            boolean ok = (nextChar() == 'r');
            ok = ok && (nextChar() == 'u');
            ok = ok && (nextChar() == 'e');
            if (!ok) {
                throw new Asn1Exception("invalid boolean value");
            }
            return true;
        } else {
            if (nextChar != 'f') {
                throw new Asn1Exception("invalid boolean value");
            }
            boolean ok = (nextChar() == 'a');
            ok = ok && (nextChar() == 'l');
            ok = ok && (nextChar() == 's');
            ok = ok && (nextChar() == 'e');
            if (!ok) {
                throw new Asn1Exception("invalid boolean value");
            }
            return false;
        }
    }

    // helper function to consume JSON number's subcomponents in various
    // combinations
    private void consumeNumber() throws IOException {

        // 1 sign?
        int nc = nextChar();
        if (nc == '-') {
            nc = nextChar();
        }
        // 1 integer part
        if (nc == '0') {
            // A leading 0 takes no further integer digits. In "012", only "0" is consumed as the
            // integer part.
            nc = peekChar();
        } else {
            if (nc >= '1' && nc <= '9') {
                nc = peekChar();
                while (nc >= '0' && nc <= '9') {
                    nextChar();
                    nc = peekChar();
                }
            } else {
                throw new Asn1Exception("invalid integer part: " + (char) nc);
            }
        }
        // 3 fraction part?
        if (nc == '.') {
            // Consumes the '.' that was only peeked, then reads the first fraction digit, which
            // must be present ("1." fails).
            nextChar();
            nc = nextChar();
            if (nc >= '0' && nc <= '9') {
                nc = peekChar();
                while (nc >= '0' && nc <= '9') {
                    nextChar();
                    nc = peekChar();
                }
            } else {
                throw new Asn1Exception("missing fraction part after decimal");
            }
        }
        // 4 exponent part?
        if (nc == 'e' || nc == 'E') {
            // Consumes the peeked 'e' or 'E'. At least one digit must follow the optional sign.
            nextChar();
            nc = nextChar();
            // the sign of the exponent is optional
            if (nc == '+' || nc == '-') {
                nc = nextChar();
            }
            if (nc >= '0' && nc <= '9') {
                nc = peekChar();
                while (nc >= '0' && nc <= '9') {
                    nextChar();
                    nc = peekChar();
                }
            } else {
                throw new Asn1Exception("missing exponent part after e/E");
            }
        }
    }

    // reads a JSON number token
    public String readNumber() throws IOException {
        skipWhitespace();
        // The buffer is created after skipWhitespace, so leading whitespace is excluded from the
        // result. The peeked first character is still captured when it is consumed.
        captureBuffer = new StringBuffer();
        consumeNumber();
        String res = captureBuffer.toString();
        captureBuffer = null;
        return res;
    }

    // reads a single JSON value and returns JSON form of the value
    public String readJsonValue() throws IOException {
        skipWhitespace();
        // Captures the complete value text, including whitespace between tokens inside objects and
        // arrays. The consume methods never replace captureBuffer, so nested values add to this
        // one buffer.
        captureBuffer = new StringBuffer();
        consumeValue();
        String res = captureBuffer.toString();
        captureBuffer = null;
        return res;
    }

    // consumes a JSON object
    private void consumeObject() throws IOException {
        nextChar(); // opening brace
        // nextCharacterIsNot is false both at '}' and at end of input. In the end-of-input case,
        // readCharacter('}') below raises "unexpected end of input". "{}" consumes just the two
        // braces.
        while (nextCharacterIsNot('}')) {
            skipWhitespace();
            consumeString();
            skipWhitespace();
            readCharacter(':');
            consumeValue();
            // Without a comma the loop ends, and the next non-whitespace character must be '}'.
            if (nextCharacterIs(',')) {
                nextChar();
            } else {
                break;
            }
        }
        skipWhitespace();
        readCharacter('}');
    }

    // consumes a JSON string
    private void consumeString() throws IOException {
        readCharacter('"');

        while (true) {
            int nextChar = nextChar();
            if (nextChar < 0) {
                throw new Asn1Exception("string not terminated");
            }

            if (nextChar == '\\') {
                nextChar = nextChar();
                if (nextChar == 'u') {
                    nextChar();
                    nextChar();
                    nextChar();
                    nextChar();
                }
                continue;
            }

            if (nextChar == '"') {
                break;
            }
        }
    }

    // consumes a JSON array
    private void consumeArray() throws IOException {
        nextChar(); // opening sq bracket
        // Same loop shape as consumeObject, with elements read by consumeValue instead of
        // name/value pairs.
        while (nextCharacterIsNot(']')) {
            consumeValue();
            if (nextCharacterIs(',')) {
                nextChar();
            } else {
                break;
            }
        }
        skipWhitespace();
        readCharacter(']');
    }

    // reads the JSON null token
    public void readNull() throws IOException {
        skipWhitespace();
        boolean ok;
        ok = (nextChar() == 'n');
        ok = ok && (nextChar() == 'u');
        ok = ok && (nextChar() == 'l');
        ok = ok && (nextChar() == 'l');
        if (!ok) {
            throw new Asn1Exception("invalid JSON value");
        }
    }

    /**
     * The character source for every read. It is set once, by one of the two constructors.
     */
    private Reader reader;

    // reads JSON from the given character stream
    public Asn1JsonDecodeBuffer(Reader reader) {
        this.reader = reader;
    }
    
    // constructor detects the character encoding from the first four bytes
    public Asn1JsonDecodeBuffer(InputStream jsonStream) {
        try {
            // mark/reset is needed so the four sniffed bytes are read again by the reader. A
            // BufferedInputStream is used when the given stream cannot mark.
            InputStream bufferedStream = jsonStream;
            if (!bufferedStream.markSupported()) {
                bufferedStream = new BufferedInputStream(bufferedStream);
            }
            bufferedStream.mark(4);
            byte[] buf = new byte[4];
            int num_read = bufferedStream.read(buf, 0, 4);
            bufferedStream.reset();
            // UTF-32 is tested before UTF-16 because 00 00 00 xx would also pass the UTF-16BE
            // test, and xx 00 00 00 the UTF-16LE test. For example, '{"' in UTF-16BE is 7B 22
            // preceded by zeros (00 7B 00 22), which matches the third branch. Fewer than four
            // bytes, or no zero pattern, falls back to UTF-8.
            if (num_read == 4 && buf[0] == 0 && buf[1] == 0 && buf[2] == 0
                && buf[3] != 0) {
                reader = new InputStreamReader(bufferedStream, "UTF-32BE");
            } else if (num_read == 4 && buf[0] != 0 && buf[1] == 0
                && buf[2] == 0 && buf[3] == 0) {
                reader = new InputStreamReader(bufferedStream, "UTF-32LE");
            } else if (num_read == 4 && buf[0] == 0 && buf[2] == 0
                && buf[3] != 0) {
                reader = new InputStreamReader(bufferedStream, "UTF-16BE");
            } else if (num_read == 4 && buf[0] != 0 && buf[1] == 0
                && buf[3] == 0) {
                reader = new InputStreamReader(bufferedStream, "UTF-16LE");
            } else {
                reader = new InputStreamReader(bufferedStream, "UTF-8");
            }
        } catch (UnsupportedEncodingException ex) {
            // Both checked exceptions are rethrown unchecked, so the constructor declares no
            // exceptions.
            throw new RuntimeException(ex.toString());
        } catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    // reads the specified string, which might still have JSON
    // escapes inside
    public void readString(String s) throws IOException {
        String read = readString();
        if (!read.equals(s)) {
            throw new Asn1Exception("readString expected '" + s + "' but " + "found '" + read + "'");
        }
    }

    // reads an integer value
    public int readInt() throws IOException {
        // Integer.parseInt throws NumberFormatException for a valid JSON number with a fraction or
        // exponent, or one outside the int range, such as "1.5" or "3000000000".
        return Integer.parseInt(readNumber());
    }

    // reads the given character
    public void readCharacter(char c) throws IOException {
        int nextChar;
        // Unlike nextCharacterIs, this consumes the whitespace and the tested character. A
        // mismatch leaves the wrong character consumed.
        while (true) {
            nextChar = nextChar();
            if (!(nextChar == ' ' || nextChar == '\t' || nextChar == '\r' || nextChar == '\n')) {
                break;
            }
        }
        if (nextChar == c) {
            return;
        }
        // A char value is never negative, so -1 always reaches this check when input has ended.
        if (nextChar < 0) {
            throw new Asn1Exception("unexpected end of input");
        }
        
        throw new Asn1Exception("expecting '" + c + "' but found '" + (char) nextChar + "'");
    }

    // reads a Json Value
    private void consumeValue() throws IOException {

        // Dispatches on the first non-whitespace character, which stays peeked so that each
        // consume method reads it again as its own first character.
        int seekCharacter = seekCharacter();

        if (seekCharacter < 0) {
            throw new Asn1Exception("unexpected end of input");
        }
        if (seekCharacter == '{') {
            consumeObject();
            return;
        }
        if (seekCharacter == '[') {
            consumeArray();
            return;
        }
        if (seekCharacter == '"') {
            consumeString();
            return;
        }
        if (seekCharacter == 'n') {
            readNull();
            return;
        }
        if (seekCharacter == 't' || seekCharacter == 'f') {
            // readBoolean and readNull are reused here. Their own skipWhitespace has nothing left
            // to skip, since seekCharacter already did it.
            readBoolean();
            return;
        }
        if (seekCharacter == '-' || (seekCharacter >= '0' && seekCharacter <= '9')) {
            // consumeNumber is used rather than readNumber, because readNumber would replace the
            // outer capture buffer and then set it to null.
            consumeNumber();
            return;
        }
        throw new Asn1Exception("JSON value does not begin with '" + seekCharacter + "'");
    }

    // returns true when whitespace is skipped and the
    // next char is the given char
    public boolean nextCharacterIs(char c) throws IOException {
        int nextChar = seekCharacter();

        // At end of input both this and nextCharacterIsNot return false. Loops driven by
        // nextCharacterIsNot therefore stop at the end of input instead of spinning.
        if (nextChar < 0) {
            return false;
        }
        return (nextChar == c);
    }

    // returns true when whitespace is skipped and the
    // next char is not the given char
    public boolean nextCharacterIsNot(char c) throws IOException {
        int nextChar = seekCharacter();

        if (nextChar < 0) {
            return false;
        }
        return (nextChar != c);
    }

    // returns the next character, after character skipping whitespace
    public int seekCharacter() throws IOException {
        // Nothing is consumed except whitespace. The returned character (or -1) stays peeked.
        skipWhitespace();
        return peekChar();
    }

    // gets next, caching it up on peek
    private int peekChar() throws IOException {
        // Repeated peeks return the cached value without reading, including a cached -1.
        if (hasPeeked) {
            return peekedChar;
        }
        peekedChar = reader.read();
        hasPeeked = true;
        return peekedChar;
    }

    // skips standard JSON whitespace characters
    public void skipWhitespace() throws IOException {

        while (true) {
            int next = peekChar();
            // Whitespace is consumed through nextChar so it is captured when inside a value. The
            // first other character is left peeked.
            if (next == ' ' || next == '\t' || next == '\n' || next == '\r') {
                next = nextChar();
            } else {
                break;
            }
        }
    }
}
