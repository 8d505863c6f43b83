/*
 * Keeps a mutable offset and length pair; resetBuffer sets both to zero, and neither setter checks
 * for negative values or a buffer size.
 */
package com.obvario.smartcardio;

class BufferState {
	private int bufferOffset;
	private int bufferLength;

	final int getBufferOffset() {
		return this.bufferOffset;
	}

	final int getBufferLength() {
		return this.bufferLength;
	}
	
	final void resetBuffer() {
		this.bufferOffset = 0;
		this.bufferLength = 0;
	}
	
	final void setBufferOffset(int offset) {
		this.bufferOffset = offset;
	}
	
	final void setBufferLength(int length) {
		this.bufferLength = length;
	}
}
