/*
 * Stores the six header fields of a smart-card command (class, instruction, two parameters, Lc and
 * Le) as plain ints. No setter checks its range, so a value wider than a byte is kept as given,
 * and resetApdu sets all six back to zero.
 */
package com.obvario.smartcardio;

class ApduHeader {
	private int apduCla;
	private int apduIns;
	private int apduP1;
	private int apduP2;
	private int apduLc;
	private int apduLe;
	
	final int getApduP1() {
		return apduP1;
	}
	
	final int getApduLe() {
		return apduLe;
	}
	
	final int getApduIns() {
		return apduIns;
	}
	
	final int getApduLc() {
		return apduLc;
	}
	
	final int getApduP2() {
		return apduP2;
	}
	
	final int getApduCla() {
		return apduCla;
	}
	
	final void resetApdu() {
		apduCla = 0;
		apduIns = 0;
		apduP1 = 0;
		apduP2 = 0;
		apduLc = 0;
		apduLe = 0;
	}
	
	final void setApduP1(int value) {
		this.apduP1 = value;
	}
	
	final void setApduLe(int value) {
		this.apduLe = value;
	}
	
	final void setApduIns(int value) {
		this.apduIns = value;
	}
	
	final void setApduLc(int value) {
		this.apduLc = value;
	}
	
	final void setApduP2(int value) {
		this.apduP2 = value;
	}
	
	final void setApduCla(int value) {
		this.apduCla = value;
	}
	
}
