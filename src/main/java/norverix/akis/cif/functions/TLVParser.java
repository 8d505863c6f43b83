package norverix.akis.cif.functions;

public class TLVParser {

	// Walks single-byte tag/length TLV entries and returns the value of the first
	// entry with the given tag, or null if it is absent or has no positive length.
	public static byte[] getTagData(byte[] data, byte tag) {
		int length = data.length;
		int i = 0;
		byte[] value = null;
		while (length > 0) {
			if (data[i] == tag) {
				// Length is a signed byte, so values 0x80-0xFF read as negative and yield no value
				// here.
				byte len = data[i + 1];
				if (len > 0) {
					value = new byte[len];
					System.arraycopy(data, i + 2, value, 0, len);
				}
				length = 0;
			} else {
				int len = data[i + 1] & 0xFF;
				// Remaining count drops by the value plus two header bytes; reaching zero ends the
				// scan.
				length = length - len - 2;
				i = i + 2;
				i = i + len;
			}
			if (i >= data.length || i < 0) {
				break;
			}
		}
		return value;
	}
}
