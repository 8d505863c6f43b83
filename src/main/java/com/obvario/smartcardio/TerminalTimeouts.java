/*
 * Holds five timeouts in milliseconds for a terminal, each starting at DEFAULT_TIMEOUT, which is
 * 10000 ms. Each timeout can be replaced through its own setter, which rejects negative values but
 * accepts zero.
 */
package com.obvario.smartcardio;

public class TerminalTimeouts {
	public static final long DEFAULT_TIMEOUT = 10000;

	private long connectionTimeout;
	private long powerTimeout;
	private long protocolTimeout;
	private long apduTimeout;
	private long controlTimeout;

	/**
	 * There is no constructor that takes values, so callers who need other timeouts change them
	 * one by one through the setters.
	 */
	public TerminalTimeouts() {
		this.connectionTimeout = DEFAULT_TIMEOUT;
		this.powerTimeout = DEFAULT_TIMEOUT;
		this.protocolTimeout = DEFAULT_TIMEOUT;
		this.apduTimeout = DEFAULT_TIMEOUT;
		this.controlTimeout = DEFAULT_TIMEOUT;
	}

	public long getApduTimeout() {
		return this.apduTimeout;
	}

	public long getConnectionTimeout() {
		return this.connectionTimeout;
	}

	public long getControlTimeout() {
		return this.controlTimeout;
	}

	public long getPowerTimeout() {
		return this.powerTimeout;
	}

	public long getProtocolTimeout() {
		return this.protocolTimeout;
	}

	/**
	 * Each setter checks before assigning, so a rejected call leaves the old value;
	 * setApduTimeout(-1) on a new object throws IllegalArgumentException and keeps 10000.
	 */
	public void setApduTimeout(long milliseconds) {
		if (milliseconds < 0) {
			throw new IllegalArgumentException("Timeout must not be negative: "
					+ milliseconds);
		}
		this.apduTimeout = milliseconds;
	}

	public void setConnectionTimeout(long milliseconds) {
		if (milliseconds < 0) {
			throw new IllegalArgumentException("Timeout must not be negative: "
					+ milliseconds);
		}
		this.connectionTimeout = milliseconds;
	}

	public void setControlTimeout(long milliseconds) {
		if (milliseconds < 0) {
			throw new IllegalArgumentException("Timeout must not be negative: "
					+ milliseconds);
		}
		this.controlTimeout = milliseconds;
	}

	public void setPowerTimeout(long milliseconds) {
		if (milliseconds < 0) {
			throw new IllegalArgumentException("Timeout must not be negative: "
					+ milliseconds);
		}
		this.powerTimeout = milliseconds;
	}

	public void setProtocolTimeout(long milliseconds) {
		if (milliseconds < 0) {
			throw new IllegalArgumentException("Timeout must not be negative: "
					+ milliseconds);
		}
		this.protocolTimeout = milliseconds;
	}
}
