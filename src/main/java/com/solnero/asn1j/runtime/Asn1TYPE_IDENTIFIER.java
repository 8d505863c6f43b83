package com.solnero.asn1j.runtime;

/**
 * A class used to represent the ASN.1 TYPE-IDENTIFIER information object:
 * an object identifier key together with the object of the type that the
 * key identifies.
 */

public class Asn1TYPE_IDENTIFIER {

  /**
   * The object identifier.
   */
  public Asn1ObjectIdentifier id;

  /**
   * The object of the type identified by <b>id</b>.
   */
  public Object Type;

  /**
   * Constructs an Asn1TYPE_IDENTIFIER object with the default parameter values.
   */
  public Asn1TYPE_IDENTIFIER () {
    id   = null;
    Type = null;
  }

  /**
   * Constructs an Asn1TYPE_IDENTIFIER object with the specified parameters.
   *
   * @param id   A value for parameter <b>id</b>.
   * @param type A value for parameter <b>Type</b>.
   */
  public Asn1TYPE_IDENTIFIER (Asn1ObjectIdentifier id, Object type) {
    this.id   =  id;
    this.Type = type;
  }
}
