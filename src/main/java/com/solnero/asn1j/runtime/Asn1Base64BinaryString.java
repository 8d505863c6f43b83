/*
 * Octet string whose text and XML forms are base64. toString and encodeAttribute encode value with
 * encodeBase64Binary, and decodeXML replaces value with Base64.decode of the content.
 * Serialization writes the default fields, a short 1, then the value array, and readObject reads
 * them back in that order.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Asn1Base64BinaryString extends Asn1OctetString {

  private static final long serialVersionUID = -1633161801793532563L;

  private static Asn1XmlFactory codecFactory = Asn1XmlFactory.getInstance();

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    final short serialVersionUID = (short) (1);
    out.writeShort(serialVersionUID);
    out.writeObject(value);
  }

  private void readObject(ObjectInputStream in)
          throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    final short serialVersionUID = in.readShort();
    value = (byte[]) in.readObject();
  }

  public Asn1Base64BinaryString() {
    super();
  }

  public Asn1Base64BinaryString(byte[] val) {
    super(val);
  }

  public Asn1Base64BinaryString(String val) throws Asn1ValueParseException {
    super(val);
  }

  public Asn1Base64BinaryString(byte[] val, int offset, int len) {
    super(val, offset, len);
  }

@Override
public String toString() {
    // A null value gives null rather than text.
    if (value == null)
      return null;
    return encodeBase64Binary(value);
  }

@Override
public void encodeAttribute(
          Asn1XmlEncoder xmlout,
          String tname
  ) throws Asn1Exception, IOException {

    // Writes a space, tname, an equals sign and the quoted base64 text only for a non-empty tname;
    // an empty value leaves the quotes empty.
    if ((tname != null) && (tname.length() > 0)) {

      xmlout.copy(" ");
      xmlout.copy(tname);
      xmlout.copy("=\"");
      if (value.length > 0) {
        xmlout.copy(encodeBase64Binary(value));
      }
      xmlout.copy("\"");
    }
  }

@Override
public void decodeXML(String content, String tname) throws Asn1Exception {
    // tname is ignored, and the whole content is decoded.
    value = Base64.decode (content);
  }

  @Override
  public void encode(Asn1XmlEncoder xmlout,
                     String tname,
                     String typeName)
          throws IOException, Asn1Exception {
    super.encode(xmlout, tname, typeName, true);
  }
}
