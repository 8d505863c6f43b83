/*
 * Holds an object identifier, a type object and a property object in public fields without checks;
 * the no-argument constructor leaves all three null.
 */
package com.solnero.asn1j.runtime;

public class Asn1ABSTRACT_SYNTAX {

  public Asn1ObjectIdentifier id;

  public Object Type;

  public Asn1_ABSTRACT_SYNTAX_property property;

  public Asn1ABSTRACT_SYNTAX(Asn1ObjectIdentifier id_,
                             Object t_,
                             Asn1_ABSTRACT_SYNTAX_property property_) {
    id = id_;
    Type = t_;
    property = property_;
  }

  public Asn1ABSTRACT_SYNTAX() {
    id = null;
    Type = null;
    property = null;
  }
}
