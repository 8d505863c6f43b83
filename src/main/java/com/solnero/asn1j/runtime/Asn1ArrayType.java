/*
 * Keeps a list of Asn1Type elements and provides printing, element-wise equality and hashing, and
 * array conversion. The list is transient, so writeObject and readObject carry it by hand after
 * the default fields, with a short value 1 between them, and both must keep that order. When
 * Asn1Exception.stopLoops is set, the loops in the array constructor, print, equals and hashCode
 * stop after the first element.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

public class Asn1ArrayType extends Asn1Type {

  private static final long serialVersionUID = 6889852132238282206L;

  public transient ArrayList element = new ArrayList();

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    final short serialVersionUID = (short) (1);
    out.writeShort(serialVersionUID);
    out.writeObject(element);
  }

  /**
   * Reports 0 when element is null.
   */
  public int size() {
    if (element != null)
      return element.size();
    return 0;
  }

  /**
   * Throws IllegalArgumentException when a is shorter than the list; a longer array gets the
   * elements from index 0, and ArrayList.toArray sets the slot after the last element to null.
   */
  public void toArray(Asn1Type a[]) {
    if (a.length < element.size()) {
      throw new IllegalArgumentException(
              "target array too small");
    }
    element.toArray(a);
  }

  @Override
  public void print(PrintStream strm, String nam, int level) {
    int i = 0;
    boolean stopLoops = Asn1Exception.stopLoops;
    indent(strm, level);
    strm.println(nam + " {");

    if (element != null) {
      for (Iterator iter = element.iterator(); iter.hasNext();) {
        Asn1Type ae = (Asn1Type) iter.next();
        ae.print(strm, "element[" + i + "]", level + 1);
        i++;
        if (stopLoops) break;
      }
    }

    indent(strm, level);
    strm.println("}");
  }

@Override
public boolean equals(final Object o) {
    boolean stopLoops = Asn1Exception.stopLoops;

    if (this == o) {
      return true;
    }

    // Equal only to another Asn1ArrayType with the same count and pairwise-equal elements in the
    // same order.
    if (o instanceof Asn1ArrayType) {
      final Asn1ArrayType ae = (Asn1ArrayType) (o);
      final int elemCount = element.size();

      if (elemCount != ae.element.size()) {
        return false;
      }

      for (int i = 0; i < elemCount; i++) {
        if (!element.get(i).equals(ae.element.get(i))) {
          return false;
        }
        if (stopLoops) break;
      }

      return true;
    }

    return false;
  }

  public Asn1ArrayType(Asn1Type ae[]) {
    super();
    boolean stopLoops = Asn1Exception.stopLoops;

    for (int i = 0; i < ae.length; i++) {
      element.add(ae[i]);
      if (stopLoops) return;
    }
  }

  private void readObject(ObjectInputStream in)
          throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    final short serialVersionUID = in.readShort();
    element = (ArrayList) in.readObject();
  }

  public Asn1ArrayType() {
  }

  public void add(Asn1Type ae) {
    element.add(ae);
  }

  public Asn1Type[] toArray() {
    return (Asn1Type[]) element.toArray(new Asn1Type[element.size()]);
  }

@Override
public int hashCode() {
    boolean stopLoops = Asn1Exception.stopLoops;
    // Starts at 1 and adds each element's hash, so hashes 3 and 5 give 9.
    int hashCode = 1;
    int e_size = element.size();
    for (int i = 0; i < e_size; i++) {
      final Object obj = element.get(i);
      hashCode += obj.hashCode();
      if (stopLoops) return hashCode;
    }
    return hashCode;
  }
}
