package com.solnero.asn1j.runtime;

/**
 * Maps one or more XML names to a component id, and records whether that component is optional.
 */
public class Asn1XerElemInfo {
	/** 
   * List of names of the element
   */
	String[] names;

	/** 
   * Flag whether element is optional
   */
	boolean optional;

	/**
   * Id of the element
   */
	int elemId;

	/** 
   * Matches the element with a known set of element/field names.
   *
   * @param n an element/field name
   * 
   * @return <b>true</b> if the name is one of the element's names
   */
	public boolean matches(String n) {
		// Exact, case-sensitive comparison with every name. names must not be null; a null entry
		// throws NullPointerException. An empty array never matches.
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(n)) {
				return true;
			}
		}
		return false;
	}

	/** 
   * Asn1XerElemInfo Constructor
   * 
   * @param names
   *        an array of string list of possible names in the element 
   *        it maps to. 
   * @param optional
   *        a flag whether the mapped element is optional.
   * @param elemId
   *        which element it maps to.
   */
	public Asn1XerElemInfo(String[] names, boolean optional, int elemId) {
		// Stores the caller's array as is, so later changes to it affect matches.
		this.names = names;
		this.optional = optional;
		this.elemId = elemId;
	}

	/** 
   * Returns the id of the element.
   * @return id of this XML element
   */
	public int getID() {
		return elemId;
	}

	/** 
   * Checks whether the element we are mapping to is optional or not.
   * @return <b>true</b> if the element is optional
   */
	public boolean isOptional() {
		return optional;
	}
}
