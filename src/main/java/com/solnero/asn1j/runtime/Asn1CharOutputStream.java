/*
 * Forwards every character to a wrapped Writer and adds indent(), which starts a new line padded
 * by the current nesting level set through incrLevel() and decrLevel().
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.Writer;

/**
 * Character writer that forwards to an underlying Writer and supports
 * level-based indentation.
 */
public class Asn1CharOutputStream extends Writer {
	private static final int INDENT_WIDTH = 3;

	private static String lineSeparator = "\n";

	private Writer writer;

	private boolean writeWhitespace = true;

	private int level = 0;

	public void close() throws IOException {
		writer.close();
	}

	public void indent() throws IOException, Asn1Exception {
		if (writeWhitespace) {
			write(lineSeparator);
			// Pads with level times three spaces, so level 2 gives six spaces and a negative level
			// gives none.
			for (int i = 0; i < level * INDENT_WIDTH; ++i) {
				write(' ');
			}
		}
	}

	public void setWriteWhitespace(boolean writeWs) {
		writeWhitespace = writeWs;
	}

	public void incrLevel() {
		level++;
	}

	public Asn1CharOutputStream(Writer w) {
		if (w == null) {
			throw new NullPointerException("writer");
		}
		writer = w;
	}

	public void decrLevel() {
		level--;
	}

	/**
	 * Writer's inherited single-character and String writes end up here, so the output of indent()
	 * also reaches the wrapped writer.
	 */
	public void write(char[] cbuf, int off, int len) throws IOException {
		writer.write(cbuf, off, len);
	}

	public void flush() throws IOException {
		writer.flush();
	}

}
