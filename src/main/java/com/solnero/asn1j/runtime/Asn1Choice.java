/*
 * Holds a choice value as an alternative number paired with its element, and setElement sets the
 * two together. Both fields are transient, so writeObject and readObject carry them by hand, and
 * the read order must match the write order.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class Asn1Choice extends Asn1Type {
	private static final long serialVersionUID = 6889852132238282206L;

	protected transient int choiceID = 0;

	protected transient Asn1Type element = null;

	public void setElement(int cid, Asn1Type elem) {
		choiceID = cid;
		element = elem;
	}

	public int getChoiceID() {
		return choiceID;
	}

	public Asn1Type getElement() {
		return element;
	}

	/**
	 * Uses only the element, so values that equals() treats as equal, which needs a matching
	 * choiceID and equal elements, get the same hash; a null element hashes to 1.
	 */
	public int hashCode() {
		return (element == null) ? 1 : element.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Asn1Choice) {
			Asn1Choice arg = (Asn1Choice)obj;
			if (choiceID != arg.choiceID) {
				return false;
			}
			if (element == null) {
				return (arg.element == null);
			}
			if (arg.element == null) {
				return false;
			}
			return element.equals(arg.element);
		}
		return false;
	}

	public abstract String getElemName();

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		stream.writeShort(1);
		stream.writeInt(choiceID);
		stream.writeObject(element);
	}

	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		// The short written first by writeObject is read here and discarded.
		stream.readShort();
		choiceID = stream.readInt();
		element = (Asn1Type)stream.readObject();
	}

}
