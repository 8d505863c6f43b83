/*
 * Reads an input stream to its end into a byte array, copying through an 8192-byte buffer.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class AsnIO
{
    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] streamOku(InputStream aStream) throws IOException
    {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = aStream.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        }
        finally {
            // Runs whether the read loop finishes or throws, so callers need not close the stream
            // themselves.
            aStream.close();
        }
    }
}
