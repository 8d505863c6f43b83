/*
 * Exception that carries one boolean flag, set when it is constructed.
 */
package com.solnero.asn1j.runtime;

final class BoolFlagException extends Exception 
{
    boolean flag; 
    BoolFlagException(boolean f) {
	flag = f;
    }
}
