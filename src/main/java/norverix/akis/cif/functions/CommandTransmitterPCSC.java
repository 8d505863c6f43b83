/*
 * Connects to the card in a PC/SC terminal and passes command APDUs and reader control commands to
 * it, turning each CardException into AkisCardException. The constructor connects and opens the
 * basic channel, which transmit then uses, and control finds the reader's PIN-pad control code
 * before each call. closeCardTerminal ends exclusive use and disconnects, after which the card
 * can't be used.
 */
package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * ICommandTransmitter over a javax.smartcardio card terminal: connects with any protocol, holds
 * the card exclusively when asked, and talks on the basic channel.
 */
public class CommandTransmitterPCSC implements ICommandTransmitter {

	// PC/SC part 10: GET_FEATURE_REQUEST control code and the FEATURE_VERIFY_PIN_DIRECT tag.
	private static final int CM_IOCTL_GET_FEATURE_REQUEST = 0x42000000 + 3400;
	private static final byte FEATURE_VERIFY_PIN_DIRECT = 0x06;

	protected final CardTerminal cardTerminal;
	protected final boolean exclusive;
	protected Card card;
	protected CardChannel channel;

	public CommandTransmitterPCSC(CardTerminal cardTerminal, boolean exclusive) throws CardException {
		this.cardTerminal = cardTerminal;
		this.exclusive = exclusive;
		// "*" lets the terminal pick any protocol the card supports; this throws CardException
		// when no card is present.
		card = cardTerminal.connect("*");
		// Exclusive use keeps other applications off the card until closeCardTerminal ends it.
		if (exclusive)
			card.beginExclusive();
		channel = card.getBasicChannel();
	}

	@Override
	public ATR atr() {
		return card.getATR();
	}

	@Override
	public ResponseAPDU transmit(CommandAPDU command) throws AkisCardException {
		try {
			return channel.transmit(command);
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	@Override
	public byte[] control(byte[] command) throws AkisCardException {
		try {
			byte[] features = card.transmitControlCommand(CM_IOCTL_GET_FEATURE_REQUEST, new byte[0]);
			// Each feature is tag(1) length(1)=4 control code(4, big-endian).
			for (int i = 0; i + 5 < features.length; i += 2 + features[i + 1]) {
				// For a reply 06 04 00 00 12 34, the entry at i = 0 matches and code becomes
				// 0x1234; an entry with another tag is stepped over by 2 plus its length byte.
				if (features[i] == FEATURE_VERIFY_PIN_DIRECT) {
					int code = ((features[i + 2] & 0xFF) << 24) | ((features[i + 3] & 0xFF) << 16)
							| ((features[i + 4] & 0xFF) << 8) | (features[i + 5] & 0xFF);
					return card.transmitControlCommand(code, command);
				}
			}
			// This is reached when no entry has the tag, an empty reply included; it is thrown as
			// a CardException so the catch below wraps it like any reader error.
			throw new CardException("Reader has no PIN pad");
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	@Override
	public void closeCardTerminal() {
		try {
			// Errors from endExclusive are ignored so that disconnect still runs.
			if (exclusive)
				card.endExclusive();
		} catch (CardException | IllegalStateException ignored) {
		}
		try {
			// true resets the card when it is released.
			card.disconnect(true);
		} catch (CardException ignored) {
		}
	}
}
