/*
 * Holds the two status words, an offset and length for response data, and an integer kind, all as
 * mutable fields. No method validates them or works any one out from the others.
 */
package com.obvario.smartcardio;

final class ApduResponse {
	private int sw1;
	private int sw2;
	private int dataOffset;
	private int dataLength;
	private int kind;
	
	final int getSw1() {
		return sw1;
	}
	
	final int getSw2() {
		return sw2;
	}
	
	final int getDataOffset() {
		return dataOffset;
	}
	
	final int getDataLength() {
		return dataLength;
	}
	
	final int getKind() {
		return kind;
	}
	
	final void setSw1(int sw1) {
		this.sw1 = sw1;
	}
	
	final void setSw2(int sw2) {
		this.sw2 = sw2;
	}
	
	final void setDataOffset(int offset) {
		this.dataOffset = offset;
	}
	
	final void setDataLength(int length) {
		this.dataLength = length;
	}
	
	final void setKind(int kind) {
		this.kind = kind;
	}
}
