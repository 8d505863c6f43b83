package com.solnero.asn1j.runtime;

/**
 * If decoding or encoding violates a constraint specified in the ASN.1 schema, then
 * this Asn1ConsVioException is thrown. The message of the Asn1ConsVioException will 
 * contain a description of the violated constraint. The Asn1ConsVioException class
 * is derived from Asn1Exception. 
 * 
 */
public class Asn1ConsVioException extends Asn1Exception {

   /**
    * Create an Asn1ConsVioException with a message indicating the element and
    * underlying value that had a constraint violation.
    * 
    * @param name name of the element that had the constraint violation.
    * @param errval  the value of the element that violated the constraint. 
    */
   public Asn1ConsVioException(String name, long errval) 
   {
      // Message reads as "Element x with value 5 violates defined constraint." for name x and
      // value 5.
      super("Element " + name + " with value " + 
            Long.toString(errval) + " violates defined constraint.");
   }

   /**
    * Create an Asn1ConsVioException with a message indicating the element and
    * underlying value that had a constraint violation.
    * 
    * @param name name of the element that had the constraint violation.
    * @param errval  the value of the element that violated the constraint. 
    */
   public Asn1ConsVioException(String name, String errval) 
   {
      // errval is concatenated as given, so a null value prints as "null".
      super("Element " + name + " with value " + 
            errval + " violates defined constraint.");
   }

   /**
    * Create an Asn1ConsVioException with a message indicating the element and
    * underlying value that had a constraint violation.
    * 
    * @param name name of the element that had the constraint violation.
    * @param errval  the value of the element that violated the constraint. 
    */
   public Asn1ConsVioException(String name, double errval) 
   {
      // Double.toString gives forms such as 1.5 or 1.0E10 in the message.
      super("Element " + name + " with value " + 
            Double.toString(errval) + " violates defined constraint.");
   }
}
