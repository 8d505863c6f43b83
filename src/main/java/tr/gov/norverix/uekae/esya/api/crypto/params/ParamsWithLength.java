/*
 * Holds a single int length for an algorithm, stored as given with no range check. getEncoded
 * always throws, since these params offer no byte encoding.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithLength implements AlgorithmParams {
    private static final String errorMessage;
    private int length;

    public ParamsWithLength(int length) {
        this.length = length;
    }

    public byte[] getEncoded() {
        // The exception is unchecked, so code that encodes params generically fails at run time
        // here instead of getting bytes.
        throw new RuntimeException(errorMessage);
    }

    public int getLength() {
        return this.length;
    }

    // Decodes the XOR-obfuscated error message.
    static {
        char[] chars = "".toCharArray();

        // The XOR key for each char is picked by its index modulo 7. The result is interned so
        // that equal strings share one instance.
        for(int index = 0; chars.length > index; ++index) {
            char current = chars[index];
            byte key;
            switch(index % 7) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 127;
                    break;
                case 5:
                    key = 38;
                    break;
                default:
                    key = 9;
            }

            chars[index] = (char)(current ^ key);
        }

        errorMessage = (new String(chars)).intern();
    }
}
