package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.security.Key;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;

public abstract class ECDSAKey
    implements Key, ECKey
{
    private static String[] stringTable;
    private static final String algorithmName;
    private ECDomainParameter domainParameter;

    static {
        if (getStringTable() != null) {
            setStringTable(new String[4]);
        }
        // Decode the algorithm name with a repeating XOR key
        char[] chars = "\u0004|<O}".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                char current = chars[index];
                int keyIndex = index % 7;
                char key = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? (keyIndex != 4 ? (keyIndex != 5 ? 'n' : 'G') : 'b') : 'B') : '&') : 'a') : '\u001f';
                chars[index] = (char) (0x7e ^ key ^ current);
                ++index;
            } while (length > index);
        }
        algorithmName = new String(chars).intern();
    }

    public ECDSAKey(ECDomainParameter domainParameter) {
        this.domainParameter = domainParameter;
    }

    public static void setStringTable(String[] table) {
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    @Override
    public String getAlgorithm() {
        return algorithmName;
    }

    @Override
    public abstract byte[] getEncoded();

    @Override
    public String getFormat() {
        throw new RuntimeException();
    }

    public ECDomainParameter getMParameters() {
        return this.domainParameter;
    }

    @Override
    public ECParameterSpec getParams() {
        return this.domainParameter;
    }
}
