/*
 * Prints a traced PER encoding. The constructor copies the whole encoded message from the stream;
 * print then walks the bit fields recorded by the buffer's trace handler and extracts each field's
 * bits from that copy. With no trace handler or no field list, only the heading line is printed.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Prints the traced bit fields of a PER encoding, one line per field: its name, first bit,
 * bit count and bits.
 */
public class Asn1PerBitFieldPrinter {

    private final Asn1PerEncodeBuffer buffer;
    private final byte[] data;

    public Asn1PerBitFieldPrinter(Asn1PerEncodeBuffer buffer, InputStream in) throws IOException {
        this.buffer = buffer;
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[1024];
        // Reading stops as soon as read returns no positive count.
        for (int n; (n = in.read(b)) > 0; )
            os.write(b, 0, n);
        data = os.toByteArray();
    }

    public void print(PrintStream out, String fieldName) {
        out.println(fieldName);
        Asn1PerTraceHandler handler = buffer.getTraceHandler();
        if (handler == null || handler.getBitFieldList() == null)
            return;
        for (Asn1PerBitFieldList.Field f : handler.getBitFieldList().getFields()) {
            StringBuilder bits = new StringBuilder();
            // Bit i is taken from octet i >> 3, most significant bit first: bit 10 is in octet 1
            // at shift 7 - 2 = 5.
            for (long i = f.bitOffset; i < f.bitOffset + f.numBits; i++)
                bits.append((data[(int) (i >> 3)] >> (7 - (int) (i & 7)) & 1) != 0 ? '1' : '0');
            out.println("   " + f.name + " " + f.bitOffset + " " + f.numBits + " " + bits);
        }
    }
}
