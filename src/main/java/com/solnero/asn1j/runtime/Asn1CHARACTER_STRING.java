/*
 * Holds one ASN.1 CHARACTER STRING value as three components (identification, an optional
 * data-value descriptor and the string value) and converts it to and from PER and BER. PER
 * encoding writes a presence bit for the descriptor before any component, and PER decoding reads
 * that bit first to learn whether a descriptor follows. The BER stream encoder writes the
 * components in declared order, while the BER buffer encoder visits them in reverse and adds up
 * the returned lengths before writing the outer tag. Every codec brackets each component with
 * start and end element events on the context's event dispatcher, and the decoders also pass each
 * decoded descriptor and string value as text to invokeCharacters.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Abstract data type representing the ASN.1 CHARACTER STRING type. The type is
 * implemented as a class. The public fields in the class represent the
 * members in the CHARACTER STRING type. The methods are used to encode and
 * decode instances of the type as well as to initialize, print, and compare
 * instances of the type.
 * 
 * The various constructors are:
 * 
 * Asn1CHARACTER_STRING(Asn1CHARACTER_STRING_identification p0,
 * Asn1OctetString p1) Asn1CHARACTER_STRING(Asn1CHARACTER_STRING_identification
 * p0, byte[]p1) Asn1CHARACTER_STRING(Asn1CHARACTER_STRING_identification p0,
 * Asn1ObjectDescriptor p1, Asn1OctetString p2)
 * Asn1CHARACTER_STRING(Asn1CHARACTER_STRING_identification p0,
 * String p1, byte[]p2)
 * 
 */

public class Asn1CHARACTER_STRING extends Asn1Type {
	// Public data elements
	public Asn1CHARACTER_STRING_identification identification;
	/**
	 * Optional component: null means absent, and every encoder tests for null to decide whether to
	 * emit it.
	 */
	public Asn1ObjectDescriptor data_value_descriptor;
	public Asn1OctetString string_value;

	// PER encode/decode functions
	@Override
	public void decode(Asn1PerDecodeBuffer pdbuf) throws Asn1Exception,
			IOException {
		// Clears every field first, so a reused instance keeps nothing from an earlier decode.
		init();
		// The presence bit comes before identification because the PER encoder writes it first.
		boolean __d_data_value_descriptorPresent = pdbuf
				.decodeBit("data_value_descriptorPresent");
		pdbuf.getContext().eventDispatcher.startElement("identification", -1);
		identification = new Asn1CHARACTER_STRING_identification();
		identification.decode(pdbuf);
		pdbuf.getContext().eventDispatcher.endElement("identification", -1);
		if (__d_data_value_descriptorPresent) {
			pdbuf.getContext().eventDispatcher.startElement(
					"data_value_descriptor", -1);
			data_value_descriptor = new Asn1ObjectDescriptor();
			data_value_descriptor.decode(pdbuf);
			pdbuf.invokeCharacters(data_value_descriptor.toString());
			pdbuf.getContext().eventDispatcher.endElement(
					"data_value_descriptor", -1);
		}
		else {
			// Marks the descriptor as absent, matching a false presence bit.
			data_value_descriptor = null;
		}
		pdbuf.getContext().eventDispatcher.startElement("string_value", -1);
		string_value = new Asn1OctetString();
		string_value.decode(pdbuf);
		pdbuf.invokeCharacters(string_value.toString());
		pdbuf.getContext().eventDispatcher.endElement("string_value", -1);
	}

	@Override
	public void encode(Asn1PerEncodeBuffer pebuf) throws Asn1Exception,
			IOException {
		// Presence bit for the optional data_value_descriptor
		pebuf.encodeBit(data_value_descriptor != null, null);
		// The presence bit is already written when this check runs, so a missing identification
		// throws after the buffer has been partly written.
		if (identification == null) { throw new Asn1MissingRequiredException(
				"identification"); }
		pebuf.getContext().eventDispatcher.startElement("identification", -1);
		identification.encode(pebuf);
		pebuf.getContext().eventDispatcher.endElement("identification", -1);
		if (data_value_descriptor != null) {
			pebuf.getContext().eventDispatcher.startElement(
					"data_value_descriptor", -1);
			data_value_descriptor.encode(pebuf);
			pebuf.getContext().eventDispatcher.endElement(
					"data_value_descriptor", -1);
		}
		if (string_value == null) { throw new Asn1MissingRequiredException(
				"string_value"); }
		pebuf.getContext().eventDispatcher.startElement("string_value", -1);
		string_value.encode(pebuf);
		pebuf.getContext().eventDispatcher.endElement("string_value", -1);
	}

	// BER encode/decode functions
	@Override
	public void encode(Asn1BerOutputStream os, boolean explicit)
			throws Asn1Exception, IOException {
		// When explicit, the universal tag goes out with an indefinite length, which the
		// end-of-contents marker written at the end of this method closes.
		if (explicit) os.encodeTagAndIndefLen(TAG);
		os.getContext().eventDispatcher.startElement("identification", -1);
		// Identification is encoded with its own tag, while the descriptor and string value get
		// context tags 1 and 2 written here and are then encoded without their own tags.
		identification.encode(os, true);
		os.getContext().eventDispatcher.endElement("identification", -1);
		if (data_value_descriptor != null) {
			os.getContext().eventDispatcher
					.startElement("data_value_descriptor", -1);
			os.encodeTag((short) 128, (short) (0), 1);
			data_value_descriptor.encode(os, false);
			os.getContext().eventDispatcher
					.endElement("data_value_descriptor", -1);
		}
		os.getContext().eventDispatcher.startElement("string_value", -1);
		os.encodeTag((short) 128, (short) (0), 2);
		string_value.encode(os, false);
		os.getContext().eventDispatcher.endElement("string_value", -1);
		if (explicit) os.encodeEOC();
	}

	/** Default constructor */
	public Asn1CHARACTER_STRING() {
		init();
	}

	/**
	 * Resets all three components to null; the default constructor and both decoders rely on it.
	 */
	public void init() {
		identification = null;
		data_value_descriptor = null;
		string_value = null;
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bigbuf, boolean explicit)
			throws Asn1Exception {
		// Running total of bytes written, returned so that an enclosing encoder can size its own
		// length field.
		int _totallen_ = 0;
		// Encode normal fields
		if (string_value == null) { throw new Asn1MissingRequiredException(
				"string_value"); }
		int vlen = 0;
		_bigbuf.getContext().eventDispatcher.startElement("string_value", -1);
		vlen = string_value.encode(_bigbuf, false);
		// Adds the content bytes plus the tag-and-length bytes: for example, if the string value
		// encodes to 5 bytes and the header call reports 2, the total grows by 7.
		_totallen_ += vlen
				+ _bigbuf.encodeTagAndLength((short) 128, (short) (0), 2, vlen);
		_bigbuf.getContext().eventDispatcher.endElement("string_value", -1);
		if (data_value_descriptor != null) {
			_bigbuf.getContext().eventDispatcher.startElement(
					"data_value_descriptor", -1);
			vlen = data_value_descriptor.encode(_bigbuf, false);
			_totallen_ += vlen
					+ _bigbuf.encodeTagAndLength((short) 128, (short) (0), 1,
							vlen);
			_bigbuf.getContext().eventDispatcher.endElement(
					"data_value_descriptor", -1);
		}
		if (identification == null) { throw new Asn1MissingRequiredException(
				"identification"); }
		_bigbuf.getContext().eventDispatcher.startElement("identification", -1);
		// The identification is encoded with its own tag, and its return value already counts that
		// header, so nothing is added here.
		_totallen_ += identification.encode(_bigbuf, true);
		_bigbuf.getContext().eventDispatcher.endElement("identification", -1);
		if (explicit) {
			// The outer tag's length covers every component counted so far, and its header bytes
			// are then added to the returned total.
			_totallen_ += _bigbuf.encodeTagAndLength(TAG, _totallen_);
		}
		return _totallen_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
			throws Asn1Exception, IOException {
		// matchTag yields the content length; the checks below treat -9999 as an indefinite
		// length.
		if (explicit) len = matchTag(buffer, TAG);
		init();
		// Bounds component matching to len bytes, so the expired check can tell whether content is
		// left over.
		Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(buffer, len);
		IntHolder l = new IntHolder();
		// Identification must come first with constructed tag 0; if it is not found, decoding
		// stops with a missing-component error.
		if (__ctx.matchElemTag((short) 128, (short) (32), 0, l, false)) {
			buffer.getContext().eventDispatcher.startElement(
					"identification", -1);
			identification = new Asn1CHARACTER_STRING_identification();
			identification.decode(buffer, true, l.value);
			buffer.getContext().eventDispatcher.endElement("identification", -1);
			if (__ctx.matchElemTag((short) 128, (short) (0), 1, l, true)) {
				int start = buffer.getByteCount();
				buffer.getContext().eventDispatcher.startElement(
						"data_value_descriptor", -1);
				data_value_descriptor = new Asn1ObjectDescriptor();
				data_value_descriptor.decode(buffer, false, l.value);
				buffer.invokeCharacters(data_value_descriptor.toString());
				buffer.getContext().eventDispatcher.endElement(
						"data_value_descriptor", -1);
				// Consumed bytes must equal the declared length, unless that length is indefinite
				// (-9999).
				if (buffer.getByteCount() - start != l.value
						&& l.value != -9999) { throw new Asn1InvalidLengthException(); }
			}
			if (__ctx.matchElemTag((short) 128, (short) (0), 2, l, true)) {
				int start = buffer.getByteCount();
				buffer.getContext().eventDispatcher.startElement(
						"string_value", -1);
				string_value = new Asn1OctetString();
				string_value.decode(buffer, false, l.value);
				buffer.invokeCharacters(string_value.toString());
				buffer.getContext().eventDispatcher.endElement("string_value",
						-1);
				if (buffer.getByteCount() - start != l.value
						&& l.value != -9999) { throw new Asn1InvalidLengthException(); }
			}
			else {
				// The string value is required, so a missing tag 2 fails even when a descriptor
				// was decoded.
				throw new Asn1MissingRequiredException(buffer, "string_value");
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, "identification");
		}
		// If content remains and its next tag is one of the three component tags, a component is
		// repeated or out of order; any other tag is left unread.
		if (!__ctx.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) (32), 0)
					|| tag.equals((short) 128, (short) (0), 1)
					|| tag.equals((short) 128, (short) (0), 2)) { throw new Asn1SeqOrderException(); }
		}
		// An explicit outer encoding of indefinite length ends with an end-of-contents marker that
		// must be consumed here.
		if (explicit && len == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public void print(PrintStream ps, String name, int indent) {
		// Prints a brace block at the given indent, with each non-null component nested one level
		// deeper; absent components print nothing.
		indent(ps, indent);
		ps.println(name + " {");
		// Print normal fields
		if (identification != null) identification.print(ps, "identification",
				indent + 1);
		if (data_value_descriptor != null) data_value_descriptor.print(ps,
				"data_value_descriptor", indent + 1);
		if (string_value != null) string_value.print(ps, "string_value",
				indent + 1);
		indent(ps, indent);
		ps.println("}");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts at 1 and folds in each present component with multiplier 31: with only a string
		// value whose hash is h, the result is 31 + h, and with no components it stays 1.
		int result = 1;
		// Absent fields leave the running value unchanged
		if (this.identification != null) result = prime * result
				+ this.identification.hashCode();
		if (this.data_value_descriptor != null) result = prime * result
				+ this.data_value_descriptor.hashCode();
		if (this.string_value != null) result = prime * result
				+ this.string_value.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// instanceof accepts subclasses and rejects null, so the casts below cannot fail.
		if (!(obj instanceof Asn1CHARACTER_STRING)) return false;
		Asn1CHARACTER_STRING other = (Asn1CHARACTER_STRING) obj;
		// Compares each component null-safely: two nulls match, and a null matches only a null.
		if (this.identification == null) {
			if (other.identification != null) return false;
		}
		else if (!this.identification.equals(other.identification)) return false;
		if (this.data_value_descriptor == null) {
			if (other.data_value_descriptor != null) return false;
		}
		else if (!this.data_value_descriptor
				.equals(other.data_value_descriptor)) return false;
		if (this.string_value == null) {
			if (other.string_value != null) return false;
		}
		else if (!this.string_value.equals(other.string_value)) return false;
		return true;
	}

	/**
	 * Leaves the descriptor null, so encoders treat it as absent.
	 */
	public Asn1CHARACTER_STRING(
			Asn1CHARACTER_STRING_identification identification,
			Asn1OctetString string_value) {
		super();
		this.identification = identification;
		this.string_value = string_value;
	}

	public Asn1CHARACTER_STRING(
			Asn1CHARACTER_STRING_identification identification,
			byte[] string_value) {
		super();
		this.identification = identification;
		// Wraps the raw bytes in an octet string so that the encoders can use it.
		this.string_value = new Asn1OctetString(string_value);
	}

	public Asn1CHARACTER_STRING(
			Asn1CHARACTER_STRING_identification identification,
			Asn1ObjectDescriptor data_value_descriptor,
			Asn1OctetString string_value) {
		super();
		this.identification = identification;
		this.data_value_descriptor = data_value_descriptor;
		this.string_value = string_value;
	}

	public Asn1CHARACTER_STRING(
			Asn1CHARACTER_STRING_identification identification,
			String data_value_descriptor, byte[] string_value) {
		super();
		this.identification = identification;
		// Builds the descriptor from the given string, so this constructor always marks the
		// descriptor as present.
		this.data_value_descriptor = new Asn1ObjectDescriptor(
				data_value_descriptor);
		this.string_value = new Asn1OctetString(string_value);
	}

	/**
	 * Tag used by both BER encoders and the BER decoder when explicit is true, as the wrapper
	 * around all components.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 29);
	private static final long serialVersionUID = 55L;
}
