/*
 * Joins any number of input streams into one, reading each to its end before moving to the next.
 * Streams are appended with addInputStream, and currentIndex marks the one being read. The index
 * only moves forward, so exhausted streams are never read again, but a stream added after the end
 * was reached is still read. Both read methods are synchronized on the instance and share this
 * index.
 */
package tr.gov.norverix.uekae.esya.api.common.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CombinedInputStream extends InputStream
{
	private static final String errorPrefix;
	List <InputStream> streams = new ArrayList<InputStream>();
	int currentIndex = 0;

	public void addInputStream( InputStream anStream )
	{
		streams.add( anStream );
	}
	
	@Override
	public synchronized int read() throws IOException {
		// A stream that returns -1 is skipped for good. For example, an empty first stream
		// followed by a stream holding "ab" makes this return 'a'.
		while ( currentIndex < streams.size() ) {
			int res = streams.get( currentIndex ).read();
			if ( res != -1 ) {
				return res;
			}
			else
				currentIndex++;
		}
		// if we'r here , end of stream is reached
		return -1;
	}

	@Override
	public synchronized int read(byte b[], int off, int len) throws IOException
	{
		if (b == null)
			throw new NullPointerException();
		else if (off < 0 || len < 0 || len > (b.length - off))
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;
		if ( currentIndex >= streams.size() )
			return -1;
		int read = 0;
		int totalRead = 0;
		// Keeps filling the buffer across stream boundaries until len is used up, so one call may
		// return bytes from several streams. A read of 0 or -1 moves on to the next stream.
		while ( currentIndex < streams.size() && len > 0 ) {
			read = streams.get( currentIndex ).read( b, off, len );
			if (  read > 0 ) {
				off = off + read;
				len -= read;
				totalRead += read;
			}
			else currentIndex++;
		}
		if (totalRead > 0)
			return totalRead;
		// No bytes were copied; the end is reported only when the last stream read returned -1.
		if (read == -1)
			return -1;
		throw new IOException(errorPrefix + totalRead);
	}

	// XOR-decodes the stored message prefix with a key cycling over the position modulo 7
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0: key = 96; break;
				case 1: key = 105; break;
				case 2: key = 114; break;
				case 3:
				case 4: key = 108; break;
				case 5: key = 21; break;
				default: key = 80; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (length > i);
		errorPrefix = new String(chars).intern();
	}
}
