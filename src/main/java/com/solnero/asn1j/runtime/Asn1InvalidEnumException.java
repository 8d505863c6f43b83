package com.solnero.asn1j.runtime;

/**
 * Asn1InvalidEnumException - Error : value is not a valid ENUMERATED value
 *
 */
public class Asn1InvalidEnumException extends Asn1Exception {

   /**
    * Asn1InvalidEnum exception constructor.
    *
    * @param reason the invalid value
    */
    public Asn1InvalidEnumException (String reason) {
         // The message begins with the value itself, e.g. 7 gives "7 is not in the defined set of
         // enum values for this type."
         super(reason+" is not in the defined set of enum values for this type.");
    }

    /**
    * Asn1InvalidEnum exception constructor.
    *
    * @param reason the invalid value
    */
    public Asn1InvalidEnumException (long reason) {
         super(reason+" is not in the defined set of enum values for this type.");
    }
}
