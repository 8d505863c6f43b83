package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * The link to one card: commands go out as given and responses come back whole (no GET RESPONSE
 * of its own; the command layer handles 61xx).
 */
public interface ICommandTransmitter {

	/** ATR of the card, as read when it was powered. */
	ATR atr() throws AkisCardException;

	/** Sends one command APDU and returns its response APDU, status word included. */
	ResponseAPDU transmit(CommandAPDU command) throws AkisCardException;

	/** Hands a PIN_VERIFY_STRUCTURE to the reader's PIN pad; returns the card's response. */
	byte[] control(byte[] command) throws AkisCardException;

	/** Releases the card. */
	void closeCardTerminal();
}
