/*
 * Groups six integer transfer counters with plain setters, and getters for five of them; only the
 * retry and write counts can be decremented, and reset sets all six to zero.
 */
package com.obvario.smartcardio;

class TransferCounters {
	private int readCount;
	private int writeCount;
	private int retryCount;
	private int sendCount;
	private int recvCount;
	private int errorCount;
	
	/**
	 * Neither decrement stops at zero, so a count of 0 becomes -1.
	 */
	void decrementRetryCount() {
		this.retryCount -= 1;
	}
	
	void decrementWriteCount() {
		this.writeCount -= 1;
	}
	
	void setRetryCount(int count) {
		this.retryCount = count;
	}
	
	void setWriteCount(int count) {
		this.writeCount = count;
	}
	
	int getRetryCount() {
		return retryCount;
	}

	int getWriteCount() {
		return writeCount;
	}
	
	void setReadCount(int count) {
		this.readCount = count;
	}
	
	int getReadCount() {
		return readCount;
	}
	
	void setSendCount(int count) {
		this.sendCount = count;
	}
	
	void setRecvCount(int count) {
		this.recvCount = count;
	}
	
	void setErrorCount(int count) {
		this.errorCount = count;
	}
	
	void reset() {
		readCount = 0;
		writeCount = 0;
		retryCount = 0;
		sendCount = 0;
		recvCount = 0;
		errorCount = 0;
	}
	
	int getSendCount() {
		return sendCount;
	}
	
	int getRecvCount() {
		return recvCount;
	}
	
}
